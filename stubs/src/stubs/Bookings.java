// Part of the replacement for the app's backend (used by tests and the start command):
// reservations, with free dates and hours computed from the bookings held in memory.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.BackendServer.arr;
import static stubs.BackendServer.byId;
import static stubs.BackendServer.fail;
import static stubs.BackendServer.num;
import static stubs.BackendServer.ok;
import static stubs.BackendServer.str;

/**
 * Reservable places from the data file. Slot times are the place's wall-clock times written as GMT
 * epoch seconds, as the app shows them in GMT. Each item type takes "capacity" bookings per slot.
 */
final class Bookings {

    private static final long DAY = 86400;

    private final BackendServer server;
    private final JsonArray places;
    /** order id -> order, with "reservation_id" and "user" kept beside the fields the app reads */
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    Bookings(BackendServer server) {
        this.server = server;
        this.places = arr(server.data, "reservations");
        server.route("GetReservationAction", r -> {
            JsonObject place = byId(places, r.s("reservation_id", "id"));
            return place == null ? fail("Unknown reservation") : view(place, null);
        });
        server.route("getfreedatesforreservation", this::freeDates);
        server.route("getfreetimeforreservation", this::freeTimes);
        server.route("setReservation", r -> book(r, false));
        server.route("setwaitlistreservation", r -> book(r, true));
        server.route("getmyreservations", this::mine);
        server.route("deletereservation", this::delete);
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    /** The place as the app reads it; working hours also get seconds from midnight. */
    private JsonObject view(JsonObject place, JsonObject order) {
        JsonObject out = place.deepCopy();
        out.remove("days_ahead");
        out.remove("slot_minutes");
        for (JsonElement t : arr(out, "item_types")) t.getAsJsonObject().remove("capacity");
        for (JsonElement h : arr(out.getAsJsonObject("about"), "working_hours")) {
            JsonObject w = h.getAsJsonObject();
            w.addProperty("hour_start", minutes(str(w, "hour_start_android", "0:0")) * 60L);
            w.addProperty("hour_end", minutes(str(w, "hour_end_android", "0:0")) * 60L);
        }
        if (order != null) {
            JsonObject o = order.deepCopy();
            o.remove("user");
            o.remove("reservation_id");
            out.add("order", o);
        }
        return out;
    }

    private JsonObject placeOfType(String typeId) {
        for (JsonElement p : places) {
            if (byId(arr(p.getAsJsonObject(), "item_types"), typeId) != null) return p.getAsJsonObject();
        }
        return null;
    }

    private long nowLocal(JsonObject place) {
        return BackendServer.now() + num(str(place.getAsJsonObject("about"), "timezone", "0"), 0) * 3600;
    }

    /** Slot start times (seconds) of the day that starts at dayStart. */
    private List<Long> slots(JsonObject place, long dayStart) {
        List<Long> list = new ArrayList<>();
        int weekday = (int) ((dayStart / DAY + 4) % 7); // 1 Jan 1970 was a Thursday; 0 is Sunday
        long step = num(str(place, "slot_minutes", "60"), 60) * 60;
        for (JsonElement h : arr(place.getAsJsonObject("about"), "working_hours")) {
            JsonObject w = h.getAsJsonObject();
            if (num(str(w, "day", "-1"), -1) != weekday) continue;
            long end = dayStart + minutes(str(w, "hour_end_android", "0:0")) * 60L;
            for (long t = dayStart + minutes(str(w, "hour_start_android", "0:0")) * 60L; t + step <= end; t += step) list.add(t);
        }
        return list;
    }

    private int booked(String typeId, long time, int exceptOrder) {
        int n = 0;
        for (JsonObject o : orders.values()) {
            if (o.get("id").getAsInt() != exceptOrder && o.get("date").getAsLong() == time
                    && typeId.equals(o.getAsJsonObject("item_type").get("id").getAsString())) n++;
        }
        return n;
    }

    private boolean free(JsonObject place, String typeId, long time, int exceptOrder) {
        long capacity = num(str(byId(arr(place, "item_types"), typeId), "capacity", "1"), 1);
        long today = nowLocal(place) / DAY * DAY;
        return time > nowLocal(place) && time < today + (num(str(place, "days_ahead", "30"), 30) + 1) * DAY
                && slots(place, time / DAY * DAY).contains(time) && booked(typeId, time, exceptOrder) < capacity;
    }

    private Object freeDates(BackendServer.Req r) {
        String typeId = r.s("item_id", "type_id");
        JsonObject place = placeOfType(typeId);
        if (place == null) return fail("Unknown item");
        long today = nowLocal(place) / DAY * DAY;
        long last = today + num(str(place, "days_ahead", "30"), 30) * DAY;
        JsonArray closed = new JsonArray();
        for (long day = today; day <= last; day += DAY) {
            boolean any = false;
            for (long t : slots(place, day)) any |= free(place, typeId, t, 0);
            if (!any) closed.add(day);
        }
        return BackendServer.obj("max_date", last, "not_available_dates", closed);
    }

    private Object freeTimes(BackendServer.Req r) {
        String typeId = r.s("item_id", "type_id");
        JsonObject place = placeOfType(typeId);
        if (place == null) return fail("Unknown item");
        JsonArray hours = new JsonArray();
        for (long t : slots(place, num(r.s("date"), 0) / DAY * DAY)) {
            hours.add(BackendServer.obj("time", t, "status", free(place, typeId, t, 0) ? 1 : 0));
        }
        return BackendServer.obj("hours", hours);
    }

    private static JsonObject error(int code, String message) {
        JsonObject res = fail(message);
        res.addProperty("error", code);
        return res;
    }

    private Object book(BackendServer.Req r, boolean waitingList) {
        String user = r.user();
        if (server.accounts.user(user) == null) return fail("Please sign in first");
        JsonObject place = byId(places, r.s("reservation_id"));
        String typeId = r.s("type_id", "item_id");
        JsonObject type = place == null ? null : byId(arr(place, "item_types"), typeId);
        if (type == null) return fail("Unknown reservation");
        JsonObject old = orders.get((int) num(r.s("order_id"), 0));
        if (old != null && !user.equals(str(old, "user", null))) old = null;
        int orderId = old == null ? 0 : old.get("id").getAsInt();
        int count = (int) num(r.s("count"), 0);
        if (count < num(str(place, "min_count", "1"), 1) || count > num(str(place, "max_count", "1"), 1)) {
            return error(406, "This number of people can not be booked");
        }
        JsonObject order = BackendServer.obj("id", orderId == 0 ? nextOrder : orderId, "count", count,
                "comment", r.s("comment") == null ? "" : r.s("comment"), "name", server.accounts.user(user).name,
                "item_type", BackendServer.obj("id", type.get("id"), "name", type.get("name")),
                "reservation_id", str(place, "id", ""), "user", user);
        if (waitingList) {
            JsonObject dates = r.o("waiting_dates");
            long from = num(str(dates, "from", "0"), 0);
            long to = num(str(dates, "to", "0"), 0);
            if (from <= 0 || to <= from) return error(405, "Please choose a valid time range");
            order.addProperty("date", 0);
            order.add("waiting_dates", dates);
        } else {
            long date = num(r.s("date"), 0);
            if (!free(place, typeId, date, orderId)) return error(405, "This time is fully booked");
            order.addProperty("date", date);
        }
        if (orderId == 0) nextOrder++;
        orders.put(order.get("id").getAsInt(), order);
        JsonObject view = view(place, order);
        return ok(waitingList ? "You are on the waiting list" : "Your reservation is confirmed", "order", view.get("order"), "reservation", view);
    }

    private Object mine(BackendServer.Req r) {
        String user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (user != null && user.equals(str(o, "user", null))) list.add(view(byId(places, str(o, "reservation_id", "")), o));
        }
        return BackendServer.obj("reservations", list);
    }

    private Object delete(BackendServer.Req r) {
        JsonObject order = orders.get((int) num(r.s("order_id"), 0));
        String user = r.user();
        if (order == null || (user != null && !user.equals(str(order, "user", null)))) return fail("Unknown reservation");
        orders.remove(order.get("id").getAsInt());
        long date = order.get("date").getAsLong();
        String typeId = order.getAsJsonObject("item_type").get("id").getAsString();
        // The freed slot goes to the first waiting-list request whose range holds it.
        for (JsonObject w : orders.values()) {
            JsonObject range = w.getAsJsonObject("waiting_dates");
            if (date > 0 && range != null && w.get("date").getAsLong() == 0
                    && typeId.equals(w.getAsJsonObject("item_type").get("id").getAsString())
                    && num(str(range, "from", "0"), 0) <= date && date < num(str(range, "to", "0"), 0)) {
                w.addProperty("date", date);
                w.remove("waiting_dates");
                System.err.println("[notify] user " + str(w, "user", "") + ": your waiting-list request became reservation " + w.get("id"));
                break;
            }
        }
        return ok("Your reservation was cancelled");
    }
}
