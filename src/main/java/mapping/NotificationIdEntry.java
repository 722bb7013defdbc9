/*
 * Immutable value holder that pairs a notification id key with a nullable uid, and bases equality,
 * hashing and its text form on both fields.
 */
package mapping;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationIdEntry{
    private final String notification_id_key;
    private final Integer uid;

    public NotificationIdEntry(String notification_id_key, Integer uid) {
        this.notification_id_key = notification_id_key;
        this.uid = uid;
    }

    public final String getNotificationIdKey() {
        return this.notification_id_key;
    }

    public final Integer getUid() {
        return this.uid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof NotificationIdEntry)) {
                return false;
            } else {
                NotificationIdEntry entry = (NotificationIdEntry)other;
                // Two entries are equal only when both key and uid match. Intrinsics.areEqual
                // treats two null uids as equal.
                if (!Intrinsics.areEqual(this.notification_id_key, entry.notification_id_key)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.uid, entry.uid);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // hashCode expects a non-null key. A null uid contributes 0, and a key hashing to 5 with
        // uid 2 gives 5 * 31 + 2 = 157.
        int keyHash = this.notification_id_key.hashCode();
        Integer uid = this.uid;
        int uidHash = uid == null ? 0 : uid.hashCode();
        return keyHash * 31 + uidHash;
    }

    @Override
    public String toString() {
        return "NotificationIdEntry(notification_id_key=" + this.notification_id_key + ", uid=" + this.uid + ")";
    }

}
