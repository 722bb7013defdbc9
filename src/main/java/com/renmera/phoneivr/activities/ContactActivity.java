/*
 * A holder with no instances that exists only to nest ContactField.
 */
package com.renmera.phoneivr.activities;

import android.widget.TextView;

/**
 * Holds the phone rows of a contact being edited, as ContactSaver writes them to the contacts
 * provider.
 */
public final class ContactActivity {

    /**
     * Private so the holder class itself is never instantiated.
     */
    private ContactActivity() {
    }

    /**
     * One phone row: the view holding the number, its ContactsContract phone type and, for a row
     * that is already stored, its data row id.
     */
    public static class ContactField {
        /**
         * Fields are public and mutable, so the saver reads the current text and type straight
         * from each row.
         */
        public TextView numberView;
        public int type;
        public String rowId;

        public ContactField(TextView numberView, int type, String rowId) {
            this.numberView = numberView;
            this.type = type;
            this.rowId = rowId;
        }
    }
}
