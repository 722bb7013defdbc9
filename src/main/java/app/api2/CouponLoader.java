/*
 * Rebuilds the in-memory coupon indexes kept in AppData from the provider's coupons table and from
 * JSON cached in Prefs, and writes the user's edits back to the provider. cacheCoupons queries the
 * coupons of one server index with optional equality and inequality filters. It builds maps by id,
 * by IVR id and by lowercased name text, refills the per-ISO lists and copies the maps into
 * AppData. It then reapplies favorites and the user's coupons from the cached JSON. Those restores
 * look coupons up in AppData's coupon map, so they must run after the copy. reload separately
 * restores categories and subscriptions from the cache.
 */
package app.api2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;

import com.renmera.phoneivr.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.model.Coupon;
import app.data.AppData;
import app.model.Category;
import app.model.FieldValue;
import app.helper.DebugLog;
import app.helpers.Prefs;
import app.helpers.UserSession;
import com.renmera.phoneivr.db.IVRContentProvider;
import app.statistic.Statistic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose methods mostly read and write the shared AppData instance, so callers see
 * results through AppData rather than through return values.
 */
public final class CouponLoader {

    private static final CouponLoader INSTANCE = new CouponLoader();
    /**
     * Fourteen days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
     */
    private final long RETENTION_MILLIS = 14 * 24 * 60 * 60 * 1000L;

    private CouponLoader() {
    }

    /**
     * Builds a selection in which every value in whereValuesList[i] must equal whereColumns[i] and
     * every value in negativeValuesList[i] must differ from negativeColumns[i]. All terms are
     * joined by "and". For example, columns {a}, values [{x, y}], no negatives and index 2 give: a
     * = 'x' and a = 'y' and server_index=2. The value lists are indexed by column position, so
     * each list needs at least as many entries as its column array.
     */
    private Cursor queryWithFilters(Context c, Uri uri, String[] projection, String[] whereColumns,
                                    List<String[]> whereValuesList, String[] negativeColumns,
                                    List<String[]> negativeValuesList, String serverIndexStr, int serverIndex) {
        StringBuilder selection = new StringBuilder();
        if (whereColumns != null && whereColumns.length > 0 && whereValuesList != null &&
                whereValuesList.size() > 0) {
            for (int i = 0; i < whereColumns.length; i++) {
                String column = whereColumns[i];
                String[] uniqueValues = whereValuesList.get(i);
                for (String value : uniqueValues) {
                    selection.append(column);
                    selection.append(" = ");
                    selection.append("'").append(value).append("'");
                    selection.append(" and ");
                }
            }
        }
        if (negativeColumns != null && negativeColumns.length > 0 && negativeValuesList != null &&
                negativeValuesList.size() > 0) {
            for (int i = 0; i < negativeColumns.length; i++) {
                String column = negativeColumns[i];
                String[] uniqueValues = negativeValuesList.get(i);
                for (String value : uniqueValues) {
                    selection.append(column);
                    selection.append(" != ");
                    selection.append("'").append(value).append("'");
                    selection.append(" and ");
                }
            }
        }
        // Every term above ends with " and ", so this server index term must always come last.
        selection.append(serverIndexStr);
        selection.append("=");
        selection.append(serverIndex);
        return c.getContentResolver().query(uri, projection, selection.toString(), null, null);
    }

    public static CouponLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds AppData's category list in the order of the cached JSON, reusing the Category
     * objects already in the category map; ids missing from the map are dropped. A subscribe value
     * of 1 sets the flag, while any other value leaves the category's current flag unchanged.
     */
    private void restoreSubscriptions(JSONArray categoriesJson) {
        AppData.getInstance().getCategoryList().clear();
        JSONObject obj;
        for (int i = 0; i < categoriesJson.length(); i++) {
            obj = categoriesJson.optJSONObject(i);
            if (obj != null) {
                String id = obj.optString("id", "");
                int subscribe = obj.optInt("subscribe", 0);
                Category category = AppData.getInstance().getCategoryMap().get(id);
                if (category != null) {
                    if (subscribe == 1)
                        category.setSubscribed(true);
                    AppData.getInstance().getCategoryList().add(category);
                }
            }
        }
    }

    /**
     * Marks each coupon listed in the cached my-coupons JSON as the user's, sets its code and
     * image URLs, and appends it to that ISO's my-coupons list.
     */
    private void restoreCouponImages() {
        JSONArray myCouponsJson = AppData.getInstance().getMyCouponsJson();
        JSONObject obj;
        // These are declared outside the loop and reset for each entry. An entry with fewer than
        // two image URLs therefore gets empty URLs.
        String imgUrl1, imgUrl2;
        for (int i = 0; i < myCouponsJson.length(); i++) {
            imgUrl1 = "";
            imgUrl2 = "";
            obj = myCouponsJson.optJSONObject(i);
            if (obj != null) {
                String id = obj.optString("id", "");
                String code = obj.optString("code", "");
                JSONArray imageUrls = obj.optJSONArray("img_urls");
                if (imageUrls != null && imageUrls.length() > 1) {
                    imgUrl1 = imageUrls.optString(0, "");
                    imgUrl2 = imageUrls.optString(1, "");
                }
                Coupon coupon = AppData.getInstance().getCouponMap().get(id);
                if (coupon != null) {
                    coupon.setMyCoupon(true);
                    coupon.setCode(code);
                    coupon.setFirstImageUrl(imgUrl1);
                    coupon.setSecondImageUrl(imgUrl2);
                    // No list is created for an unknown ISO, so such coupons are flagged but not
                    // listed.
                    List<Coupon> couponsList = AppData.getInstance().getMyCouponsByIso().get(coupon.getIso());
                    if (couponsList != null) {
                        couponsList.add(coupon);
                    }
                }
            }
        }
    }

    /**
     * The cached special-coupons JSON is a flat array of coupon ids. Each id found in the coupon
     * map is flagged as a favorite and added to its ISO's favorite list if that list exists.
     * Unknown ids are skipped.
     */
    private void restoreFavorites() {
        JSONArray specialCouponsJson = AppData.getInstance().getSpecialCouponsJson();
        for (int i = 0; i < specialCouponsJson.length(); i++) {
            String favourite = specialCouponsJson.optString(i, "");
            Coupon coupon = AppData.getInstance().getCouponMap().get(favourite);
            if (coupon != null) {
                coupon.setFavorite(true);
                List<Coupon> couponsList = AppData.getInstance().getFavoriteCouponsByIso().get(coupon.getIso());
                if (couponsList != null) {
                    couponsList.add(coupon);
                }
            }
        }
    }

    /**
     * Reads the cached categories object from Prefs, stores its categories array in AppData and
     * restores subscriptions from it. A missing array leaves AppData's categories untouched, and
     * invalid JSON is only printed.
     */
    private void loadCouponsFromCache() {
        try {
            JSONObject jsonObject = new JSONObject(Prefs
                    .getCouponsCategories(MyApplication.getAppContext()));
            final JSONArray categoriesJson = jsonObject.optJSONArray(UserSession.categoriesKey);
            if (categoriesJson != null) {
                AppData.getInstance().setCategoriesJson(categoriesJson);
                restoreSubscriptions(categoriesJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached my-coupons array from Prefs into AppData, where restoreCouponImages reads
     * it. If the JSON is invalid, AppData keeps its previous array.
     */
    private void loadStatisticsFromCache() {
        try {
            JSONArray myCouponsJson = new JSONArray(Prefs.getMyCoupons(MyApplication.getAppContext()));
            AppData.getInstance().setMyCouponsJson(myCouponsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached special-coupons array from Prefs into AppData, where restoreFavorites
     * reads it. If the JSON is invalid, AppData keeps its previous array.
     */
    private void loadIvrsFromCache() {
        try {
            JSONArray specialCouponsJson = new JSONArray(Prefs.getSpecialCoupons(MyApplication.getAppContext()));
            AppData.getInstance().setSpecialCouponsJson(specialCouponsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteStatistic(Context context, String statisticId, int serverIndex) {
        String where = "statistic_id=?";
        where += " and server_index=?";
        // Deletes the statistic rows with this id for one server index, passing the index as a
        // string argument.
        context.getContentResolver().delete(IVRContentProvider.statisticsUri, where, new String[]{statisticId, "" + serverIndex});
    }

    /**
     * holidayOnly and holidayOnlyList are passed to queryWithFilters as the equality filters, and
     * order and ordersList as the inequality filters.
     */
    public void cacheCoupons(Context c, int serverIndex, String[] holidayOnly, List<String[]> holidayOnlyList, String[] order, List<String[]> ordersList) {
        final String[] projection = new String[]{"coupon_id", "image_url", "end_date", "ivr_id",
                "discount", "category_id", "description_short", "name", "slides", "description_url",
                "privacy_policy_url", "weight", "my_code", "barcode", "qr_code", "iso", "server_index"};
        final Cursor cursor = queryWithFilters(c, IVRContentProvider.couponsUri, projection,
                holidayOnly, holidayOnlyList, order, ordersList, "server_index", serverIndex);
        if (cursor == null) {
            // A null cursor returns before AppData is touched, so the previous coupons stay in
            // place.
            return;
        }
        // These maps are filled locally and copied into AppData only after the cursor has been
        // fully read.
        Map<String, Coupon> couponMap = new HashMap<>();
        Map<String, List<Coupon>> couponsByIvr = new HashMap<>();
        Map<String, List<Coupon>> couponsByIso = AppData.getInstance().getCouponsByIso();
        Map<String, List<Coupon>> myCouponsByIso = AppData.getInstance().getMyCouponsByIso();
        Map<String, List<Coupon>> favoriteCouponsByIso = AppData.getInstance().getFavoriteCouponsByIso();
        Map<String, Coupon> couponsByName = new HashMap<>();
        List<String> stringList = new ArrayList<>();
        List<String> keysList = new ArrayList<>(AppData.getInstance().getIsoCodes());
        for (int i = 0; i < keysList.size(); i++) {
            // The per-ISO lists are looked up by upper-case code. They are emptied here, before
            // the scan, but the list objects themselves are kept.
            List<Coupon> couponsList = couponsByIso.get(keysList.get(i).toUpperCase());
            if (couponsList != null) {
                couponsList.clear();
            }
            couponsList = myCouponsByIso.get(keysList.get(i).toUpperCase());
            if (couponsList != null) {
                couponsList.clear();
            }
            couponsList = favoriteCouponsByIso.get(keysList.get(i).toUpperCase());
            if (couponsList != null) {
                couponsList.clear();
            }
        }
        StringBuilder sb = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("coupon_id"));
                String url = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                long endDate = cursor.getLong(cursor.getColumnIndexOrThrow("end_date"));
                String idNumber = cursor.getString(cursor.getColumnIndexOrThrow("ivr_id"));
                String amount = cursor.getString(cursor.getColumnIndexOrThrow("discount"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("category_id"));
                String descriptionShort = cursor.getString(cursor.getColumnIndexOrThrow("description_short"));
                String nameJson = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String slides = cursor.getString(cursor.getColumnIndexOrThrow("slides"));
                String descriptionUrl = cursor.getString(cursor.getColumnIndexOrThrow("description_url"));
                String privacyPolicyUrl = cursor.getString(cursor.getColumnIndexOrThrow("privacy_policy_url"));
                int weight = cursor.getInt(cursor.getColumnIndexOrThrow("weight"));
                String myCode = cursor.getString(cursor.getColumnIndexOrThrow("my_code"));
                String barcode = cursor.getString(cursor.getColumnIndexOrThrow("barcode"));
                String qrCode = cursor.getString(cursor.getColumnIndexOrThrow("qr_code"));
                String iso = cursor.getString(cursor.getColumnIndexOrThrow("iso"));
                String serverIndexStr = cursor.getString(cursor.getColumnIndexOrThrow("server_index"));
                // Rows in category 3 are skipped unless the session allows that category, so they
                // appear in none of the maps.
                if (!UserSession.categoryThreeAllowed && time.equals("3")) continue;
                // Formats the end date, given in epoch milliseconds, as day.month.year, a line
                // break, then hours:minutes in the device's time zone.
                String date = DateFormat.format("dd.MM.yyyy \nHH:mm", endDate).toString();
                Coupon coupon = new Coupon(id, url, endDate, date, idNumber, amount, time, descriptionShort,
                        nameJson, slides, descriptionUrl, privacyPolicyUrl, weight, serverIndexStr, myCode, barcode, qrCode, iso);
                // A repeated coupon_id overwrites the earlier entry in the id map, but both rows
                // stay in the ISO and IVR lists.
                couponMap.put(id, coupon);
                // A coupon is added only when a list already exists under the ISO exactly as
                // stored in the row; no list is created here.
                List<Coupon> couponsList = couponsByIso.get(iso);
                if (couponsList != null) {
                    couponsList.add(coupon);
                }
                couponsList = couponsByIvr.get(idNumber);
                if (couponsList == null) {
                    couponsList = new ArrayList<>();
                    couponsByIvr.put(idNumber, couponsList);
                }
                couponsList.add(coupon);
                // The builder is reused across rows, so it is reset first. The name key is every
                // value of the name JSON object followed by a space, so {"en":"Spa","fr":"Spa"}
                // gives "spa spa " after lowercasing.
                sb.setLength(0);
                try {
                    JSONObject nameJsonObj = new JSONObject(nameJson);
                    Iterator<String> it = nameJsonObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        sb.append(nameJsonObj.get(key)).append(" ");
                    }
                } catch (JSONException err) {
                    // Name JSON that cannot be parsed leaves the key empty or partial, and the
                    // coupon is still indexed under that key.
                    DebugLog.log("name json error", "couponId " + id + " " + err.getMessage());
                }
                // Coupons with identical name text overwrite one another in couponsByName, while
                // stringList keeps one entry per row, duplicates included.
                couponsByName.put(sb.toString().toLowerCase(), coupon);
                stringList.add(sb.toString().toLowerCase());
            }
        } catch (Exception e) {
            DebugLog.log("cursor error", "getAllCouponsAndInit " + e.getMessage());
            // A read error returns before the copy and the restores. AppData keeps its old maps,
            // but the per-ISO lists already hold whatever rows were read.
            return;
        } finally {
            cursor.close();
        }
        // Clearing and then calling putAll keeps AppData's own map instances and replaces only
        // their contents.
        AppData.getInstance().getCouponMap().clear();
        AppData.getInstance().getCouponMap().putAll(couponMap);
        AppData.getInstance().getCouponsByIvr().clear();
        AppData.getInstance().getCouponsByIvr().putAll(couponsByIvr);
        AppData.getInstance().getCouponsByName().clear();
        AppData.getInstance().getCouponsByName().putAll(couponsByName);
        AppData.getInstance().getCouponNames().clear();
        AppData.getInstance().getCouponNames().addAll(stringList);
        // The cached JSON is loaded first, because the two restores read it from AppData and look
        // coupons up in the map that was just filled.
        loadStatisticsFromCache();
        loadIvrsFromCache();
        restoreFavorites();
        restoreCouponImages();
    }

    /**
     * Returns every statistic row for the server index as a Statistic built from its id and raw
     * JSON. A null cursor or a read error gives an empty list, never null, and rows read before an
     * error are discarded.
     */
    List<Statistic> getRegistrationFields(Context c, int serverIndex) {
        final String[] projection = new String[]{"statistic_json", "statistic_id"};
        final Cursor cursor = queryWithFilters(c, IVRContentProvider.statisticsUri, projection,
                null, null, null, null, "server_index", serverIndex);
        if (cursor == null) {
            return new ArrayList<>();
        }
        List<Statistic> registrationsFields = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String statisticJson = cursor.getString(cursor.getColumnIndexOrThrow("statistic_json"));
                String statisticId = cursor.getString(cursor.getColumnIndexOrThrow("statistic_id"));
                registrationsFields.add(new Statistic(statisticId, statisticJson));
            }
        } catch (Exception e) {
            DebugLog.log("cursor error", "getRegistrationsFields " + e.getMessage());
            return new ArrayList<>();
        } finally {
            cursor.close();
        }
        return registrationsFields;
    }

    public void reload() {
        // Re-reads only categories and subscriptions; the coupons are not queried again.
        loadCouponsFromCache();
    }

    public void updateCouponCodes(Context context, Coupon coupon) {
        final ContentValues values = new ContentValues();
        values.put("my_code", coupon.getMyCode());
        values.put("barcode", coupon.getBarcode());
        values.put("qr_code", coupon.getQrCode());
        // Writes the coupon's code, barcode and QR code to every row with its coupon_id, where
        // cacheCoupons later reads them as my_code, barcode and qr_code.
        context.getContentResolver().update(IVRContentProvider.couponsUri, values, "coupon_id=?",
                new String[]{coupon.getCouponId()});
    }

    public void updateFieldValues(Context context) {
        List<FieldValue> fieldValues = AppData.getInstance().getFieldValues();
        // Issues one update per FieldValue, matching rows by field_id. A value with no matching
        // row changes nothing.
        for (FieldValue value : fieldValues) {
            final ContentValues values = new ContentValues();
            values.put("field_value", value.getValue());
            context.getContentResolver().update(IVRContentProvider.registrationFieldsUri, values,
                    "field_id=?", new String[]{value.getFieldId()});
        }
    }
}
