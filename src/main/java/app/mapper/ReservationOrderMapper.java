/*
 * Maps a server order into ReservationOrder and returns null when id, date, count, comment, name
 * or a mappable item type is missing. Waiting dates are optional: a missing or incomplete pair
 * leaves them null without rejecting the order.
 */
package app.mapper;

import com.renmera.phoneivr.models.ItemType;
import com.renmera.phoneivr.models.ReservationOrder;
import com.renmera.phoneivr.models.WaitingDates;
import com.renmera.phoneivr.models.server.ItemTypeServer;
import com.renmera.phoneivr.models.server.ReservationOrderServer;
import com.renmera.phoneivr.models.server.WaitingDatesServer;

import kotlin.jvm.internal.Intrinsics;

public final class ReservationOrderMapper {
    public static final ReservationOrder toReservationOrder(ReservationOrderServer orderServer) {
        Intrinsics.checkNotNullParameter(orderServer, "<this>");
        Integer id = orderServer.getId();
        if (id == null) {
            return null;
        }
        int id2 = id.intValue();
        Long date = orderServer.getDate();
        if (date == null) {
            return null;
        }
        // Scaled by 1000, turning seconds into milliseconds, so 120 becomes 120000;
        // ReservationMapper formats this value directly.
        long date2 = date.longValue() * 1000;
        WaitingDatesServer waiting = orderServer.getWaiting_dates();
        // WaitingDatesMapper returns null if either bound is missing, and that null is kept here.
        WaitingDates waitingDates = waiting != null ? WaitingDatesMapper.toWaitingDates(waiting) : null;
        Integer count = orderServer.getCount();
        if (count == null) {
            return null;
        }
        int count2 = count.intValue();
        String comment = orderServer.getComment();
        if (comment == null) {
            return null;
        }
        String name = orderServer.getName();
        if (name == null) {
            return null;
        }
        ItemTypeServer itemTypeServer = orderServer.getItem_type();
        ItemType itemType = itemTypeServer != null ? ItemTypeMapper.toItemType(itemTypeServer) : null;
        if (itemType == null) {
            return null;
        }
        return new ReservationOrder(id2, date2, waitingDates, count2, comment, name, itemType);
    }
}
