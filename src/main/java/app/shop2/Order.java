/*
 * Reads one order from JSON into flat fields and supplies a fallback for each missing key. The
 * constructor fills the scalar fields first. It then flattens the optional nested objects rating,
 * delivery_details and pickup_details into fields of their own, and parses the items array into
 * OrderItem entries. flagged is not read from JSON; it starts false and only setFlagged changes
 * it.
 */
package app.shop2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order {
    private int id;
    private int orderId;
    private double price;
    private int orderType;
    private int orderStatus;
    private long date;
    private String currency;
    private boolean rated;
    private String deliveryInformation;
    /**
     * Local state only: the constructor never sets it from the JSON.
     */
    private boolean flagged = false;
    private List<OrderItem> items;
    private String deliveryAddress;
    private String pickupBranch;
    private float rating;
    private String ratingMessage;

    public Order(JSONObject json) {
        this.id = json.optInt("id", 0);
        this.orderId = json.optInt("order_id", 0);
        this.price = json.optDouble("price", 0.0);
        this.orderType = json.optInt("order_type", 0);
        this.orderStatus = json.optInt("order_status", 0);
        this.date = json.optLong("date", 0);
        this.currency = json.optString("currency", "");
        this.rated = json.optBoolean("is_rated", false);
        this.deliveryInformation = json.optString("delivery_information", "");
        parseRating(json.optJSONObject("rating"));
        parseDeliveryDetails(json.optJSONObject("delivery_details"));
        parsePickupDetails(json.optJSONObject("pickup_details"));
        this.items = parseItems(json.optJSONArray("items"));
    }

    /**
     * A missing or empty array gives an empty list, not null, and non-object entries are skipped.
     */
    private List<OrderItem> parseItems(JSONArray jsonArray) {
        List<OrderItem> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    result.add(new OrderItem(obj));
                }
            }
        }
        return result;
    }

    /**
     * A missing delivery_details object and a missing address inside it both give an empty string,
     * so the two cases look the same to callers.
     */
    private void parseDeliveryDetails(JSONObject deliveryDetails) {
        if (deliveryDetails != null) {
            this.deliveryAddress = deliveryDetails.optString("address", "");
        } else {
            this.deliveryAddress = "";
        }
    }

    /**
     * Works like parseDeliveryDetails: an empty string when either the object or its branch key is
     * missing.
     */
    private void parsePickupDetails(JSONObject pickupDetails) {
        if (pickupDetails != null) {
            this.pickupBranch = pickupDetails.optString("branch", "");
        } else {
            this.pickupBranch = "";
        }
    }

    /**
     * rate is read as a double and narrowed to float, so 4.5 becomes 4.5f. A missing rating object
     * gives 0 and an empty message, the same as an object that lacks both keys.
     */
    private void parseRating(JSONObject rating) {
        if (rating != null) {
            this.rating = (float) rating.optDouble("rate", 0.0);
            this.ratingMessage = rating.optString("message", "");
        } else {
            this.rating = 0;
            this.ratingMessage = "";
        }
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getPickupBranch() {
        return pickupBranch;
    }

    public String getRatingMessage() {
        return ratingMessage;
    }

    public String getCurrency() {
        return currency;
    }

    public long getDate() {
        return date;
    }

    public String getDeliveryInformation() {
        return deliveryInformation;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }

    public float getRating() {
        return rating;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isRated() {
        return rated;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * One line of an order, with a fallback for each field whose key is missing.
     */
    public static class OrderItem {
        private int id;
        private String name;
        private double price;
        private int type;
        private int sortOrder;
        private int quantity;

        public OrderItem(JSONObject json) {
            this.id = json.optInt("id", 0);
            this.name = json.optString("name", "");
            this.price = json.optDouble("price", 0.0);
            this.type = json.optInt("type", 0);
            this.sortOrder = json.optInt("sort_order", 0);
            // Quantity defaults to 1 when missing, while the other numeric fields default to 0.
            this.quantity = json.optInt("quantity", 1);
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
