/*
 * Maps one server working-hour row to ReservationWorkingHour and returns null if the day or the
 * Android start or end hour is missing; ReservationAboutMapper drops such rows.
 */
package app.mapper;

import com.renmera.phoneivr.models.ReservationWorkingHour;
import com.renmera.phoneivr.models.server.ReservationWorkingHourServer;

import kotlin.jvm.internal.Intrinsics;

public final class ReservationWorkingHourMapper {
    public static final ReservationWorkingHour toReservationWorkingHour(ReservationWorkingHourServer reservationWorkingHourServer) {
        Intrinsics.checkNotNullParameter(reservationWorkingHourServer, "<this>");
        Integer day = reservationWorkingHourServer.getDay();
        if (day == null) {
            return null;
        }
        int day2 = day.intValue();
        // Only the Android start and end fields are read, and the hours stay as the strings the
        // server sent.
        String start = reservationWorkingHourServer.getHour_start_android();
        if (start == null) {
            return null;
        }
        String end = reservationWorkingHourServer.getHour_end_android();
        if (end == null) {
            return null;
        }
        return new ReservationWorkingHour(day2, start, end);
    }
}
