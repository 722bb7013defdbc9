/*
 * Models a shop product parsed from JSON, with its properties, attributes and bundles, whose
 * choosable items are themselves CartManager instances. It also models the cart entries copied
 * from such a product. Each product and each copy takes a local id from the static generatedIds
 * registry, which all instances share until clearGeneratedIds or clearAll empties it. copy,
 * reached through createCartItem, builds an entry that points back to its product through parent
 * and keeps the chosen property, options, attribute ids and comment in reused fields. The alias
 * getters near the end expose the same fields under other names.
 */
package app.shop2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartManager {

    /**
     * Every local id handed out since the last clear. nextUniqueId searches it, and the
     * constructor and setLocalId add to it.
     */
    private static final List<Integer> generatedIds = new ArrayList<>();

    private String attributeKey;
    private String code;
    /**
     * Starts at 1 after parsing; getCount and setCount read and write it.
     */
    private int selectionLimit;
    private String description;
    private double discountValue;
    private int discountType;
    private double price;
    private int localId;
    private String imageUrl;
    private String name;
    /**
     * Derived once in the constructor by computeFinalPrice; later changes to price or discount
     * fields do not update it.
     */
    private double finalPrice;
    /**
     * Null on parsed products; copy sets it to the product the entry was made from.
     */
    private CartManager parent;
    private int quantity;
    private int status;
    private int shopCategoryId;
    private int type;
    private int id;
    private int sortOrder;
    private int attributeType;
    /**
     * 0 on parsed products; on a cart entry it holds the chosen property id that copy receives.
     */
    private int selectedCount;
    private List<Attribute> attributes;
    private List<Property> properties;
    private List<Bundle2> items;
    /**
     * Null on parsed products; only copy fills this and selectedIds.
     */
    private List<SelectedOption> extras;
    private List<Integer> selectedIds;

    private CartManager() {
    }

    public CartManager(JSONObject json) {
        // The id is searched for from size+1 upward. Example: the registry holds 1, 2 and 4, so
        // the search starts at 4, finds it taken, and records 5.
        generatedIds.add(localId = nextUniqueId(generatedIds.size() + 1));
        id = json.optInt("id");
        name = json.optString("name", "");
        sortOrder = json.optInt("sort_order");
        // optDouble without a fallback gives NaN when the key is missing, and that NaN then
        // carries into finalPrice.
        price = json.optDouble("price");
        discountValue = json.optDouble("discount_value");
        // The sign is dropped, so a discount of -20 is stored as 20 before computeFinalPrice reads
        // it.
        discountValue = discountValue < 0 ? discountValue * -1 : discountValue;
        discountType = json.optInt("discount_type", 3);
        // This must run after price, discountValue and discountType are set, because
        // computeFinalPrice reads all three. A missing discount_type defaults to 3, which takes
        // the default branch and leaves finalPrice equal to price.
        finalPrice = computeFinalPrice();
        type = json.optInt("type");
        // A missing quantity defaults to 10 and a missing status to 1; the other ints default to
        // 0.
        quantity = json.optInt("quantity", 10);
        status = json.optInt("status", 1);
        shopCategoryId = json.optInt("shop_category_id");
        imageUrl = json.optString("image_url", "");
        attributeKey = json.optString("attribute_key", "");
        description = json.optString("description", "");
        attributeType = json.optInt("attribute_type");
        attributes = parseAttributes(json.optJSONArray("attributes"));
        properties = parseProperties(json.optJSONArray("properties"));
        items = parseItemGroups(json.optJSONArray("items"));
        selectionLimit = 1;
        selectedCount = 0;
        extras = null;
        selectedIds = null;
    }

    public static void clearGeneratedIds() {
        generatedIds.clear();
    }

    /**
     * Works back to the pre-discount price. Type 1 treats discountValue as a percent: price 80
     * with value 20 gives 80*100/80 = 100. Type 2 adds it as an amount: 80 + 20 = 100. Any other
     * type returns price unchanged.
     */
    private double computeFinalPrice() {
        switch (discountType) {
            case 1:
                return price * 100 / (100 - discountValue);
            case 2:
                return price + discountValue;
            default:
                return price;
        }
    }

    /**
     * A missing or empty array gives an empty list, not null, and non-object entries are skipped.
     * Each Bundle2 parses its own choosable items into new CartManagers, each of which registers a
     * local id.
     */
    private List<Bundle2> parseItemGroups(JSONArray itemsArr) {
        List<Bundle2> list = new ArrayList<>();
        if (itemsArr != null && itemsArr.length() > 0) {
            for (int i = 0; i < itemsArr.length(); ++i) {
                JSONObject obj = itemsArr.optJSONObject(i);
                if (obj != null) {
                    list.add(new Bundle2(obj));
                }
            }
        }
        return list;
    }

    /**
     * Follows the same rules as parseItemGroups: an empty list on a missing array, and non-object
     * entries skipped.
     */
    private List<Attribute> parseAttributes(JSONArray attributesArr) {
        List<Attribute> list = new ArrayList<>();
        if (attributesArr != null && attributesArr.length() > 0) {
            for (int i = 0; i < attributesArr.length(); ++i) {
                JSONObject obj = attributesArr.optJSONObject(i);
                if (obj != null) {
                    list.add(new Attribute(obj));
                }
            }
        }
        return list;
    }

    /**
     * Follows the same rules as parseItemGroups, but builds Property objects.
     */
    private List<Property> parseProperties(JSONArray propertiesArr) {
        List<Property> list = new ArrayList<>();
        if (propertiesArr != null && propertiesArr.length() > 0) {
            for (int i = 0; i < propertiesArr.length(); ++i) {
                JSONObject obj = propertiesArr.optJSONObject(i);
                if (obj != null) {
                    list.add(new Property(obj));
                }
            }
        }
        return list;
    }

    /**
     * Steps up one at a time from candidate until it finds a value absent from generatedIds. It
     * does not record the result; callers add it themselves.
     */
    private int nextUniqueId(int candidate) {
        return generatedIds.contains(candidate) ? nextUniqueId(candidate + 1) : candidate;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Also records the id in the shared registry so that later searches skip it. The registry is a
     * list, so an id set twice is stored twice, which also raises the size+1 starting point.
     */
    public void setLocalId(int localId) {
        generatedIds.add(localId);
        this.localId = localId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setParent(CartManager parent) {
        this.parent = parent;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<Bundle2> items) {
        this.items = items;
    }

    public void setExtras(List<SelectedOption> extras) {
        this.extras = extras;
    }

    public void setShopCategoryId(int shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Builds a cart entry from this product. The SelectedOption list arrives as selectedIds and is
     * stored as extras, and the Integer list arrives as extrasList and is stored as selectedIds.
     * Every list is copied into a new ArrayList, so adding to or removing from the entry's lists
     * leaves the product's lists alone, while the elements stay shared. A null list argument makes
     * the ArrayList constructor throw NullPointerException.
     */
    public CartManager copy(int selectedCount, List<SelectedOption> selectedIds, List<Integer> extrasList, String code) {
        CartManager newItem = new CartManager();
        // The id is searched for and then recorded by setLocalId, so the product and all earlier
        // entries keep ids that differ from this one.
        newItem.setLocalId(nextUniqueId(generatedIds.size() + 1));
        newItem.setId(id);
        newItem.setName(name);
        newItem.setSortOrder(sortOrder);
        // Copied rather than recomputed, so the entry keeps whatever finalPrice the product holds,
        // including one changed by setFinalPrice.
        newItem.setFinalPrice(finalPrice);
        newItem.setDiscountValue(discountValue);
        newItem.setDiscountType(discountType);
        newItem.setPrice(price);
        newItem.setType(type);
        newItem.setShopCategoryId(shopCategoryId);
        newItem.setImageUrl(imageUrl);
        newItem.setAttributeKey(attributeKey);
        newItem.setDescription(description);
        newItem.setAttributeType(attributeType);
        // The chosen count carries over from the product, so an entry starts with the product's
        // current count.
        newItem.setSelectionLimit(selectionLimit);
        newItem.setQuantity(quantity);
        newItem.setStatus(status);
        newItem.setAttributes(new ArrayList<>(attributes));
        newItem.setProperties(new ArrayList<>(properties));
        newItem.setItems(new ArrayList<>(items));
        newItem.setSelectedIds(new ArrayList<>(extrasList));
        newItem.setExtras(new ArrayList<>(selectedIds));
        newItem.setSelectedCount(selectedCount);
        newItem.setCode(code);
        newItem.setParent(this);
        return newItem;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public String getCode() {
        return code;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public int getDiscountType() {
        return discountType;
    }

    public double getPrice() {
        return price;
    }

    public int getLocalId() {
        return localId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public CartManager getParent() {
        return parent;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getId() {
        return id;
    }

    public List<Bundle2> getItems() {
        return items;
    }

    public List<SelectedOption> getExtras() {
        return extras;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /*
     * The names the shop screens use. The JSON price is what one costs now; finalPrice, which the
     * constructor works back from the discount, is the full price shown struck through.
     */

    /** Leaving a shop drops the registry of local ids. */
    public static void clearAll() {
        clearGeneratedIds();
    }

    /** How many of this item are chosen (in the cart: how many are ordered). */
    public int getCount() {
        return selectionLimit;
    }

    public void setCount(int count) {
        setSelectionLimit(count);
    }

    /** Like the product list, statuses 0 and 2 show the stock line. */
    public int getQuantityMode() {
        return status;
    }

    public String getPhoto() {
        return imageUrl;
    }

    /** The title above the attributes ("attribute_key"). */
    public String getIngredientsTitle() {
        return attributeKey;
    }

    public double getDiscountedPrice() {
        return price;
    }

    public void setDiscountedPrice(double discountedPrice) {
        setPrice(discountedPrice);
    }

    public void setFullPrice(double fullPrice) {
        setFinalPrice(fullPrice);
    }

    /** The cart entry for this product: the chosen property, bundle options, attributes and comment. */
    public CartManager createCartItem(int propertyId, List<SelectedOption> options, List<Integer> attributeIds, String comment) {
        // Arguments pass through in order: propertyId becomes selectedCount, options becomes
        // extras, attributeIds becomes selectedIds and comment becomes code.
        return copy(propertyId, options, attributeIds, comment);
    }

    /**
     * Returns localId rather than id, so two entries copied from one product give different keys.
     */
    public int getCartKey() {
        return localId;
    }

    /**
     * Builds new ProductBundle wrappers on every call; each wrapper reads through to the same
     * Bundle2 held in items.
     */
    public List<ProductBundle> getBundles() {
        List<ProductBundle> bundles = new ArrayList<>();
        for (Bundle2 item : items) {
            bundles.add(new ProductBundle(item));
        }
        return bundles;
    }

    public String getTitle() {
        return name;
    }

    public int getItemType() {
        return type;
    }

    public int getProductId() {
        return id;
    }

    /** The chosen property's id (a cart entry keeps it in selectedCount). */
    public int getProperty() {
        return selectedCount;
    }

    public List<SelectedOption> getBundleItems() {
        return extras;
    }

    /**
     * Parsed without fallbacks, so a missing name gives an empty string, a missing price gives NaN
     * and a missing id gives 0.
     */
    public static class Property {
        private int id;
        private String name;
        private int sortOrder;
        private double price;

        public Property(JSONObject json) {
            this.id = json.optInt("id");
            this.name = json.optString("name");
            this.price = json.optDouble("price");
            this.sortOrder = json.optInt("sort_order");
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * Parsed the same way as Property, but kept as a separate type for the attributes list.
     */
    public static class Attribute {
        private int id;
        private String name;
        private int sortOrder;
        private double price;

        public Attribute(JSONObject json) {
            this.id = json.optInt("id");
            this.name = json.optString("name");
            this.price = json.optDouble("price");
            this.sortOrder = json.optInt("sort_order");
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * Holds two ints, each with two getters: id through getId and getBundleItemId, and quantity
     * through getQuantity and getProductId.
     */
    public static class SelectedOption {
        private int id;
        private int quantity;

        public SelectedOption(int jsonId, int quantity) {
            this.id = jsonId;
            this.quantity = quantity;
        }

        public int getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }

        /** The bundle the option belongs to. */
        public int getBundleItemId() {
            return id;
        }

        /** The chosen product of the bundle (the second argument). */
        public int getProductId() {
            return quantity;
        }
    }

    /** A bundle as the product screen shows it: its title and the products to choose from. */
    public static class ProductBundle {
        private final Bundle2 bundle;

        ProductBundle(Bundle2 bundle) {
            this.bundle = bundle;
        }

        public int getId() {
            return bundle.getId();
        }

        public String getTitle() {
            return bundle.getName();
        }

        /**
         * Returns the bundle's own list, not a copy, so changes made through it alter the Bundle2.
         */
        public List<CartManager> getOptions() {
            return bundle.getChoosableItems();
        }
    }

    public static class Bundle2 {
        private int id;
        private String name;
        private List<CartManager> choosableItems;

        /**
         * A missing id falls back to 0 and a missing name to an empty string. Every choosable item
         * becomes a full CartManager, so building a bundle registers one local id per item.
         */
        public Bundle2(JSONObject json) {
            this.id = json.optInt("id", 0);
            this.name = json.optString("name", "");
            this.choosableItems = parseChoosableItems(json.optJSONArray("choosable_items"));
        }

        private List<CartManager> parseChoosableItems(JSONArray arr) {
            List<CartManager> list = new ArrayList<>();
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); ++i) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        list.add(new CartManager(obj));
                    }
                }
            }
            return list;
        }

        public List<CartManager> getChoosableItems() {
            return choosableItems;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
