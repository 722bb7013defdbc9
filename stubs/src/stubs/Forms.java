// Part of the replacement for the app's backend (used by tests and the start command): forms,
// reports, votes, IVR registrations, immigration cards, locations and statistics, kept in memory.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.BackendServer.arr;
import static stubs.BackendServer.byId;
import static stubs.BackendServer.fail;
import static stubs.BackendServer.num;
import static stubs.BackendServer.ok;
import static stubs.BackendServer.str;

/** What the IVR pages' actions send, and the answers that read it back. */
final class Forms {

    private final BackendServer server;
    /** kind -> stored submissions (mail, contact forms, reports, locations, subscriptions, statistics) */
    private final Map<String, List<JsonObject>> stored = new HashMap<>();
    /** user -> field id -> value, from the IVR registrations */
    private final Map<String, Map<String, String>> fields = new HashMap<>();
    /** ivr id -> users registered to it */
    private final Map<String, List<String>> registered = new HashMap<>();
    /** ivr id -> user -> candidate id */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    /** election id -> user -> ballot */
    private final Map<String, Map<String, JsonObject>> ballots = new HashMap<>();
    /** user -> {card_number, arrival{}, departure{}} */
    private final Map<String, JsonObject> cards = new HashMap<>();

    Forms(BackendServer server) {
        this.server = server;
        server.route("SendContactForm", this::contactForm);
        server.route("SendCustomContactForm", this::customForm);
        server.route("sendLiveReport", this::liveReport);
        server.route("subscribeform", this::subscribeForm);
        server.route("setUserData", this::register);
        server.route("unregisterIvr", this::unregister);
        server.route("GetRegistrationFieldsList", this::registrationFields);
        server.route("VoteForFree", this::vote);
        server.route("betVoting", this::bet);
        server.route("GetImmigrationCardNumber", r -> card(r, false));
        server.route("GetDepartureParams", r -> card(r, true));
        server.route("SetArrivalParams", r -> setCard(r, "arrival"));
        server.route("SetDepartureParams", r -> setCard(r, "departure"));
        server.route("location", r -> {
            r.query.forEach(r.body::addProperty);
            return keep("location", r.body, "Location received");
        });
        server.route("statistics", r -> keep("statistics", r.body, "Stored " + arr(r.body, "list").size() + " statistics"));
    }

    private JsonObject keep(String kind, JsonObject item, String message) {
        List<JsonObject> list = stored.computeIfAbsent(kind, k -> new ArrayList<>());
        JsonObject copy = item.deepCopy();
        copy.addProperty("received", BackendServer.now());
        list.add(copy);
        System.err.println("[" + kind + "] " + copy);
        return ok(message);
    }

    private JsonObject ivr(BackendServer.Req r) {
        return server.directory.ivr(r.s("ivr_id"));
    }

    /** The map details post: "data=[{phone_number, content, lat, lng, ivr_id}]", not URL-encoded. */
    Object mapsDetails(BackendServer.Req r) {
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("data=")) text = text.substring(5);
        if (!text.startsWith("[")) return fail("No details");
        return keep("maps", BackendServer.obj("details", JsonParser.parseString(text)), "Location details saved");
    }

    private Object contactForm(BackendServer.Req r) {
        JsonArray to = r.a("mail");
        if (to == null || to.size() == 0) return fail("No recipient");
        if (r.o("fields").size() == 0) return fail("Please fill out all required fields");
        return keep("mail", r.body, "Successfully sent");
    }

    private Object customForm(BackendServer.Req r) {
        if (ivr(r) == null) return fail("Unknown IVR");
        if (r.o("fields").size() == 0 && r.o("server_fields").size() == 0) return fail("Please fill out all required fields");
        JsonObject item = r.body.deepCopy();
        item.addProperty("media", arr(item, "media").size());
        return keep("contact", item, "Your request was sent");
    }

    private Object liveReport(BackendServer.Req r) {
        if (ivr(r) == null) return fail("Unknown IVR");
        if (r.s("user_ticket_description") == null) return fail("Please describe the problem");
        JsonObject item = r.body.deepCopy();
        item.addProperty("images", arr(item, "images").size());
        keep("report", item, "");
        return ok("Your report number is " + stored.get("report").size());
    }

    private Object subscribeForm(BackendServer.Req r) {
        if (ivr(r) == null) return fail("Unknown IVR");
        boolean subscribe = "0".equals(r.s("type"));
        return keep("subscription", r.body, subscribe ? "Subscribed" : "Unsubscribed");
    }

    private Object register(BackendServer.Req r) {
        JsonObject ivr = ivr(r);
        // IVR id "0" is the app-wide registration the settings screen sends.
        if (ivr == null && !"0".equals(r.s("ivr_id"))) return fail("Unknown IVR");
        String user = server.accounts.ensure(r.user());
        JsonObject values = r.o("fields");
        JsonObject registration = ivr == null || ivr.getAsJsonObject("config") == null ? null : ivr.getAsJsonObject("config").getAsJsonObject("registration");
        // The forms key each value by its field's id.
        for (JsonElement f : arr(registration, "required_fields")) {
            if (str(values, f.getAsString(), "").isEmpty()) return fail("Please fill out all required fields");
        }
        Map<String, String> mine = fields.computeIfAbsent(user, k -> new HashMap<>());
        for (Map.Entry<String, JsonElement> e : values.entrySet()) mine.put(e.getKey(), e.getValue().getAsString());
        List<String> users = registered.computeIfAbsent(ivr == null ? "0" : str(ivr, "id", ""), k -> new ArrayList<>());
        if (!users.contains(user)) users.add(user);
        return ok("You are registered");
    }

    private Object unregister(BackendServer.Req r) {
        JsonObject ivr = ivr(r);
        List<String> users = ivr == null ? null : registered.get(str(ivr, "id", ""));
        return users != null && users.remove(r.user()) ? ok("Successfully unregistered") : fail("Could not unregister");
    }

    /** The registration fields, with the values the caller gave before. */
    private Object registrationFields(BackendServer.Req r) {
        Map<String, String> mine = fields.getOrDefault(r.user(), new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(server.data, "registration_fields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String id = str(f, "field_id", "");
            f.addProperty("field_value", mine.getOrDefault(id, ""));
            list.add(f);
        }
        return ok("", "fields", list, "last_update_time", String.valueOf(BackendServer.now()));
    }

    private Object vote(BackendServer.Req r) {
        JsonObject ivr = ivr(r);
        String candidate = r.s("candidate_id");
        JsonObject election = byId(arr(server.data, "elections"), ivr == null ? null : str(ivr, "election_id", null));
        JsonObject person = election == null ? null : byId(arr(election, "candidates"), candidate);
        if (person == null) return fail("Unknown candidate");
        String user = server.accounts.ensure(r.user());
        Map<String, String> cast = votes.computeIfAbsent(str(ivr, "id", ""), k -> new LinkedHashMap<>());
        if (cast.containsKey(user)) return fail("You have already voted");
        cast.put(user, candidate);
        long count = cast.values().stream().filter(candidate::equals).count();
        return ok("Your vote for " + str(person, "name", candidate) + " was counted: " + count + " vote" + (count == 1 ? "" : "s") + " so far");
    }

    private Object bet(BackendServer.Req r) {
        JsonObject election = byId(arr(server.data, "elections"), r.s("election_id"));
        if (election == null) return fail("Unknown election");
        String user = server.accounts.ensure(r.user());
        Map<String, JsonObject> cast = ballots.computeIfAbsent(str(election, "id", ""), k -> new LinkedHashMap<>());
        if (cast.containsKey(user)) return fail("You have already sent your tables");
        JsonArray variants = r.a("variants");
        long maxVariants = num(str(election, "max_variants", "1"), 1);
        long maxCandidates = num(str(election, "max_candidates", "1"), 1);
        if (variants == null || variants.size() == 0 || variants.size() > maxVariants) return fail("Your limit is over");
        for (JsonElement v : variants) {
            JsonArray table = v.getAsJsonArray();
            if (table.size() == 0 || table.size() > maxCandidates) return fail("Your limit is over");
            for (JsonElement c : table) {
                if (byId(arr(election, "candidates"), str(c.getAsJsonObject(), "id", null)) == null) return fail("Unknown candidate");
            }
        }
        cast.put(user, r.body.deepCopy());
        return ok("Your vote has been submitted successfully (" + cast.size() + " ballots so far)");
    }

    private JsonObject cardOf(String user) {
        return cards.computeIfAbsent(user, k -> BackendServer.obj("card_number", String.format("TM%07d", cards.size() + 1)));
    }

    /** The card state; for departure also the personal details given on arrival. */
    private Object card(BackendServer.Req r, boolean departure) {
        JsonObject card = cardOf(server.accounts.ensure(r.user()));
        JsonObject res = ok("", "card_number", card.get("card_number"), "arrival_completed", card.has("arrival") ? 1 : 0,
                "departure_completed", card.has("departure") ? 1 : 0);
        if (departure && card.has("arrival")) {
            JsonObject arrival = card.getAsJsonObject("arrival");
            for (String k : new String[]{"family_name", "first_name", "middle_name", "date_birth", "passport_no", "nationality"}) {
                res.addProperty(k, str(arrival, k, ""));
            }
        }
        return res;
    }

    private Object setCard(BackendServer.Req r, String part) {
        JsonObject card = cardOf(server.accounts.ensure(r.user()));
        if (part.equals("departure") && !card.has("arrival")) return fail("Please complete the arrival card first");
        if (card.has(part)) return fail("You have already completed this card");
        String signature = r.s(part.equals("arrival") ? "signature" : "dep_signature");
        if (signature == null) return fail("Please sign the card");
        JsonObject form = r.body.deepCopy();
        // Pictures are kept as their sizes only.
        for (String k : new String[]{"passport_scan", "signature", "dep_signature"}) {
            if (form.has(k)) form.addProperty(k, str(form, k, "").length());
        }
        card.add(part, form);
        return ok("The card was sent", "card_number", card.get("card_number"));
    }
}
