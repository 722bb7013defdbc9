/*
 * Handles the telecom broadcast that asks the default dialer to show a missed-call notification.
 * It clears the existing missed-call group, looks up the caller's contact name, gets a per-number
 * notification id from a Room table, and posts the call notification under that id. The Intrinsics
 * checks throw when context or intent is null.
 */
package com.renmera.phoneivr.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.db.room.StarPhoneDatabase;

import app.helpers.AppHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import mapping.NotificationIdEntry;

import app.api2.NotificationHelper;

public final class PhoneCallReceiver extends BroadcastReceiver {

    public static final Companion companion = new Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Intrinsics.areEqual is null-tolerant, so an intent without an action simply returns
        // here.
        if (!Intrinsics.areEqual(
                "android.telecom.action.SHOW_MISSED_CALLS_NOTIFICATION",
                intent.getAction()
        )) {
            return;
        }

        String phoneNumber = intent.getStringExtra("android.telecom.extra.NOTIFICATION_PHONE_NUMBER");
        if (phoneNumber == null) {
            return;
        }

        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        // Cancelling the whole group first means only the newest missed-call notification remains.
        notificationHelper.cancelGroupNotifications(context, "MissedCallGroup");

        String callerName = AppHelper.getContactName(phoneNumber, context);

        StarPhoneDatabase.Companion dbCompanion = StarPhoneDatabase.Companion;
        // A stored id is keyed by the phone number, so repeated missed calls from one number reuse
        // the same notification id.
        int number = dbCompanion.getInstance(context).notificationIdDao().getUidByNotificationKey(phoneNumber);

        // A non-positive id means the number has no row yet: a row is inserted with a null id and
        // then read back, so a number seen for the first time still gets a positive id.
        if (number <= 0) {
            dbCompanion.getInstance(context).notificationIdDao().insertNotificationId(new NotificationIdEntry(phoneNumber, null));
            number = dbCompanion.getInstance(context).notificationIdDao().getUidByNotificationKey(phoneNumber);
        }

        NotificationHelper.getInstance().showCallNotification(
                context,
                number,
                callerName,
                phoneNumber
        );
    }

    /**
     * Holds no members; the public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
