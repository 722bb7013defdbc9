package app.mapper;

import com.renmera.phoneivr.models.ReservationCoordinates;
import com.renmera.phoneivr.models.server.ReservationCoordinatesServer;

import kotlin.jvm.internal.Intrinsics;

public final class ReservationCoordinatesMapper {
    /**
     * Both coordinates are kept as strings; either being missing yields null.
     */
    public static final ReservationCoordinates toReservationCoordinates(ReservationCoordinatesServer reservationCoordinatesServer) {
        Intrinsics.checkNotNullParameter(reservationCoordinatesServer, "<this>");
        String lat = reservationCoordinatesServer.getLat();
        if (lat == null) {
            return null;
        }
        String lng = reservationCoordinatesServer.getLng();
        if (lng == null) {
            return null;
        }
        return new ReservationCoordinates(lat, lng);
    }
}
