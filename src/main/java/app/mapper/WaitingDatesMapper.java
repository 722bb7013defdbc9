/*
 * Converts a server waiting-date range into WaitingDates. It returns null unless both bounds are
 * present, and scales each bound by 1000 from seconds to milliseconds: from 30 and to 90 become
 * 30000 and 90000.
 */
package app.mapper;

import com.renmera.phoneivr.models.WaitingDates;
import com.renmera.phoneivr.models.server.WaitingDatesServer;

import kotlin.jvm.internal.Intrinsics;

public final class WaitingDatesMapper {
    public static final WaitingDates toWaitingDates(WaitingDatesServer waitingDatesServer) {
        Intrinsics.checkNotNullParameter(waitingDatesServer, "<this>");
        Long from = waitingDatesServer.getFrom();
        if (from == null) {
            return null;
        }
        long from2 = from.longValue() * 1000;
        Long to = waitingDatesServer.getTo();
        if (to == null) {
            return null;
        }
        return new WaitingDates(from2, to.longValue() * 1000);
    }
}
