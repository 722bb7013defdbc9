/*
 * Maps the about section of a server reservation into ReservationAbout. It returns null if any of
 * these is missing: timezone, open flag, address, phone, site, description or the working hours
 * list. Each working hour goes through ReservationWorkingHourMapper, and hours that fail to map
 * are dropped instead of failing the whole section. ReservationMapper treats a null result here as
 * a rejected reservation.
 */
package app.mapper;

import com.renmera.phoneivr.models.ReservationAbout;
import com.renmera.phoneivr.models.ReservationWorkingHour;
import com.renmera.phoneivr.models.server.ReservationAboutServer;
import com.renmera.phoneivr.models.server.ReservationWorkingHourServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReservationAboutMapper {
    public static final ReservationAbout toReservationAbout(ReservationAboutServer reservationAboutServer) {
        Boolean isOpen;
        Intrinsics.checkNotNullParameter(reservationAboutServer, "<this>");
        String timeZone = reservationAboutServer.getTimezone();
        // Both the timezone and the open flag must be present before any other field is read.
        if (timeZone == null || (isOpen = reservationAboutServer.getOpen()) == null) {
            return null;
        }
        boolean isOpenValue = isOpen.booleanValue();
        String address = reservationAboutServer.getAddress();
        if (address == null) {
            return null;
        }
        String phone = reservationAboutServer.getPhone();
        if (phone == null) {
            return null;
        }
        String site = reservationAboutServer.getSite();
        if (site == null) {
            return null;
        }
        String description = reservationAboutServer.getDescription();
        if (description == null) {
            return null;
        }
        List workingHoursServers = reservationAboutServer.getWorking_hours();
        if (workingHoursServers != null) {
            Iterable servers = workingHoursServers;
            // An empty or fully invalid working_hours list still gives a ReservationAbout with an
            // empty list; only a missing list returns null.
            Collection workingHours = new ArrayList();
            for (Object element : servers) {
                ReservationWorkingHour reservationWorkingHour = ReservationWorkingHourMapper.toReservationWorkingHour((ReservationWorkingHourServer) element);
                if (reservationWorkingHour != null) {
                    workingHours.add(reservationWorkingHour);
                }
            }
            return new ReservationAbout(timeZone, isOpenValue, address, phone, site, description, (List) workingHours);
        }
        return null;
    }
}
