/*
 * Keeps the app's shared lookup maps, grouped lists and cached JSON arrays in one instance, built
 * when the class loads and reached only through getInstance. Every collection starts empty and is
 * returned as the live object, so callers fill and read it in place; no method here adds, removes
 * or copies entries. Many accessors are aliases, and a write made through one name shows up
 * through every other name for the same field. Only the primary, secondary and extra JSON arrays
 * can be swapped for new objects, through their setters; every other field keeps the collection
 * created here.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Category;
import app.model.Category2;
import app.model.Banner;
import app.model.Ivr;
import app.model.Category3;
import app.model.Language;
import app.model.FieldValue;

import app.model.Coupon;

public class AppData {
    /**
     * Built during class initialization, which the JVM runs once, so getInstance never needs a
     * null check or a lock to create it.
     */
    private static final AppData INSTANCE = new AppData();

    // Ivr and category lookups
    private HashMap<String, Ivr> entriesById = new HashMap<>();
    /**
     * Reached both as getEntriesByName and getMapTypeC. The list of name keys beside it is reached
     * as getNames and getKeysListTypeC, and nothing here keeps the map and the list in step.
     */
    private HashMap<String, Ivr> entriesByName = new HashMap<>();
    private List<String> names = new ArrayList<>();
    /**
     * Reached as getEntriesByCode and getMapTypeB, and codes as getCodes and getKeysListTypeB. As
     * with the name pair, a caller adding to one has to add to the other itself if the two are to
     * match.
     */
    private HashMap<String, Ivr> entriesByCode = new HashMap<>();
    private List<String> codes = new ArrayList<>();
    /**
     * One map behind three accessors: getCategoriesByKey, getCategoryMap and getCEntries.
     */
    private HashMap<String, Category> categoriesByKey = new HashMap<>();

    // Lists grouped by key
    private HashMap<String, List<Ivr>> ivrListsByKey = new HashMap<>();
    /**
     * Also returned by getListsByB. It is distinct from ivrListsByKey above, which
     * getEntriesByCountry returns.
     */
    private HashMap<String, List<Ivr>> secondaryIvrListsByKey = new HashMap<>();
    /**
     * Also returned by getCategoriesByCountry.
     */
    private HashMap<String, List<Category>> categoryListsByKey = new HashMap<>();
    /**
     * Also returned by getIvrsByCountry, so getIvrsByCountry and getEntriesByCountry give two
     * separate maps despite their similar names.
     */
    private HashMap<String, List<Ivr>> extraIvrListsByKey = new HashMap<>();

    // Nested maps
    private HashMap<String, HashMap<String, List<Ivr>>> nestedIvrLists = new HashMap<>();
    /**
     * Two levels: an outer key picks an inner map, whose key picks the list. This one is also
     * getNestedL, while nestedIvrLists above is getNestedK and nestedCategoryLists below is
     * getNestedC.
     */
    private HashMap<String, HashMap<String, List<Ivr>>> secondaryNestedIvrLists = new HashMap<>();
    private HashMap<String, HashMap<String, List<Category>>> nestedCategoryLists = new HashMap<>();

    // Other lists
    private List<Ivr> allEntries = new ArrayList<>();
    private List<Language> items = new ArrayList<>();
    private List<Language> otherItems = new ArrayList<>();
    /**
     * Also returned by getIsoCodes.
     */
    private List<String> keys = new ArrayList<>();
    private List<Category> extraCategories = new ArrayList<>();
    private List<Category> otherCategories = new ArrayList<>();
    /**
     * Also returned by getTopItems; category2Items below is also getTopCategories.
     */
    private List<Category3> category3Items = new ArrayList<>();
    private List<Category2> category2Items = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    /**
     * Also returned by getOperatorBanners, while banners above has only getBanners.
     */
    private List<Banner> otherBanners = new ArrayList<>();

    // JSON data
    private JSONObject json = new JSONObject();
    /**
     * Written by setPrimaryJsonArray or setMyCouponsJson and read by getPrimaryJsonArray or
     * getMyCouponsJson. Whichever setter runs last decides what both getters return.
     */
    private JSONArray primaryJsonArray = new JSONArray();
    /**
     * Same pattern for the secondary array: setSecondaryJsonArray and setSpecialCouponsJson write
     * it, and getSecondaryJsonArray and getSpecialCouponsJson read it.
     */
    private JSONArray secondaryJsonArray = new JSONArray();
    /**
     * Written by both setExtraJsonArray and setCategoriesJson.
     */
    private JSONArray extraJsonArray = new JSONArray();
    private JSONArray otherJsonArray = new JSONArray();

    // Remaining maps and lists
    private HashMap<String, Object> objects = new HashMap<>();
    /**
     * Returned by getFieldValuesByKey, getPMap and getFieldMap; the flat list below is also
     * getPList.
     */
    private HashMap<String, FieldValue> fieldValuesByKey = new HashMap<>();
    private List<FieldValue> fieldValues = new ArrayList<>();
    private List<Object> objectList = new ArrayList<>();
    /**
     * Four accessors share this map: getCouponsByKey, getCouponMap, getCouponsById and getBMap.
     */
    private HashMap<String, Coupon> couponsByKey = new HashMap<>();
    /**
     * Also returned by getCouponsByIso, getAllCoupons and getCouponsByCountry.
     */
    private HashMap<String, List<Coupon>> couponListsByKey = new HashMap<>();
    /**
     * Also returned by getMyCouponsByIso and getMyCoupons.
     */
    private HashMap<String, List<Coupon>> secondaryCouponListsByKey = new HashMap<>();
    /**
     * Also returned by getFavoriteCouponsByIso and getSpecialCoupons.
     */
    private HashMap<String, List<Coupon>> extraCouponListsByKey = new HashMap<>();
    /**
     * Also returned by getCouponsByIvr.
     */
    private HashMap<String, List<Coupon>> otherCouponListsByKey = new HashMap<>();
    /**
     * Also returned by getCategoryList and getSubscriptionCategories.
     */
    private List<Category> categoryItems = new ArrayList<>();
    private HashMap<String, List<Ivr>> otherIvrListsByKey = new HashMap<>();
    /**
     * Also returned by getCouponNames.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Also returned by getCouponsByName. This is a different map from couponsByKey, which sits
     * behind the four id-style accessors.
     */
    private HashMap<String, Coupon> otherCouponsByKey = new HashMap<>();

    /**
     * Private, so INSTANCE is the only AppData the program can build through normal calls.
     */
    private AppData() {
    }

    public static AppData getInstance() {
        return INSTANCE;
    }

    /**
     * Like every getter here, this hands back the field itself, so a put or clear by the caller
     * changes what every other caller sees.
     */
    public HashMap<String, Ivr> getEntriesById() {
        return entriesById;
    }

    public HashMap<String, Ivr> getEntriesByName() {
        return entriesByName;
    }

    public List<String> getNames() {
        return names;
    }

    public HashMap<String, List<Ivr>> getIvrListsByKey() {
        return ivrListsByKey;
    }

    public HashMap<String, Ivr> getEntriesByCode() {
        return entriesByCode;
    }

    public List<String> getCodes() {
        return codes;
    }

    public HashMap<String, Category> getCategoriesByKey() {
        return categoriesByKey;
    }

    public HashMap<String, List<Ivr>> getSecondaryIvrListsByKey() {
        return secondaryIvrListsByKey;
    }

    public HashMap<String, HashMap<String, List<Ivr>>> getNestedIvrLists() {
        return nestedIvrLists;
    }

    public HashMap<String, HashMap<String, List<Ivr>>> getSecondaryNestedIvrLists() {
        return secondaryNestedIvrLists;
    }

    public HashMap<String, HashMap<String, List<Category>>> getNestedCategoryLists() {
        return nestedCategoryLists;
    }

    public List<Ivr> getAllEntries() {
        return allEntries;
    }

    public List<Language> getItems() {
        return items;
    }

    public List<Language> getOtherItems() {
        return otherItems;
    }

    public List<Category> getCategoryItems() {
        return categoryItems;
    }

    public List<Category3> getCategory3Items() {
        return category3Items;
    }

    public List<Category2> getCategory2Items() {
        return category2Items;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Banner> getOtherBanners() {
        return otherBanners;
    }

    public JSONArray getPrimaryJsonArray() {
        return primaryJsonArray;
    }

    public JSONArray getSecondaryJsonArray() {
        return secondaryJsonArray;
    }

    /**
     * Swaps the reference instead of copying into the old array. A caller still holding the array
     * from an earlier get keeps the old contents and does not see the new ones.
     */
    public void setPrimaryJsonArray(JSONArray primaryJsonArray) {
        this.primaryJsonArray = primaryJsonArray;
    }

    public void setExtraJsonArray(JSONArray extraJsonArray) {
        this.extraJsonArray = extraJsonArray;
    }

    public void setSecondaryJsonArray(JSONArray secondaryJsonArray) {
        this.secondaryJsonArray = secondaryJsonArray;
    }

    public HashMap<String, FieldValue> getFieldValuesByKey() {
        return fieldValuesByKey;
    }

    public List<FieldValue> getFieldValues() {
        return fieldValues;
    }

    public HashMap<String, List<Category>> getCategoryListsByKey() {
        return categoryListsByKey;
    }

    public List<String> getKeys() {
        return keys;
    }

    public HashMap<String, Coupon> getCouponsByKey() {
        return couponsByKey;
    }

    public HashMap<String, List<Coupon>> getCouponListsByKey() {
        return couponListsByKey;
    }

    public HashMap<String, List<Coupon>> getSecondaryCouponListsByKey() {
        return secondaryCouponListsByKey;
    }

    public HashMap<String, List<Coupon>> getExtraCouponListsByKey() {
        return extraCouponListsByKey;
    }

    public HashMap<String, List<Coupon>> getOtherCouponListsByKey() {
        return otherCouponListsByKey;
    }

    public HashMap<String, List<Ivr>> getExtraIvrListsByKey() {
        return extraIvrListsByKey;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public HashMap<String, Coupon> getOtherCouponsByKey() {
        return otherCouponsByKey;
    }

    /*
     * The names the callers use. Each returns one of the collections above, so the name a caller
     * fills and the name another caller reads reach the same data.
     */

    // Coupons by id, by joined lower-case name, by ivr id, and their names
    public HashMap<String, Coupon> getCouponMap() {
        return couponsByKey;
    }

    public HashMap<String, Coupon> getCouponsById() {
        return couponsByKey;
    }

    public HashMap<String, Coupon> getBMap() {
        return couponsByKey;
    }

    public HashMap<String, Coupon> getCouponsByName() {
        return otherCouponsByKey;
    }

    public List<String> getCouponNames() {
        return stringList;
    }

    public HashMap<String, List<Coupon>> getCouponsByIvr() {
        return otherCouponListsByKey;
    }

    // Coupon lists by country: all, my and special (favourite) coupons
    public HashMap<String, List<Coupon>> getCouponsByIso() {
        return couponListsByKey;
    }

    public HashMap<String, List<Coupon>> getAllCoupons() {
        return couponListsByKey;
    }

    public HashMap<String, List<Coupon>> getCouponsByCountry() {
        return couponListsByKey;
    }

    public HashMap<String, List<Coupon>> getMyCouponsByIso() {
        return secondaryCouponListsByKey;
    }

    public HashMap<String, List<Coupon>> getMyCoupons() {
        return secondaryCouponListsByKey;
    }

    public HashMap<String, List<Coupon>> getFavoriteCouponsByIso() {
        return extraCouponListsByKey;
    }

    public HashMap<String, List<Coupon>> getSpecialCoupons() {
        return extraCouponListsByKey;
    }

    public List<String> getIsoCodes() {
        return keys;
    }

    // Cached JSON of my coupons, special coupons and coupon categories
    public JSONArray getMyCouponsJson() {
        return primaryJsonArray;
    }

    /**
     * Writes the same field as setPrimaryJsonArray. A null argument is stored as is, and later
     * getters then return null instead of the empty array set at construction.
     */
    public void setMyCouponsJson(JSONArray myCouponsJson) {
        this.primaryJsonArray = myCouponsJson;
    }

    public JSONArray getSpecialCouponsJson() {
        return secondaryJsonArray;
    }

    public void setSpecialCouponsJson(JSONArray specialCouponsJson) {
        this.secondaryJsonArray = specialCouponsJson;
    }

    public void setCategoriesJson(JSONArray categoriesJson) {
        this.extraJsonArray = categoriesJson;
    }

    // Categories
    public HashMap<String, Category> getCategoryMap() {
        return categoriesByKey;
    }

    public HashMap<String, Category> getCEntries() {
        return categoriesByKey;
    }

    public List<Category> getCategoryList() {
        return categoryItems;
    }

    public List<Category> getSubscriptionCategories() {
        return categoryItems;
    }

    public HashMap<String, List<Category>> getCategoriesByCountry() {
        return categoryListsByKey;
    }

    public HashMap<String, HashMap<String, List<Category>>> getNestedC() {
        return nestedCategoryLists;
    }

    public List<Category3> getTopItems() {
        return category3Items;
    }

    public List<Category2> getTopCategories() {
        return category2Items;
    }

    public List<Banner> getOperatorBanners() {
        return otherBanners;
    }

    // Ivr lookups and lists
    public HashMap<String, HashMap<String, List<Ivr>>> getNestedK() {
        return nestedIvrLists;
    }

    public HashMap<String, HashMap<String, List<Ivr>>> getNestedL() {
        return secondaryNestedIvrLists;
    }

    public HashMap<String, List<Ivr>> getEntriesByCountry() {
        return ivrListsByKey;
    }

    public HashMap<String, List<Ivr>> getListsByB() {
        return secondaryIvrListsByKey;
    }

    public HashMap<String, List<Ivr>> getIvrsByCountry() {
        return extraIvrListsByKey;
    }

    // Search keys: names are matched first (type C), then codes (type B)
    public List<String> getKeysListTypeC() {
        return names;
    }

    public HashMap<String, Ivr> getMapTypeC() {
        return entriesByName;
    }

    public List<String> getKeysListTypeB() {
        return codes;
    }

    public HashMap<String, Ivr> getMapTypeB() {
        return entriesByCode;
    }

    // Registration field values
    public HashMap<String, FieldValue> getPMap() {
        return fieldValuesByKey;
    }

    public HashMap<String, FieldValue> getFieldMap() {
        return fieldValuesByKey;
    }

    public List<FieldValue> getPList() {
        return fieldValues;
    }
}
