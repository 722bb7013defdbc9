/*
 * Wraps one category from the server: a JSON name, its id, a parent id, an image URL and a server
 * index, all fixed at construction, plus a subscribed flag that can change afterwards. Several
 * getters are aliases: getCategoryId, getId and getNumber return the same id, and getImageUrl,
 * getImage and getLogoUrl return the same URL. The parent id and the server index have no getter
 * and serve only equality, hashing and toString.
 */
package app.model;

import com.google.gson.JsonObject;
import app.util.Checks;

public final class Category {
    private final JsonObject name;
    private final String categoryId;
    private final String parentId;
    private final String imageUrl;
    /**
     * Part of equality, so the same category data under two server indexes gives two unequal
     * objects.
     */
    private final int serverIndex;
    /**
     * Whether the user takes coupons of this category; set from the server's subscription list,
     * not part of equality.
     */
    private boolean subscribed;
    public Category(final JsonObject name, final String categoryId, final String parentId, final String imageUrl, final int serverIndex) {
        Checks.requireParameter(name, "name");
        Checks.requireParameter(categoryId, "category_id");
        Checks.requireParameter(parentId, "parent_id");
        Checks.requireParameter(imageUrl, "image_url");
        this.name = name;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.imageUrl = imageUrl;
        this.serverIndex = serverIndex;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final JsonObject getName() {
        return name;
    }

    /*
     * Older names the list adapters read.
     */
    public final String getId() {
        return categoryId;
    }

    public final String getImage() {
        return imageUrl;
    }

    public final String getLogoUrl() {
        return imageUrl;
    }

    /** The id under which AppHelper.isBlockedNumber looks the category up. */
    public final String getNumber() {
        return categoryId;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Only this setter changes a Category after construction.
     */
    public final void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Category))
            return false;
        Category that = (Category) other;
        if (!Checks.areEqual(name, that.name))
            return false;
        if (!Checks.areEqual(categoryId, that.categoryId))
            return false;
        if (!Checks.areEqual(parentId, that.parentId))
            return false;
        if (!Checks.areEqual(imageUrl, that.imageUrl))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the five fixed fields in declaration order with multiplier 31. The subscribed flag
        // is left out, so toggling it never changes the hash of a Category held in a hash set or
        // used as a map key.
        int result = name.hashCode();
        result = 31 * result + categoryId.hashCode();
        result = 31 * result + parentId.hashCode();
        result = 31 * result + imageUrl.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "Category(name=" + name + ", category_id=" + categoryId + ", parent_id=" + parentId + ", image_url=" + imageUrl + ", server_index=" + serverIndex + ")";
    }
}
