// Part of the replacement for the app's backend (used by tests and the start command): the IVR
// directory, its pages and the coupons, computed from the data file and the request.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.BackendServer.arr;
import static stubs.BackendServer.byId;
import static stubs.BackendServer.fail;
import static stubs.BackendServer.num;
import static stubs.BackendServer.obj;
import static stubs.BackendServer.ok;
import static stubs.BackendServer.str;

/**
 * IVR lists, home data, categories, countries and languages, IVR pages and details, config and
 * coupons. Items carry an "updated" time; a request's update time leaves out what it already has.
 */
final class Directory {

    private static final String[] IVR_FIELDS = {"id", "old_id", "alternate_url", "name", "logo_url", "category",
            "categories", "country_iso", "real_number", "business_type", "shadow_number_android", "weight",
            "category_weight", "contact_additional_numbers"};

    private final BackendServer server;
    private final JsonObject data;
    private final JsonArray ivrs;
    private final JsonArray coupons;
    /** user -> coupon id -> activation {id, coupon_id, code, img_urls} */
    private final Map<String, Map<String, JsonObject>> activations = new HashMap<>();
    /** user -> category id -> 0/1 */
    private final Map<String, Map<String, Integer>> subscriptions = new HashMap<>();
    private int codeCount;

    Directory(BackendServer server) {
        this.server = server;
        this.data = server.data;
        this.ivrs = arr(data, "ivrs");
        this.coupons = arr(data, "coupons");
        server.route("getivrslist", this::ivrList);
        server.route("gethomedata", this::homeData);
        server.route("getcategorieslist", this::categories);
        server.route("getlists", this::lists);
        server.route("getivrsource", this::source);
        server.route("getivrdetails", this::details);
        server.route("getconfig", this::config);
        server.route("GetCouponsList", this::coupons);
        server.route("GetCouponsCode", this::activate);
        server.route("DeactivateCoupon", r -> activationsOf(r.user()).remove(r.s("coupon_id", "id")) != null
                ? ok("Coupon deactivated", "coupon_id", r.s("coupon_id", "id")) : fail("This coupon is not active"));
        server.route("GetCouponsSubscriptions", this::subscriptions);
        server.route("SubscribeTo", this::subscribe);
        server.route("CheckPassword", r -> answer(r, "password"));
        server.route("CheckBtnPassword", r -> answer(r, "button_password"));
    }

    JsonObject ivr(String id) {
        return byId(ivrs, id);
    }

    private static long since(BackendServer.Req r) {
        return num(r.s("updatetime", "update_time", "updatetime_android", "last_update_time"), 0);
    }

    private static long updated(JsonObject o) {
        return num(str(o, "updated", str(o, "time", null)), 0);
    }

    private String lastUpdate(JsonArray... lists) {
        long max = num(str(data, "update_time", "0"), 0);
        for (JsonArray list : lists) for (JsonElement e : list) max = Math.max(max, updated(e.getAsJsonObject()));
        return String.valueOf(max);
    }

    private JsonArray removedList(String kind) {
        return arr(data.getAsJsonObject("removed"), kind);
    }

    private JsonArray removed(String kind, long since) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : removedList(kind)) if (updated(e.getAsJsonObject()) > since) ids.add(e.getAsJsonObject().get("id"));
        return ids;
    }

    /** Countries asked for: "countries" as a JSON array, or "country"/"iso". Null means all. */
    private static Set<String> countries(BackendServer.Req r) {
        JsonArray list = r.a("countries");
        if (list == null && r.s("country", "country_iso", "iso") != null) list = r.a("country", "country_iso", "iso");
        Set<String> set = new HashSet<>();
        if (list != null) for (JsonElement e : list) set.add(e.getAsString().toUpperCase());
        return set.isEmpty() ? null : set;
    }

    private static String language(BackendServer.Req r) {
        return r.s("language", "lang", "language_iso");
    }

    private Object ivrList(BackendServer.Req r) {
        long since = since(r);
        Set<String> countries = countries(r);
        String language = language(r);
        JsonArray ids = r.a("ids", "ivr_ids");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : ivrs) {
            JsonObject ivr = e.getAsJsonObject();
            if (updated(ivr) > since && (countries == null || countries.contains(str(ivr, "country_iso", "")))
                    && (language == null || arr(ivr, "languages").contains(new JsonPrimitive(language)))
                    && (ids == null || ids.contains(ivr.get("id")))) found.add(ivr);
        }
        int perPage = (int) Math.max(1, num(r.s("per_page"), num(str(data, "per_page", "20"), 20)));
        int page = (int) Math.max(1, num(r.s("page"), 1));
        JsonArray list = new JsonArray();
        for (JsonObject ivr : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))) {
            JsonObject out = new JsonObject();
            for (String f : IVR_FIELDS) if (ivr.has(f)) out.add(f, ivr.get(f));
            // The languages an IVR's pages come in travel as its keywords.
            out.add("keywords", arr(ivr, "languages"));
            list.add(out);
        }
        String next = null;
        if (page * perPage < found.size()) {
            Map<String, String> query = new LinkedHashMap<>(r.query);
            query.put("page", String.valueOf(page + 1));
            StringBuilder url = new StringBuilder(server.baseUrl() + "api/" + r.slot + "/getivrslist");
            query.forEach((k, v) -> url.append(url.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
            next = url.toString();
        }
        return obj("ivrs", list, "per_page", perPage, "current_page_count", list.size(), "current_page", page,
                "next_page_url", next, "ivrs_count", found.size(), "removed_ivr_IDs", removed("ivrs", since),
                "last_update_time", lastUpdate(ivrs, removedList("ivrs")), "user_id", server.accounts.ensure(r.user()),
                "path_root", server.baseUrl());
    }

    /** The IVRs of a country (all when null), heaviest first. */
    private List<JsonObject> ivrsOf(String iso) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ivrs) if (iso == null || iso.equalsIgnoreCase(str(e.getAsJsonObject(), "country_iso", ""))) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(num(str(b, "weight", "0"), 0), num(str(a, "weight", "0"), 0)));
        return list;
    }

    private Object homeData(BackendServer.Req r) {
        String iso = r.s("country", "country_iso", "iso");
        if (iso == null) iso = str(data, "default_country", "IL");
        JsonArray top = new JsonArray();
        JsonArray emergency = new JsonArray();
        JsonArray business = new JsonArray();
        Map<String, Long> weights = new LinkedHashMap<>();
        for (JsonObject ivr : ivrsOf(iso)) {
            if (top.size() < num(str(data, "top_count", "6"), 6)) top.add(ivr.get("id"));
            weights.merge(str(ivr, "category", ""), num(str(ivr, "weight", "0"), 0), Long::sum);
            // Business type 1 marks small businesses (the app's e-shops), 2 emergency numbers.
            String type = str(ivr, "business_type", "0");
            if (type.equals("2")) emergency.add(ivr.get("id"));
            if (type.equals("1")) business.add(ivr.get("id"));
        }
        JsonArray topCategories = new JsonArray();
        weights.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> topCategories.add(e.getKey()));
        JsonObject home = data.getAsJsonObject("home").getAsJsonObject(iso.toUpperCase());
        String operator = r.s("operator", "operator_id");
        JsonArray operatorBanners = new JsonArray();
        for (JsonElement e : arr(home, "operator_banner")) {
            if (operator == null || operator.equals(str(e.getAsJsonObject(), "operator_id", operator))) operatorBanners.add(e);
        }
        return obj("top_ivrs", obj("ids", top), "top_categories", obj("ids", topCategories), "banners", arr(home, "banners"),
                "operator_banner", operatorBanners, "EmergencyIvrs", emergency, "SmeBusinessIvrs", business,
                "last_update_time", lastUpdate(ivrs));
    }

    private Object categories(BackendServer.Req r) {
        long since = since(r);
        JsonArray all = arr(data, "categories");
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (updated(c) > since) list.add(c);
            c.remove("updated");
        }
        // "list" must come first; each country then lists its categories, busiest first.
        JsonObject categories = obj("list", list);
        for (JsonElement country : arr(data, "countries")) {
            JsonArray ids = new JsonArray();
            for (JsonObject ivr : ivrsOf(country.getAsString())) for (JsonElement c : arr(ivr, "categories")) if (!ids.contains(c)) ids.add(c);
            categories.add(country.getAsString(), ids);
        }
        return obj("categories", categories, "last_update_time", lastUpdate(all));
    }

    private Object lists(BackendServer.Req r) {
        long since = since(r);
        return obj("categories", obj("removed_categories", removed("categories", since)),
                "languages", obj("active_languages", arr(data, "languages"), "removed_languages", removed("languages", since)),
                "countries", obj("active_countries", arr(data, "countries"), "removed_countries", removed("countries", since)),
                "last_update_time", lastUpdate(removedList("countries"), removedList("languages"), removedList("categories")));
    }

    /** Objects whose keys are all language codes (one of them "en") are texts in several languages. */
    private static JsonElement localize(JsonElement e, String language) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(localize(item, language));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.has("en") && o.keySet().stream().allMatch(k -> k.matches("[a-z]{2}"))) return o.has(language) ? o.get(language) : o.get("en");
        JsonObject out = new JsonObject();
        o.entrySet().forEach(entry -> out.add(entry.getKey(), localize(entry.getValue(), language)));
        return out;
    }

    /**
     * Gives every element an id, its ancestor, the keys the page builder requires and the data's
     * default attributes for its type; "text" becomes a TextElement child.
     */
    private int complete(JsonObject element, String ancestor, String prefix, int n) {
        if (!element.has("id")) element.addProperty("id", prefix + n);
        n++;
        element.addProperty("ancestor", ancestor);
        for (String k : new String[]{"attributes", "action"}) if (!element.has(k)) element.add(k, new JsonObject());
        if (!element.has("descendants")) element.add("descendants", new JsonArray());
        JsonObject attributes = element.getAsJsonObject("attributes");
        if (element.has("text")) {
            JsonObject style = obj("content", element.remove("text"));
            if (attributes.has("color")) style.add("color", attributes.get("color"));
            element.getAsJsonArray("descendants").add(obj("type", "TextElement", "attributes", style));
        }
        JsonObject defaults = data.getAsJsonObject("element_defaults").getAsJsonObject(str(element, "type", ""));
        if (defaults != null) defaults.entrySet().forEach(d -> { if (!attributes.has(d.getKey())) attributes.add(d.getKey(), d.getValue()); });
        for (JsonElement child : element.getAsJsonArray("descendants")) n = complete(child.getAsJsonObject(), str(element, "id", ""), prefix, n);
        return n;
    }

    /** A page for an IVR that has none: its name and a call button for each of its numbers. */
    private static JsonObject plainScreen(JsonObject ivr) {
        JsonArray children = new JsonArray();
        children.add(obj("type", "TextElement", "attributes", obj("content", ivr.get("name"))));
        for (JsonElement number : arr(ivr, "real_number")) {
            children.add(obj("type", "ButtonElement", "text", number,
                    "action", obj("name", "call", "value", obj("type", 1, "android_call", number))));
        }
        return obj("type", "PageElement", "descendants", children);
    }

    /** The page of an IVR in one of its languages ("source") and its settings ("extra"). */
    private Object source(BackendServer.Req r) {
        String id = r.s("ivr_id", "id", "ivrId");
        JsonObject ivr = ivr(id);
        if (ivr == null) return BackendServer.status(404, "Unknown IVR");
        JsonArray languages = arr(ivr, "languages");
        String language = language(r);
        if (language == null || !languages.contains(new JsonPrimitive(language))) language = languages.size() > 0 ? languages.get(0).getAsString() : "en";
        JsonObject screen = new JsonObject();
        JsonObject config = new JsonObject();
        if (updated(ivr) > since(r)) {
            screen = localize(ivr.has("screen") ? ivr.get("screen") : plainScreen(ivr), language).getAsJsonObject();
            complete(screen, "", id + "-", 0);
            // An IVR without settings gets the type the page takes by default ("2"), with no countdown.
            config = localize(ivr.has("config") ? ivr.get("config") : obj("type", "2"), language).getAsJsonObject();
            config.add("view_id", screen.get("id"));
        }
        return obj("source", screen, "extra", config, "version", str(ivr, "version", String.valueOf(updated(ivr))),
                "last_update_time", String.valueOf(updated(ivr)), "language", language);
    }

    private Object details(BackendServer.Req r) {
        JsonObject ivr = ivr(r.s("ivr_id", "id", "ivrID", "ivrId"));
        if (ivr == null) return BackendServer.status(404, "Unknown IVR");
        JsonObject details = updated(ivr) <= since(r) ? null
                : obj("about", ivr.has("about") ? ivr.get("about") : new JsonObject(), "banners", arr(ivr, "banners"));
        return obj("details", details, "last_update_time", String.valueOf(updated(ivr)));
    }

    private Object config(BackendServer.Req r) {
        long since = since(r);
        Accounts.User user = server.accounts.user(r.user());
        // Caches older than the data's clear_cache_time are to be dropped.
        return obj("version", str(data, "version", "2.9.2.2"), "data_mining_url", str(data, "data_mining_url", ""),
                "privacy_policy", str(data, "privacy_policy", ""),
                "clear_cache", since > 0 && since < num(str(data, "clear_cache_time", "0"), 0) ? 1 : 0,
                "registration_allowed", 1, "is_privileged", user != null && user.privileged ? 1 : 0,
                "last_update_time", str(data, "update_time", "0"));
    }

    /** End of a coupon: "end_date", or "days" after the server started. */
    private long endDate(JsonObject coupon) {
        return coupon.has("end_date") ? num(str(coupon, "end_date", "0"), 0) : server.startTime + num(str(coupon, "days", "30"), 30) * 86400;
    }

    private Map<String, JsonObject> activationsOf(String user) {
        return activations.computeIfAbsent(user == null ? "" : user, k -> new LinkedHashMap<>());
    }

    private Object coupons(BackendServer.Req r) {
        long since = since(r);
        Set<String> countries = countries(r);
        JsonArray list = new JsonArray();
        JsonArray deleted = removed("coupons", since);
        JsonArray special = new JsonArray();
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            if (countries != null && !countries.contains(str(c, "iso", ""))) continue;
            if (endDate(c) < BackendServer.now()) {
                deleted.add(c.get("id"));
                continue;
            }
            if (c.has("special") && c.get("special").getAsBoolean()) special.add(c.get("id"));
            if (updated(c) <= since) continue;
            JsonObject out = c.deepCopy();
            for (String k : new String[]{"days", "special", "updated", "max_codes"}) out.remove(k);
            out.addProperty("end_date", endDate(c));
            list.add(out);
        }
        JsonArray mine = new JsonArray();
        activationsOf(r.user()).values().forEach(mine::add);
        return obj("coupons", list, "active_count", mine.size(), "special_offers", special, "my_coupons", mine,
                "deleted_ids", deleted, "last_update_time", lastUpdate(coupons, removedList("coupons")));
    }

    /** Gives the user a code for the coupon (the same one again on a second call). */
    private Object activate(BackendServer.Req r) {
        String user = r.user();
        if (user == null) return fail("Please sign in to get a coupon");
        String id = r.s("coupon_id", "id");
        JsonObject c = byId(coupons, id);
        if (c == null || endDate(c) < BackendServer.now()) return fail("This coupon is no longer available");
        Map<String, JsonObject> mine = activationsOf(user);
        JsonObject a = mine.get(id);
        if (a == null) {
            long used = activations.values().stream().filter(m -> m.containsKey(id)).count();
            if (used >= num(str(c, "max_codes", "1000"), 1000)) return fail("No codes are left for this coupon");
            String code = String.format("C%sX%04d", id, ++codeCount);
            JsonArray images = new JsonArray();
            images.add("img/barcode/" + code + ".png");
            images.add("img/qr/" + code + ".png");
            a = obj("id", id, "coupon_id", id, "code", code, "img_urls", images);
            mine.put(id, a);
        }
        JsonObject res = ok("Coupon activated");
        a.entrySet().forEach(en -> res.add(en.getKey(), en.getValue()));
        return res;
    }

    private Object subscriptions(BackendServer.Req r) {
        Map<String, Integer> mine = subscriptions.getOrDefault(r.user(), new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "categories")) {
            String id = str(e.getAsJsonObject(), "id", "");
            list.add(obj("id", id, "subscribe", mine.getOrDefault(id, 0)));
        }
        return obj("categories", obj("list", list), "last_update_time", String.valueOf(BackendServer.now()));
    }

    private Object subscribe(BackendServer.Req r) {
        String id = r.s("category_id");
        if (byId(arr(data, "categories"), id) == null) return fail("Unknown category");
        int value = num(r.s("subscribe"), 0) == 1 ? 1 : 0;
        subscriptions.computeIfAbsent(server.accounts.ensure(r.user()), k -> new HashMap<>()).put(id, value);
        return ok(value == 1 ? "Subscribed" : "Unsubscribed", "category_id", id, "subscribe", value);
    }

    private Object answer(BackendServer.Req r, String key) {
        JsonObject ivr = ivr(r.s("ivr_id", "id"));
        String password = ivr == null ? null : str(ivr, key, str(ivr, "password", null));
        return obj("answer", password != null && password.equals(r.s("password")));
    }
}
