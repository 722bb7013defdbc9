/*
 * Holds a list of libphonenumber PhoneMetadata entries. It is written as an int count followed by
 * each entry's own externalized form. readExternal creates a new PhoneMetadata for each entry and
 * lets it read its own fields from the same stream, which keeps the count and order of the
 * entries.
 */
package app.phone;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

public class PhoneNumberList implements Externalizable {

    private List<PhoneMetadata> entries;

    public PhoneNumberList() {
        this.entries = new ArrayList<>();
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * Returns the live list, so entries a caller adds here are included in the next write.
     */
    public List<PhoneMetadata> getEntries() {
        return entries;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        // Entries are appended to the current list, so reading into a non-empty instance keeps the
        // old entries ahead of the new ones.
        int count = objectInput.readInt();

        for(int i = 0; i < count; ++i) {
            PhoneMetadata entry = new PhoneMetadata();
            entry.readExternal(objectInput);
            this.entries.add(entry);
        }

    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        int count = this.getCount();
        objectOutput.writeInt(count);

        for(int i = 0; i < count; ++i) {
            this.entries.get(i).writeExternal(objectOutput);
        }

    }
}
