/*
 * Maps notification key strings to integer uids through blocking insert and lookup.
 */
package ivr.dao;

import mapping.NotificationIdEntry;

public interface NotificationIdDao {
    void insertNotificationId(NotificationIdEntry notificationKeyUidEntry);

    int getUidByNotificationKey(String notificationIdKey);
}
