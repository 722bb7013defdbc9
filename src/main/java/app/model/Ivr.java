/*
 * Represents one IVR directory entry from the server, with a JSON name, two ids, URLs, phone
 * number lists, category data and two ranks held as text. Every reference field is checked on
 * construction, and the object never changes afterwards. Many getters are aliases: the name, id,
 * country ISO, real numbers and logo URL each have two getters, and the two ranks are exposed only
 * as getAltName and getDate. Equality and hashing cover all sixteen fields, so entries with the
 * same id but any other difference are unequal.
 */
package app.model;

import java.util.List;

import com.google.gson.JsonObject;
import app.util.Checks;

public final class Ivr {
    private final String ivrId;
    /**
     * The old id has no getter; like the categories list and the server index, it serves only
     * equality, hashing and toString.
     */
    private final String ivrOldId;
    private final JsonObject name;
    private final String keywords;
    private final String logoUrl;
    /**
     * A single category string held beside the categories list; the two are stored independently,
     * and nothing here checks that one appears in the other.
     */
    private final String category;
    private final List<String> categories;
    private final String countryIso;
    /**
     * Real and shadow numbers are separate lists, and getPhoneNumbers returns only the real ones.
     */
    private final List<String> realNumber;
    private final String businessType;
    private final List<String> shadowNumber;
    /**
     * Both ranks are Strings, so compared as text "9" ranks above "10", because '9' follows '1'.
     */
    private final String weight;
    private final String categoryWeight;
    /**
     * Extra contact numbers form a third list, kept apart from the real and shadow numbers.
     */
    private final List<String> contactAdditionalNumbers;
    /**
     * No format check on the base URL happens in this class.
     */
    private final String baseUrl;
    /**
     * Part of equality, so one IVR loaded under two server indexes gives two unequal objects.
     */
    private final int serverIndex;
    /**
     * Fifteen reference parameters are checked, and only the int serverIndex goes unchecked. The
     * four list parameters are stored as passed, without a copy.
     */
    public Ivr(final String ivrId, final String ivrOldId, final JsonObject name, final String keywords, final String logoUrl, final String category, final List<String> categories, final String countryIso, final List<String> realNumber, final String businessType, final List<String> shadowNumber, final String weight, final String categoryWeight, final List<String> contactAdditionalNumbers, final String baseUrl, final int serverIndex) {
        Checks.requireParameter(ivrId, "ivr_id");
        Checks.requireParameter(ivrOldId, "ivr_old_id");
        Checks.requireParameter(name, "name");
        Checks.requireParameter(keywords, "keywords");
        Checks.requireParameter(logoUrl, "logo_url");
        Checks.requireParameter(category, "category");
        Checks.requireParameter(categories, "categories");
        Checks.requireParameter(countryIso, "country_iso");
        Checks.requireParameter(realNumber, "real_number");
        Checks.requireParameter(businessType, "business_type");
        Checks.requireParameter(shadowNumber, "shadow_number");
        Checks.requireParameter(weight, "weight");
        Checks.requireParameter(categoryWeight, "category_weight");
        Checks.requireParameter(contactAdditionalNumbers, "contact_additional_numbers");
        Checks.requireParameter(baseUrl, "base_url");
        this.ivrId = ivrId;
        this.ivrOldId = ivrOldId;
        this.name = name;
        this.keywords = keywords;
        this.logoUrl = logoUrl;
        this.category = category;
        this.categories = categories;
        this.countryIso = countryIso;
        this.realNumber = realNumber;
        this.businessType = businessType;
        this.shadowNumber = shadowNumber;
        this.weight = weight;
        this.categoryWeight = categoryWeight;
        this.contactAdditionalNumbers = contactAdditionalNumbers;
        this.baseUrl = baseUrl;
        this.serverIndex = serverIndex;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getBusinessType() {
        return businessType;
    }

    public final String getCategory() {
        return category;
    }

    public final List<String> getContactAdditionalNumbers() {
        return contactAdditionalNumbers;
    }

    public final String getCountryIso() {
        return countryIso;
    }

    public final String getIvrId() {
        return ivrId;
    }

    public final String getKeywords() {
        return keywords;
    }

    public final String getLogoUrl() {
        return logoUrl;
    }

    public final JsonObject getName() {
        return name;
    }

    /**
     * The localized name under its older name, read by the list sorting in AppHelper.
     */
    public final JsonObject getTitle() {
        return name;
    }

    public final List<String> getRealNumber() {
        return realNumber;
    }

    public final List<String> getShadowNumber() {
        return shadowNumber;
    }

    /*
     * Older names the list adapters read.
     */
    public final String getId() {
        return ivrId;
    }

    public final String getCountryCode() {
        return countryIso;
    }

    public final List<String> getPhoneNumbers() {
        return realNumber;
    }

    public final String getLogo() {
        return logoUrl;
    }

    /**
     * The rank within its category; AppHelper.sortEntriesByName puts the highest first (as text,
     * like the database's ordering of this column).
     */
    public final String getAltName() {
        return categoryWeight;
    }

    /**
     * The rank in the whole directory; AppHelper.sortEntriesByNameAndDate puts the highest first.
     */
    public final String getDate() {
        return weight;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Ivr))
            return false;
        Ivr that = (Ivr) other;
        // Checks run in declaration order and stop at the first mismatch, so two entries with
        // different ids are told apart after one comparison.
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (!Checks.areEqual(ivrOldId, that.ivrOldId))
            return false;
        if (!Checks.areEqual(name, that.name))
            return false;
        if (!Checks.areEqual(keywords, that.keywords))
            return false;
        if (!Checks.areEqual(logoUrl, that.logoUrl))
            return false;
        if (!Checks.areEqual(category, that.category))
            return false;
        if (!Checks.areEqual(categories, that.categories))
            return false;
        if (!Checks.areEqual(countryIso, that.countryIso))
            return false;
        if (!Checks.areEqual(realNumber, that.realNumber))
            return false;
        if (!Checks.areEqual(businessType, that.businessType))
            return false;
        if (!Checks.areEqual(shadowNumber, that.shadowNumber))
            return false;
        if (!Checks.areEqual(weight, that.weight))
            return false;
        if (!Checks.areEqual(categoryWeight, that.categoryWeight))
            return false;
        if (!Checks.areEqual(contactAdditionalNumbers, that.contactAdditionalNumbers))
            return false;
        if (!Checks.areEqual(baseUrl, that.baseUrl))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with the id hash and adds fifteen more terms in field order, multiplying by 31 at
        // each step with int overflow wrapping; the int serverIndex is added as it is.
        int result = ivrId.hashCode();
        result = 31 * result + ivrOldId.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + keywords.hashCode();
        result = 31 * result + logoUrl.hashCode();
        result = 31 * result + category.hashCode();
        // List hashes depend on element order, so the same categories in another order give
        // another hash.
        result = 31 * result + categories.hashCode();
        result = 31 * result + countryIso.hashCode();
        result = 31 * result + realNumber.hashCode();
        result = 31 * result + businessType.hashCode();
        result = 31 * result + shadowNumber.hashCode();
        result = 31 * result + weight.hashCode();
        result = 31 * result + categoryWeight.hashCode();
        result = 31 * result + contactAdditionalNumbers.hashCode();
        result = 31 * result + baseUrl.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, phone number lists included, under the snake_case names used in the
        // constructor checks.
        return "Ivr(ivr_id=" + ivrId + ", ivr_old_id=" + ivrOldId + ", name=" + name + ", keywords=" + keywords + ", logo_url=" + logoUrl + ", category=" + category + ", categories=" + categories + ", country_iso=" + countryIso + ", real_number=" + realNumber + ", business_type=" + businessType + ", shadow_number=" + shadowNumber + ", weight=" + weight + ", category_weight=" + categoryWeight + ", contact_additional_numbers=" + contactAdditionalNumbers + ", base_url=" + baseUrl + ", server_index=" + serverIndex + ")";
    }
}
