/*
 * Assembles a ReservationDetail from a server reservation and hands its nested parts to the order,
 * coordinates, item type and about mappers. A missing or unmappable required field or nested part
 * makes the whole method return null; only individual item types may drop out. The order's
 * timestamps, already in milliseconds, are kept both as numbers and as text formatted with the
 * caller's SimpleDateFormat. The logo path is prefixed with the base URL stored for the given IVR
 * group.
 */
package app.mapper;

import com.renmera.phoneivr.MainRepository;
import com.renmera.phoneivr.models.ItemType;
import com.renmera.phoneivr.models.ReservationAbout;
import com.renmera.phoneivr.models.ReservationCoordinates;
import com.renmera.phoneivr.models.ReservationOrder;
import com.renmera.phoneivr.models.WaitingDates;
import com.renmera.phoneivr.models.server.ItemTypeServer;
import com.renmera.phoneivr.models.server.ReservationAboutServer;
import com.renmera.phoneivr.models.server.ReservationCoordinatesServer;
import com.renmera.phoneivr.models.server.ReservationOrderServer;
import com.renmera.phoneivr.models.server.ReservationServer;

import app.model.ReservationDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReservationMapper {
    public static final ReservationDetail toReservationDetail(ReservationServer reservationServer, SimpleDateFormat sdf, int idIvrGroup) {
        Intrinsics.checkNotNullParameter(reservationServer, "<this>");
        Intrinsics.checkNotNullParameter(sdf, "sdf");
        ReservationOrderServer order2 = reservationServer.getOrder();
        // The order is mapped first, so a reservation with an incomplete order is rejected before
        // any other field is read.
        ReservationOrder order = order2 != null ? ReservationOrderMapper.toReservationOrder(order2) : null;
        if (order == null) {
            return null;
        }
        Integer id = reservationServer.getId();
        if (id == null) {
            return null;
        }
        int id2 = id.intValue();
        String name = reservationServer.getName();
        if (name == null) {
            return null;
        }
        String type = reservationServer.getType();
        if (type == null) {
            return null;
        }
        String logoUrl = reservationServer.getLogo();
        if (logoUrl == null) {
            return null;
        }
        // The logo path becomes absolute by prepending the base URL looked up with idIvrGroup; a
        // base B and a logo "img/a.png" give B directly followed by "img/a.png", with no separator
        // added.
        String logo = (String) MainRepository.Main.getBaseUrls().get(idIvrGroup) + logoUrl;
        String defaultCountUrl = reservationServer.getDefault_count();
        if (defaultCountUrl == null) {
            return null;
        }
        // The count fields are strings passed through as sent; none are parsed or range-checked
        // here.
        String maxCountUrl = reservationServer.getMax_count();
        if (maxCountUrl == null) {
            return null;
        }
        String minCountUrl = reservationServer.getMin_count();
        if (minCountUrl == null) {
            return null;
        }
        String address = reservationServer.getAddress();
        if (address == null) {
            return null;
        }
        ReservationCoordinatesServer coordinates = reservationServer.getCoordinates();
        ReservationCoordinates reservationCoordinates = coordinates != null ? ReservationCoordinatesMapper.toReservationCoordinates(coordinates) : null;
        if (reservationCoordinates == null) {
            return null;
        }
        String item_label = reservationServer.getItem_label();
        if (item_label == null) {
            return null;
        }
        // A missing item_types list rejects the reservation, but an item type that fails to map is
        // only skipped, so an empty list is allowed.
        List<ItemTypeServer> item_types = reservationServer.getItem_types();
        if (item_types != null) {
            Iterable itemTypeServers = item_types;
            Collection itemTypes = new ArrayList();
            for (Object element : itemTypeServers) {
                ItemType itemType = ItemTypeMapper.toItemType((ItemTypeServer) element);
                if (itemType != null) {
                    itemTypes.add(itemType);
                }
            }
            ReservationAboutServer about = reservationServer.getAbout();
            ReservationAbout reservationAbout = about != null ? ReservationAboutMapper.toReservationAbout(about) : null;
            if (reservationAbout == null) {
                return null;
            }
            // order.getDate() is in milliseconds because ReservationOrderMapper scaled it, and
            // that is what SimpleDateFormat.format expects from a Long.
            long orderDate = order.getDate();
            String formattedDate = sdf.format(Long.valueOf(order.getDate()));
            Intrinsics.checkNotNullExpressionValue(formattedDate, "sdf.format(orderInternal.date)");
            WaitingDates waiting_dates = order.getWaiting_dates();
            // Without waiting dates, both bounds become 0 and their formatted forms empty strings,
            // so callers see 0 and "" rather than null.
            long waitingFrom = waiting_dates != null ? waiting_dates.getFrom() : 0L;
            WaitingDates waiting_dates2 = order.getWaiting_dates();
            String formattedFrom = waiting_dates2 != null ? sdf.format(Long.valueOf(waiting_dates2.getFrom())) : null;
            if (formattedFrom == null) {
                formattedFrom = "";
            }
            WaitingDates waiting_dates3 = order.getWaiting_dates();
            long waitingTo = waiting_dates3 != null ? waiting_dates3.getTo() : 0L;
            WaitingDates waiting_dates4 = order.getWaiting_dates();
            String formattedTo = waiting_dates4 != null ? sdf.format(Long.valueOf(waiting_dates4.getTo())) : null;
            if (formattedTo == null) {
                formattedTo = "";
            }
            // Last argument is 1 without waiting dates, 2 with them
            return new ReservationDetail(id2, name, type, logo, defaultCountUrl, maxCountUrl, minCountUrl, address, reservationCoordinates, item_label, (List) itemTypes, order, reservationAbout, orderDate, formattedDate, waitingFrom, formattedFrom, waitingTo, formattedTo, order.getWaiting_dates() == null ? 1 : 2);
        }
        // Reached only when item_types is missing.
        return null;
    }
}
