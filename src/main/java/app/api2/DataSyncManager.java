/*
 * Pulls coupons, coupon categories, app configuration and a user id from the server through
 * HttpClient calls whose get and post return the body directly, and pushes stored statistics back.
 * Each fetch picks a URL from a per-server array in Definitions by an index, adds the update time
 * saved in Prefs so the server returns only changes, and sends identity headers from UserSession.
 * syncCoupons and syncCategories parse the reply, write it into Prefs or into the coupons table
 * through the content provider, and only then store the new update time, so an unparsable reply
 * leaves the next request asking from the old time. One shared instance is reached through
 * getInstance.
 */
package app.api2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helpers.Prefs;
import app.helpers.UserSession;
import app.helper.DebugLog;
import com.renmera.phoneivr.db.IVRContentProvider;
import app.statistic.Statistic;
import http.HttpClient;
import app.model.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller class for downloading data from the server and storing it.
 */
public final class DataSyncManager {

    /**
     * Log tag passed to DebugLog for the status messages each fetch writes.
     */
    private final String TAG = DataSyncManager.class.getSimpleName();
    /**
     * Created eagerly; the private constructor keeps other code from making a second instance.
     */
    private static final DataSyncManager INSTANCE = new DataSyncManager();

    private DataSyncManager() {

    }

    /**
     * These headers differ from the session headers: the device id and the app version are fixed
     * strings, and an extra Aram key is sent.
     */
    private Map<String, String> buildHeaders() { // headers for the config request
        // A new map is built on each call, so the user id and email are read at request time, not
        // cached.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", "am");
        headers.put("Aram", "am");
        headers.put("Email", Prefs.getUserEmail(MyApplication.getAppContext()));
        headers.put("Appversion", "2.9.2.2");
        return headers;
    }

    /**
     * Requests coupons for the server chosen by index, changed since the update time Prefs keeps
     * for that index and id. The body is returned whatever the status code; the code is only
     * logged, so syncCoupons may receive an error body and must cope with it.
     */
    private String fetchCoupons(Context context, String id, int index) {
        String lastUpdateTime = Prefs.getCouponsUpdateTime(context, index, id);
        HttpClient client = new HttpClient(new String[][]{
                {"Token", Definitions.jniString},
                {"Userid", UserSession.userId},
                {"Deviceid", UserSession.deviceId}});
        String build;
        // With skipCountryFilter set, the countries parameter is left off the URL altogether.
        if (UserSession.skipCountryFilter) { // no need for country
            build = Definitions.couponsUrls[index] + "?updatetime=" + lastUpdateTime;
        } else {
            // Otherwise countries is a JSON array holding at most one code: countryIso if set,
            // else countryCode, else nothing. Example: countryIso "FR" gives countries=["FR"];
            // both empty gives countries=[].
            String defValue = UserSession.countryCode;
            String selected = UserSession.countryIso;
            JSONArray array = new JSONArray();
            if (!selected.equals("")) {
                array.put(selected);
            } else if (!defValue.equals("")) {
                array.put(defValue);
            }
            String country = array.toString();
            build = Definitions.couponsUrls[index] + "?updatetime=" + lastUpdateTime + "&countries=" + country;
        }
        String response = client.get(build);
        if (client.getStatusCode() == 200) {
            DebugLog.log(TAG, "Success (code 200)");
        } else {
            DebugLog.log(TAG, "Error, code " + client.getStatusCode());
        }
        return response;
    }

    /**
     * Same request pattern as fetchCoupons, but for categories: keyed by the subscriptions update
     * time, and sending a single iso value instead of a JSON array.
     */
    private String fetchCategories(Context context, String id, int index) {
        String updateTime = Prefs.getCouponsSubscriptionsUpdateTime(context, index, id);
        HttpClient client = new HttpClient(new String[][]{
                {"Token", Definitions.jniString},
                {"Userid", UserSession.userId},
                {"Deviceid", UserSession.deviceId}});
        String defValue = UserSession.countryCode;
        String selected = UserSession.countryIso;
        // iso is countryIso when set, otherwise countryCode, which may itself be empty and then
        // yields "&iso=" with no value.
        if (!selected.equals("")) {
            defValue = selected;
        } else if (defValue.equals("")) {
            defValue = "";
        }
        String path = Definitions.categoriesUrls[index] + "?updatetime=" + updateTime + "&iso=" + defValue;
        String response = client.get(path);
        if (client.getStatusCode() == 200) {
            DebugLog.log(TAG, "Success (code 200)");
        } else {
            DebugLog.log(TAG, "Error, code " + client.getStatusCode());
        }
        return response;
    }

    public static DataSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the rows of uri whose colIndex equals index and whose colTable is one of ids, with
     * every value bound as a selection argument. Example from saveCoupons: ids ["7","9"] and index
     * 2 give "server_index =? AND coupon_id IN(?,?)" with args ["2","7","9"].
     */
    private void deleteByIds(Context context, Uri uri, String colTable, String colIndex, JSONArray ids, int index) {
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(Integer.toString(index));
        StringBuilder builder = new StringBuilder();
        builder.append(colIndex).append(" =? AND ").append(colTable);
        String text = "";
        try {
            // The first id is read before the loop, so the placeholder list starts with exactly
            // one "?" and each later id adds ",?". If this read fails, the first argument is the
            // empty string.
            text = ids.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ids are bound as selection arguments
        builder.append(" IN(?");
        selectionArgs.add(text);
        for (int i = 1; i < ids.length(); i ++) {
            try {
                // An id that cannot be read is skipped for both the argument and the placeholder,
                // which keeps their counts equal.
                selectionArgs.add(ids.getString(i));
                builder.append(",?");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        builder.append(")");
        String sql = builder.toString();
        context.getContentResolver().delete(uri, sql, selectionArgs.toArray(new String[0]));
    }

    /**
     * Replaces the stored coupons of one server index. First every incoming coupon id is appended
     * to deleted, then all listed ids are deleted in one call, then each coupon is inserted as a
     * new row. The append changes the caller's deleted array.
     */
    private void saveCoupons(Context context, JSONArray coupons, JSONArray deleted, int index) {

        // removing coupons and deleted ids from the database to make sure that there wouldn't be two coupons with same id in database

        for (int j = 0; j < coupons.length(); j ++) {
            try {
                JSONObject JSONObject = coupons.getJSONObject(j);
                // A coupon without an id is not added to the delete list. The insert loop below
                // also skips it, because id is a required field there.
                String field = JSONObject.getString("id");
                deleted.put(field);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Rows are matched on coupon_id within this server_index only, so coupons stored for other
        // indexes are left alone.
        deleteByIds(context, IVRContentProvider.couponsUri, "coupon_id", "server_index", deleted, index);

        for (int i = 0; i < coupons.length(); i ++) {

            JSONObject coupon = null;

            try {
                coupon = coupons.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (coupon != null) {
                ContentValues cv = new ContentValues();
                try {
                    String id = coupon.getString("id");
                    String url = coupon.getString("image");
                    long end = coupon.getLong("end_date");
                    String ivrId = coupon.getString("ivr_id");
                    String discount = coupon.getString("discount");
                    String description = coupon.getString("description_short");
                    String name = coupon.getString("name");
                    String slides = coupon.getString("slides");
                    String descriptionUrl = coupon.getString("description_url");
                    String privacyUrl = coupon.getString("privacy_policy_url");

                    cv.put("coupon_id", id);
                    cv.put("image_url", url);
                    // end_date arrives in seconds and is stored in milliseconds: 1000 becomes
                    // 1000000.
                    cv.put("end_date", end * 1000);
                    cv.put("ivr_id", ivrId);
                    cv.put("discount", discount);
                    cv.put("description_short", description);
                    cv.put("name", name);
                    cv.put("slides", slides);
                    cv.put("description_url", descriptionUrl);
                    cv.put("privacy_policy_url", privacyUrl);
                } catch (JSONException e) {
                    continue; // skip the record if some required field is missing
                }

                // sort_weight and iso are optional. When either is missing, its column is simply
                // not set on the row.
                try {
                    String weight = coupon.getString("sort_weight");
                    cv.put("weight", weight);
                } catch (JSONException e) {

                }

                try {
                    String iso = coupon.getString("iso");
                    cv.put("iso", iso);
                } catch (JSONException e) {

                }

                // server_index tags the row, so a later sync of the same index can find and delete
                // it through deleteByIds.
                cv.put("server_index", index);
                context.getContentResolver().insert(IVRContentProvider.couponsUri, cv);
            }
        }
    }


    /**
     * Returns an empty Config on any status other than 200 and leaves the saved update time
     * as it is.
     */
    public Config fetchConfig() {

        // The URL is built from the update time saved for the current country code and url index,
        // in the form configUrl/iso/<code>/updatetime_android/<time>, and is sent with the fixed
        // headers from buildHeaders.
        Context context = MyApplication.getAppContext();
        final String iso = UserSession.countryCode;
        final int type = Definitions.urlIndex;
        String lastUpdateTime = Prefs.getConfigUpdateTime(context, iso, type);
        Map<String, String> headers = buildHeaders();
        HttpClient client = new HttpClient(headers);
        String path = Definitions.configUrls[type] + "/iso/" + iso + "/updatetime_android/" + lastUpdateTime;
        String response = client.get(path);

        if (client.getStatusCode() == 200) {
            JSONObject root = new JSONObject();
            // If the body is not valid JSON, root stays an empty object, so every field below
            // takes its default and the saved update time becomes "0".
            try {
                root = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String tmpVersion = "2.9.2.2";
            String version = root.optString("version", tmpVersion);
            String tmpUrl = "";
            String dataMiningUrl = root.optString("data_mining_url", tmpUrl);
            String tmpTime = "0";
            String lastDbUpdateTime = root.optString("last_update_time", tmpTime);
            String defaultPolicy = "";
            String privacyPolicy = root.optString("privacy_policy", defaultPolicy);
            // The privacy policy is also kept in a static field.
            Definitions.lastText = privacyPolicy;
            int defaultClearCache = 0;
            // The flags arrive as numbers and only the value 1 counts as true, so 0, 2 or a
            // missing key all give false.
            boolean clearCache = root.optInt("clear_cache", defaultClearCache) == 1;
            int defaultRegistrationAllowed = 0;
            boolean registrationAllowed = root.optInt("registration_allowed", defaultRegistrationAllowed) == 1;
            int defaultPrivileged = 0;
            boolean privileged = root.optInt("is_privileged", defaultPrivileged) == 1;
            // The time is saved under the same country code and url index used to read it, so the
            // next request asks only for later changes.
            Prefs.setConfigUpdateTime(context, lastDbUpdateTime, iso, type);

            Config result = new Config(registrationAllowed, dataMiningUrl, version, privacyPolicy, clearCache, privileged, lastDbUpdateTime);
            return result;
        } else {
            return new Config(false, "", "", "", false, false, "");
        }
    }

    /**
     * Fetches categories, stores the categories field in Prefs as text, then advances the
     * subscriptions update time that fetchCategories reads. An empty or unparsable response
     * changes nothing.
     */
    public void syncCategories(Context context, String id, int index) {
        // fetching categories changed since the last update time
        String response = fetchCategories(context, id, index);
        if (response != null && !response.equals("")) {

            JSONObject root = null;

            try {
                root = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (root == null)
                return;

            String lastUpdateTime = "";

            try {
                lastUpdateTime = root.getString("last_update_time");
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply without last_update_time still stores "0", so the next request sends
                // updatetime=0.
                lastUpdateTime = "0";
            }

            String categoriesField = "{}";
            // optString returns the value's text form, so a nested object is stored as its JSON
            // text. A missing key stores "{}".
            categoriesField = root.optString("categories", categoriesField);
            Prefs.setCategories(MyApplication.getAppContext(), categoriesField);

            Prefs.setCouponsSubscriptionsUpdateTime(context, lastUpdateTime, index, id);
        }
    }

    /**
     * Fetches coupon changes and applies them. The special_offers and my_coupons fields go to
     * Prefs on every reply that parses, while the coupons table is touched only when coupons or
     * deleted_ids is non-empty.
     */
    public void syncCoupons(Context context, String id, int index) {
        // fetching coupons changed since the last update time
        String response = fetchCoupons(context, id, index);
        if (response != null && !response.equals("")) {

            JSONObject root = null;

            try {
                root = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (root == null)
                return;

            String lastUpdateTime = "";

            try {
                lastUpdateTime = root.getString("last_update_time");
            } catch (JSONException e) {
                e.printStackTrace();
                lastUpdateTime = "0";
            }

            // current downloaded batch of coupons.
            JSONArray coupons = new JSONArray();
            // list of coupons deleted by the server
            JSONArray deleted = new JSONArray();

            // A missing coupons or deleted_ids array leaves the empty array created above, which
            // counts as no change.
            try {
                coupons = root.getJSONArray("coupons");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                deleted = root.getJSONArray("deleted_ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String specialCouponsField = "[]";
            specialCouponsField = root.optString("special_offers", specialCouponsField);
            Prefs.setSpecialCoupons(MyApplication.getAppContext(), specialCouponsField);

            String myCouponsField = "[]";
            myCouponsField = root.optString("my_coupons", myCouponsField);
            Prefs.setMyCoupons(MyApplication.getAppContext(), myCouponsField);

            // With nothing to add or delete, only the list update time is stored. The coupons
            // update time that fetchCoupons reads stays as it was, so the next request sends the
            // same updatetime.
            if (coupons.length() == 0 && deleted.length() == 0) {
                // no new coupons -> finishing
                Prefs.setListUpdateTime(context, lastUpdateTime, index, id);
                return;
            }

            saveCoupons(context, coupons, deleted, index);

            // This is stored after saveCoupons returns, so an exception thrown while saving leaves
            // the old time in place and the next sync downloads the batch again.
            Prefs.setCouponsUpdateTime(context, lastUpdateTime, index, id);
        }
    }

    /**
     * Asks the server for a user id, posting the id saved in Prefs (or "new_user" when none is
     * saved) together with the device id. Returns the server's user_id, or an empty string on a
     * non-200 status, an unparsable body or a missing field.
     */
    public String fetchUserId(Context context, int index) {
        String userId = "";
        HttpClient client = new HttpClient(new String[][]{
                {"Token", Definitions.jniString}});
        JSONObject location = new JSONObject();
        try {
            String kLocation = "new_user";
            String value = Prefs.getUserId(context);
            if (!value.equals("")) {
                kLocation = value;
            }
            location.put("user_id", kLocation);
            location.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String path = Definitions.userIdUrls[index];
        String response = client.post(path, location.toString().getBytes());
        if (client.getStatusCode() == 200) {
            JSONObject serverId = null;
            try {
                serverId = new JSONObject(response);
                String x = "";
                userId = serverId.optString("user_id", x);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * Uploads stored statistics only for the default index; any other index returns true without
     * sending anything. Each record is posted on its own, wrapped in brackets as a one-element
     * JSON array, and deleted locally only after a 200 reply, so failed records stay for the next
     * call.
     */
    public boolean uploadPending(Context context, int index) {
        if (index == Definitions.defaultIndex) {
            CouponLoader loader = CouponLoader.getInstance();
            List<Statistic> statistics = loader.getRegistrationFields(context, index);
            boolean success = true;
            // A failure does not stop the loop. The remaining records are still tried, and the
            // method returns false at the end.
            for (int i = 0, size = statistics.size(); i < size; i ++) {
                Statistic statistic = statistics.get(i);
                HttpClient client = new HttpClient(new String[][]{{"Content-Type", "application/json"}});
                String s = "[" + statistic.getBody() + "]";
                String path = Definitions.emptyStrings[index];
                client.post(path, s.getBytes());
                if (client.getStatusCode() == 200) {
                    loader.deleteStatistic(context, statistic.getId(), index);
                } else {
                    success = false;
                }
            }
            return success;
        }
        return true;
    }
}
