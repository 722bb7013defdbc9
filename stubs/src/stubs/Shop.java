// Part of the replacement for the app's backend (used by tests and the start command): the shops
// of the data file, coupon codes, orders with totals, a payment page on this server, history and
// ratings.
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
import static stubs.BackendServer.esc;
import static stubs.BackendServer.fail;
import static stubs.BackendServer.num;
import static stubs.BackendServer.ok;
import static stubs.BackendServer.str;

/** Order status: 1 waiting for payment, 2 paid, 3 cash on delivery or pick-up. */
final class Shop {

    private final BackendServer server;
    private final JsonArray shops;
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();

    Shop(BackendServer server) {
        this.server = server;
        this.shops = arr(server.data, "shops");
        server.route("getShopAction", this::shop);
        server.route("GetShopAboutUs", r -> with(r, s -> ok("", "data", s.getAsJsonObject("about"))));
        server.route("getShopBranches", r -> with(r, s -> ok("", "data", arr(s, "branches"))));
        server.route("GetShopContactUs", this::contact);
        server.route("GetShopCategoryProducts", this::products);
        server.route("CheckShopCouponCode", this::checkCoupon);
        server.route("createShopOrder", this::order);
        server.route("GetShopOrdersHistory", this::history);
        server.route("shopRateOrder", this::rate);
    }

    private Object with(BackendServer.Req r, java.util.function.Function<JsonObject, Object> f) {
        JsonObject shop = byId(shops, r.s("shop_id"));
        return shop == null ? fail("Unknown shop") : f.apply(shop);
    }

    /** Open when the shop's local time falls inside today's working hours. */
    private static boolean open(JsonObject shop) {
        long local = BackendServer.now() + num(str(shop, "timezone", "0"), 0) * 3600;
        int day = (int) ((local / 86400 + 4) % 7);
        String time = String.format("%02d:%02d", local % 86400 / 3600, local % 3600 / 60);
        for (JsonElement e : arr(shop, "working_hours")) {
            JsonObject w = e.getAsJsonObject();
            if (num(str(w, "day", "-1"), -1) == day && num(str(w, "status", "0"), 0) == 1
                    && str(w, "hour_start", "").compareTo(time) <= 0 && time.compareTo(str(w, "hour_end", "")) < 0) return true;
        }
        return false;
    }

    private Object shop(BackendServer.Req r) {
        return with(r, s -> {
            JsonObject d = s.deepCopy();
            for (String k : new String[]{"about", "branches", "products", "coupons", "timezone"}) d.remove(k);
            d.add("category_list", d.remove("categories"));
            d.addProperty("open", open(s));
            return ok("", "data", d);
        });
    }

    private Object contact(BackendServer.Req r) {
        return with(r, s -> {
            String email = r.s("email");
            if (email == null || !email.contains("@")) return fail("Please enter a valid email address");
            if (r.s("message") == null) return fail("Please enter your message");
            JsonObject m = r.body.deepCopy();
            m.addProperty("received", BackendServer.now());
            messages.add(m);
            return ok("Your message was sent to " + str(s, "name", "the shop"));
        });
    }

    /** Categories may hold sub-menus; products are looked up in every shop. */
    private Object products(BackendServer.Req r) {
        String category = r.s("category_id");
        JsonArray list = new JsonArray();
        for (JsonElement s : shops) {
            for (JsonElement p : arr(s.getAsJsonObject(), "products")) {
                if (category != null && category.equals(str(p.getAsJsonObject(), "shop_category_id", null))) list.add(p);
            }
        }
        return ok("", "data", list);
    }

    private JsonObject couponOf(JsonObject shop, String code) {
        for (JsonElement c : arr(shop, "coupons")) {
            if (code != null && code.equalsIgnoreCase(str(c.getAsJsonObject(), "code", null))) return c.getAsJsonObject();
        }
        return null;
    }

    /** null when the code may be used by the user, else the reason. */
    private String couponProblem(JsonObject shop, JsonObject coupon, String user) {
        if (coupon == null) return "The coupon code is not valid";
        for (JsonObject o : orders.values()) {
            if (user != null && user.equals(str(o, "user", null)) && str(coupon, "code", "").equalsIgnoreCase(str(o, "coupon_code", "")))
                return "You have already used this coupon code";
        }
        return null;
    }

    private Object checkCoupon(BackendServer.Req r) {
        return with(r, s -> {
            JsonObject coupon = couponOf(s, r.s("code"));
            String problem = couponProblem(s, coupon, r.user());
            if (problem != null) return fail(problem);
            return ok("The coupon was applied", "data", BackendServer.obj("discount_type", coupon.get("discount_type"), "discount_value", coupon.get("discount_value")));
        });
    }

    private static double price(JsonObject o) {
        return o == null ? 0 : o.get("price").getAsDouble();
    }

    private Object order(BackendServer.Req r) {
        return with(r, s -> {
            // Filed under the user the request comes from: the body's user_id may be from before a sign-in at checkout.
            String user = r.header("Userid") != null ? r.header("Userid") : r.user();
            if (server.accounts.user(user) == null) return fail("Please sign in first");
            int payment = (int) num(r.s("payment_type"), 0);
            if (!arr(s, "payments_available").contains(new com.google.gson.JsonPrimitive(payment))) return fail("Please select a payment type");
            int type = (int) num(r.s("order_type"), 1);
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonElement e : r.a("order_data") == null ? new JsonArray() : r.a("order_data")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject product = byId(arr(s, "products"), str(line, "product_id", ""));
                int quantity = (int) num(str(line, "quantity", "0"), 0);
                if (product == null || quantity <= 0) return fail("A product of the order is not available");
                // Price of one as the product screen counts it: the chosen property's price stands for the
                // product's full price, the attributes add to it, then the product's own discount applies;
                // bundle choices cost nothing more.
                JsonObject property = byId(arr(product, "properties"), str(line, "property", ""));
                int discount = (int) num(str(product, "discount_type", "3"), 3);
                double off = product.has("discount_value") ? product.get("discount_value").getAsDouble() : 0;
                double full = property != null ? price(property) : discount == 1 ? price(product) * 100 / (100 - off) : discount == 2 ? price(product) + off : price(product);
                for (JsonElement a : arr(line, "attributes")) full += price(byId(arr(product, "attributes"), a.getAsString()));
                double each = discount == 1 ? full * (100 - off) / 100 : discount == 2 ? full - off : full;
                items.add(BackendServer.obj("id", product.get("id"), "name", product.get("name"), "price", each, "type", product.get("type"),
                        "sort_order", items.size(), "quantity", quantity));
                total += each * quantity;
            }
            if (items.size() == 0) return fail("The cart is empty");
            String code = r.s("coupon_code");
            if (code != null) {
                JsonObject coupon = couponOf(s, code);
                String problem = couponProblem(s, coupon, user);
                if (problem != null) return fail(problem);
                double value = Math.abs(coupon.get("discount_value").getAsDouble());
                total = coupon.get("discount_type").getAsInt() == 1 ? total * (100 - value) / 100 : Math.max(0, total - value);
            }
            if (type == 2) total += num(str(s.getAsJsonObject("delivery"), "price", "0"), 0);
            int id = orders.size() + 1;
            String address = r.s("address") == null ? "" : r.s("address");
            JsonObject order = BackendServer.obj("id", id, "order_id", id, "price", Math.round(total * 100) / 100.0, "order_type", type,
                    "order_status", payment == 1 ? 3 : 1, "date", BackendServer.now(), "currency", s.get("currency_sign"), "is_rated", false,
                    "delivery_information", str(s.getAsJsonObject("delivery"), "description", ""),
                    type == 2 ? "delivery_details" : "pickup_details", BackendServer.obj(type == 2 ? "address" : "branch", address),
                    "items", items, "shop_id", str(s, "id", ""), "user", user, "coupon_code", code);
            orders.put(id, order);
            return ok("Your order was received", "data", BackendServer.obj("order_id", id, "total", order.get("price"),
                    "payment_url", payment == 1 ? "" : server.baseUrl() + "pay/" + id));
        });
    }

    private static JsonObject view(JsonObject order) {
        JsonObject o = order.deepCopy();
        for (String k : new String[]{"user", "shop_id", "coupon_code"}) o.remove(k);
        return o;
    }

    private Object history(BackendServer.Req r) {
        String user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (user != null && user.equals(str(o, "user", null)) && str(o, "shop_id", "").equals(r.s("shop_id"))) list.add(view(o));
        }
        return ok("", "data", list);
    }

    private Object rate(BackendServer.Req r) {
        JsonObject order = orders.get((int) num(r.s("order_id"), 0));
        if (order == null || !str(order, "user", "").equals(r.user())) return fail("Unknown order");
        if (order.get("is_rated").getAsBoolean()) return fail("This order was already rated");
        int rating = (int) num(r.s("rating"), 0);
        if (rating < 1 || rating > 5) return fail("Please rate");
        order.add("rating", BackendServer.obj("rate", rating, "message", r.s("comment") == null ? "" : r.s("comment")));
        order.addProperty("is_rated", true);
        return ok("Thank you for your rating");
    }

    /** The payment page an order's payment_url opens; "?confirm=1" pays the order. */
    BackendServer.Res paymentPage(String id, BackendServer.Req r) {
        JsonObject order = orders.get((int) num(id, 0));
        if (order == null) return null;
        if ("1".equals(r.query.get("confirm")) && order.get("order_status").getAsInt() == 1) order.addProperty("order_status", 2);
        String total = str(order, "currency", "") + " " + String.format("%.2f", order.get("price").getAsDouble());
        return BackendServer.html("<html><body><h1>Order " + id + "</h1><p>Total: " + esc(total) + "</p>"
                + (order.get("order_status").getAsInt() == 1 ? "<a href=\"?confirm=1\">Pay now</a>" : "<p>Payment received</p>")
                + "</body></html>");
    }
}
