/*
 * Runs the main screen's full load on a background thread and applies it on the main thread.
 * doInBackground fills a fresh Result from the backend endpoints of the slot in index, in this
 * order: lists, IVRs, categories, home data and registration fields. It then reads the favourites
 * from the content provider and runs the coupon sync. A JSON or runtime failure stops that chain
 * but keeps what was read so far, and loaded stays false unless the home data step finished.
 * onPostExecute writes the Result into the AppData singleton only when loaded is true, then
 * notifies the activity if it is still alive.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.db.IVRContentProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api2.CouponLoader;
import app.api2.DataSyncManager;
import app.data.AppData;
import app.helper.DebugLog;
import app.helpers.UserSession;
import app.main.OldMainActivity;
import app.model.Banner;
import app.model.Category;
import app.model.Category2;
import app.model.Category3;
import app.model.Config;
import app.model.FieldValue;
import app.model.Ivr;
import app.model.Language;
import http.HttpClient;
import ui.callback.Refreshable;
import ui.callback.ResultListener;

/**
 * The main screen's data load for the selected server slot: the config, the countries and
 * languages, the whole IVR directory, the categories, the home data of the user's country and the
 * coupons. The lists the tabs read are built from them in AppData; then the config goes to the
 * screen's ResultListener, every tab that is Refreshable reloads and the refresh spinner stops.
 */
public class MainLoadTask extends AsyncTask<Void, Void, MainLoadTask.Result> {
    private static final String TAG = MainLoadTask.class.getSimpleName();
    /** The key of the lists that hold every country's entries. */
    private static final String DEFAULT_KEY = "default";

    /**
     * Held weakly so a load that outlives the screen does not keep the activity alive;
     * onPostExecute checks it before touching any view.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * The application context is kept strongly because the favourites query and the coupon sync
     * use it in the background, possibly after the activity is gone.
     */
    private final Context context;
    /**
     * The server slot is read once here, so a later change of Definitions.urlIndex does not affect
     * a running load. Every URL table lookup and every model built here use this value.
     */
    private final int index;
    private final String country;
    private final String operator;

    public MainLoadTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        this.index = Definitions.urlIndex;
        // Upper-cased so it matches the upper-cased country_iso and categoryIdsByCountry keys; it
        // is sent with the home data request.
        this.country = UserSession.countryCode.toUpperCase();
        this.operator = UserSession.simOperator;
    }

    /** What the background step read; it is put into AppData on the main thread. */
    static final class Result {
        /**
         * Whatever fetchConfig returned. It is handed to onLoaded whether or not the rest of the
         * load succeeded.
         */
        Config config;
        /**
         * Set only after the home data step. fillAppData runs only when this is true, so a load
         * that failed earlier never replaces the AppData lists.
         */
        boolean loaded;
        final List<String> countries = new ArrayList<>();
        final List<Language> languages = new ArrayList<>();
        final List<Ivr> ivrs = new ArrayList<>();
        final List<Category> categories = new ArrayList<>();
        /**
         * Maps each category id to its parent id, which is "0" when the answer has no parent_id;
         * fillAppData walks these links up to the top level.
         */
        final Map<String, String> parentIds = new HashMap<>();
        /**
         * Maps each IVR id to its category ids, read beside each Ivr so fillAppData can file the
         * IVR under each of its categories.
         */
        final Map<String, List<String>> ivrCategories = new HashMap<>();
        /**
         * Maps an upper-cased country key to that country's category ids; fillAppData adds a
         * "default" entry holding every id.
         */
        final Map<String, List<String>> categoryIdsByCountry = new HashMap<>();
        final List<Category3> topItems = new ArrayList<>();
        final List<Category2> topCategories = new ArrayList<>();
        final List<Banner> banners = new ArrayList<>();
        final List<Banner> operatorBanners = new ArrayList<>();
        final List<String> favoriteIds = new ArrayList<>();
        final List<FieldValue> fields = new ArrayList<>();
        /**
         * True once syncCoupons returned without throwing; onPostExecute then reads the coupons
         * back from the local store.
         */
        boolean couponsLoaded;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        Result result = new Result();
        // Read before the try, so the config still reaches the screen when the JSON steps fail.
        result.config = DataSyncManager.getInstance().fetchConfig();
        try {
            // The order matters: readHomeData resolves its ids against the IVRs and categories
            // read just before it.
            readLists(result);
            readIvrs(result);
            readCategories(result);
            readHomeData(result);
            result.loaded = true;
            // The forms' fields come last: the screen can show without them.
            readRegistrationFields(result);
        } catch (JSONException | RuntimeException e) {
            DebugLog.log(TAG, "main load failed " + e.getMessage());
        }
        // A cancelled task skips favourites and coupons. AsyncTask calls onCancelled instead of
        // onPostExecute after a cancel, so this Result is dropped.
        if (isCancelled()) {
            return result;
        }
        readFavorites(context, index, result.favoriteIds);
        // The coupons go through the local store: downloaded into it, then read back into AppData.
        try {
            // The coupon sync key joins the SIM country iso and the network country iso; for
            // example, "KE" and "UG" give "KEUG".
            String id = UserSession.simCountryIso + UserSession.networkCountryIso;
            DataSyncManager.getInstance().syncCoupons(context, id, index);
            result.couponsLoaded = true;
        } catch (RuntimeException e) {
            DebugLog.log(TAG, "coupons load failed " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends the session's token, user id and device id as headers. Anything other than a 200 with
     * a body becomes a JSONException, so one failing endpoint aborts the rest of the chain in
     * doInBackground.
     */
    private JSONObject getJson(String url) throws JSONException {
        HttpClient client = new HttpClient(new String[][]{
                {"Token", Definitions.jniString},
                {"Userid", UserSession.userId},
                {"Deviceid", UserSession.deviceId}});
        String body = client.get(url);
        if (client.getStatusCode() != 200 || body == null) {
            throw new JSONException("HTTP " + client.getStatusCode() + " from " + url);
        }
        return new JSONObject(body);
    }

    /**
     * A null array gives an empty list, so callers can pass optJSONArray results straight in.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Converts an org.json object into a Gson JsonObject by serialising and parsing it again. A
     * missing or non-object value gives an empty JsonObject, so an Ivr or Category always gets a
     * name object.
     */
    private static JsonObject gsonObject(JSONObject object, String key) {
        JSONObject value = object.optJSONObject(key);
        if (value == null) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(value.toString());
        return element.getAsJsonObject();
    }

    private void readLists(Result result) throws JSONException {
        // A missing countries or languages object leaves that list empty instead of failing.
        JSONObject root = getJson(Definitions.listsUrls[index]);
        JSONObject countries = root.optJSONObject("countries");
        if (countries != null) {
            result.countries.addAll(strings(countries.optJSONArray("active_countries")));
        }
        JSONObject languages = root.optJSONObject("languages");
        if (languages != null) {
            for (String code : strings(languages.optJSONArray("active_languages"))) {
                result.languages.add(new Language(code, index));
            }
        }
    }

    /** Reads every page of the directory, following next_page_url. */
    private void readIvrs(Result result) throws JSONException {
        String url = Definitions.ivrListUrls[index];
        // Loops while a page names a next page. A cancel between pages stops the paging, and the
        // IVRs already read stay in the Result.
        while (url != null && !url.isEmpty() && !isCancelled()) {
            JSONObject page = getJson(url);
            JSONArray ivrs = page.optJSONArray("ivrs");
            for (int i = 0; ivrs != null && i < ivrs.length(); i++) {
                // getJSONObject and getString throw on an entry that is not an object or has no
                // id, and that aborts the whole chain.
                JSONObject ivr = ivrs.getJSONObject(i);
                // The categories array is parsed here for the lookup map and again below for the
                // Ivr itself.
                result.ivrCategories.put(ivr.getString("id"), strings(ivr.optJSONArray("categories")));
                // Missing fields take the defaults shown. Business type defaults to "0", which
                // fillAppData treats as not SME, and the keywords are joined with spaces into one
                // string.
                result.ivrs.add(new Ivr(ivr.getString("id"), ivr.optString("old_id", ""), gsonObject(ivr, "name"),
                        String.join(" ", strings(ivr.optJSONArray("keywords"))), ivr.optString("logo_url", ""),
                        ivr.optString("category", ""), strings(ivr.optJSONArray("categories")),
                        ivr.optString("country_iso", "").toUpperCase(), strings(ivr.optJSONArray("real_number")),
                        ivr.optString("business_type", "0"), strings(ivr.optJSONArray("shadow_number_android")),
                        ivr.optString("weight", "1"), ivr.optString("category_weight", "1"),
                        strings(ivr.optJSONArray("contact_additional_numbers")), ivr.optString("alternate_url", ""),
                        index));
            }
            // isNull is true both for a missing key and for a JSON null, so either one ends the
            // loop; an empty string ends it through the loop condition.
            url = page.isNull("next_page_url") ? null : page.optString("next_page_url", null);
        }
    }

    private void readCategories(Result result) throws JSONException {
        // A missing categories object leaves the categories and both maps empty. Every key beside
        // list is treated as a country code.
        JSONObject categories = getJson(Definitions.categoriesListUrls[index]).optJSONObject("categories");
        if (categories == null) {
            return;
        }
        JSONArray list = categories.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject category = list.getJSONObject(i);
            String id = category.getString("id");
            // A missing parent_id becomes "0". Unless some category has that id, fillAppData finds
            // no parent and files the category at the top level.
            String parentId = category.optString("parent_id", "0");
            result.categories.add(new Category(gsonObject(category, "name"), id, parentId,
                    category.optString("image_url", ""), index));
            result.parentIds.put(id, parentId);
        }
        Iterator<String> keys = categories.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals("list")) {
                // Keys are upper-cased, so "ke" and "KE" land on the same entry and the later one
                // read wins.
                result.categoryIdsByCountry.put(key.toUpperCase(), strings(categories.optJSONArray(key)));
            }
        }
    }

    private void readHomeData(Result result) throws JSONException {
        // The operator is always sent and the country only when known; for example, operator "X"
        // and country "KE" give "?operator=X&country=KE".
        String url = Definitions.homeDataUrls[index] + "?operator=" + operator;
        if (!country.isEmpty()) {
            url += "&country=" + country;
        }
        JSONObject home = getJson(url);
        // Indexes the IVRs read by readIvrs, so each home id resolves with one map lookup.
        Map<String, Ivr> byId = new HashMap<>();
        for (Ivr ivr : result.ivrs) {
            byId.put(ivr.getIvrId(), ivr);
        }
        JSONObject top = home.optJSONObject("top_ivrs");
        for (String id : strings(top != null ? top.optJSONArray("ids") : null)) {
            Ivr ivr = byId.get(id);
            // Ids with no loaded IVR are dropped, so the top list only holds entries the directory
            // has; the top categories below follow the same rule.
            if (ivr != null) {
                result.topItems.add(new Category3(id, ivr.getName().toString(), ivr.getLogoUrl()));
            }
        }
        Map<String, Category> categoriesById = new HashMap<>();
        for (Category category : result.categories) {
            categoriesById.put(category.getCategoryId(), category);
        }
        JSONObject topCategories = home.optJSONObject("top_categories");
        for (String id : strings(topCategories != null ? topCategories.optJSONArray("ids") : null)) {
            Category category = categoriesById.get(id);
            if (category != null) {
                result.topCategories.add(new Category2(id, category.getName().toString()));
            }
        }
        readBanners(home.optJSONArray("banners"), result.banners);
        readBanners(home.optJSONArray("operator_banner"), result.operatorBanners);
    }

    /** The registration fields with the values the user gave before, which the registration and subscription forms fill. */
    private void readRegistrationFields(Result result) throws JSONException {
        // A failure here lands in the catch after loaded was set, so the fields may be partly
        // filled while the rest of the load is still applied.
        JSONArray fields = getJson(Definitions.registrationFieldsUrls[index]).optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            // Missing values become "" through optString and 0 through optInt; the last argument
            // is always false here.
            result.fields.add(new FieldValue(f.optString("field_id"), f.optString("field_name"), f.optString("field_input_type"),
                    f.optString("field_value"), f.optInt("field_weight"), false));
        }
    }

    /**
     * content_type defaults to 0 and every text defaults to "", so a sparse banner still builds.
     */
    private static void readBanners(JSONArray array, List<Banner> into) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject banner = array.getJSONObject(i);
            into.add(new Banner(banner.optInt("content_type", 0), banner.optString("url", ""),
                    banner.optString("image", ""), banner.optString("coupon_id", ""), banner.optString("ivr_id", "")));
        }
    }

    /** The favourite IVRs of this server slot, kept in the local store. */
    public static void readFavorites(Context context, int index, List<String> favoriteIds) {
        // Reads only the ivr_id column of rows whose server_index is this slot. No sort order is
        // passed, so the order is the provider's.
        Cursor cursor = context.getContentResolver().query(IVRContentProvider.selectedIvrUri, new String[]{"ivr_id"},
                "server_index=?", new String[]{String.valueOf(index)}, null);
        // A null cursor leaves the list unchanged.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                favoriteIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // When the main steps failed, AppData keeps its previous lists.
        if (result.loaded) {
            fillAppData(result);
        }
        if (result.couponsLoaded) {
            // Reads the coupons that syncCoupons stored into AppData. It runs after fillAppData,
            // which creates the per-country coupon lists the coupons go into.
            CouponLoader.getInstance().cacheCoupons(context, index, null, null, null, null);
            OldMainActivity.couponsEnabled = true;
        }
        Activity activity = activityRef.get();
        // AppData is already updated above; only the screen steps are skipped for a finishing or
        // collected activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof ResultListener) {
            ((ResultListener) activity).onLoaded(result.config);
        }
        if (activity instanceof FragmentActivity) {
            // Every Refreshable fragment held directly by the activity's fragment manager reloads;
            // fragments nested inside other fragments are not reached by this loop.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).onDataUpdated();
                }
            }
        }
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.activity_main_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the list under the key, creating and storing an empty one first, so callers can add
     * to it without a null check.
     */
    private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /**
     * The two-level form maps country to key to list and creates both levels on demand.
     */
    private static <T> List<T> nestedListOf(HashMap<String, HashMap<String, List<T>>> map, String country, String key) {
        HashMap<String, List<T>> byKey = map.get(country);
        if (byKey == null) {
            byKey = new HashMap<>();
            map.put(country, byKey);
        }
        return listOf(byKey, key);
    }

    /**
     * Builds, per country and under "default" for all countries: the Discover and By Country lists
     * (every entry), the SME list (business type 1), the top categories of the By Industry tab,
     * their sub-categories and the entries of each category (all, and SMEs only); the lookups by
     * id, by name and by number the search uses; and the home lists.
     */
    private void fillAppData(Result result) {
        AppData data = AppData.getInstance();
        HashMap<String, Ivr> byId = new HashMap<>();
        HashMap<String, Ivr> byName = new HashMap<>();
        List<String> names = new ArrayList<>();
        HashMap<String, Ivr> byNumber = new HashMap<>();
        List<String> numbers = new ArrayList<>();
        HashMap<String, List<Ivr>> discover = new HashMap<>();
        HashMap<String, List<Ivr>> smes = new HashMap<>();
        // A LinkedHashMap keeps countries in first-seen order. When the lists answer has no
        // countries, that order becomes the country list.
        HashMap<String, List<Ivr>> byCountry = new LinkedHashMap<>();
        HashMap<String, HashMap<String, List<Ivr>>> byCategory = new HashMap<>();
        HashMap<String, HashMap<String, List<Ivr>>> smesByCategory = new HashMap<>();

        for (Ivr ivr : result.ivrs) {
            String iso = ivr.getCountryIso();
            byId.put(ivr.getIvrId(), ivr);
            StringBuilder name = new StringBuilder();
            // The name key joins each language's value with a trailing space and lower-cases the
            // result; for example, {en: "Bank", fr: "Banque"} gives "bank banque " in the
            // JsonObject's entry order. IVRs with equal names share a key, so the later one wins
            // in byName while both keys stay in names.
            for (Map.Entry<String, JsonElement> entry : ivr.getName().entrySet()) {
                name.append(entry.getValue().getAsString()).append(" ");
            }
            String nameKey = name.toString().toLowerCase();
            byName.put(nameKey, ivr);
            names.add(nameKey);
            // Real and shadow numbers go into one lookup, and a number shared by two IVRs maps to
            // the later one.
            List<String> ivrNumbers = new ArrayList<>(ivr.getRealNumber());
            ivrNumbers.addAll(ivr.getShadowNumber());
            for (String number : ivrNumbers) {
                byNumber.put(number, ivr);
                numbers.add(number);
            }
            boolean sme = ivr.getBusinessType().equals("1");
            // Each IVR is filed twice, under its own country and under "default", so the
            // all-countries view needs no merging.
            for (String key : new String[]{iso, DEFAULT_KEY}) {
                listOf(discover, key).add(ivr);
                if (sme) {
                    listOf(smes, key).add(ivr);
                }
                // readIvrs stored a list for every IVR id, so this lookup finds one. An SME goes
                // only into the SME category lists, not into byCategory.
                for (String categoryId : result.ivrCategories.get(ivr.getIvrId())) {
                    nestedListOf(sme ? smesByCategory : byCategory, key, categoryId).add(ivr);
                }
            }
            // byCountry files each IVR once, under its own country only, with no "default" entry.
            listOf(byCountry, iso).add(ivr);
        }

        HashMap<String, Category> categoriesById = new HashMap<>();
        for (Category category : result.categories) {
            categoriesById.put(category.getCategoryId(), category);
        }
        HashMap<String, List<Category>> topCategories = new HashMap<>();
        HashMap<String, HashMap<String, List<Category>>> subCategories = new HashMap<>();
        // The "default" key gets every category id. It is added to the Result's map before the
        // walk, so it is processed like a country.
        List<String> allIds = new ArrayList<>(categoriesById.keySet());
        result.categoryIdsByCountry.put(DEFAULT_KEY, allIds);
        for (Map.Entry<String, List<String>> entry : result.categoryIdsByCountry.entrySet()) {
            String key = entry.getKey();
            List<Category> top = listOf(topCategories, key);
            for (String id : entry.getValue()) {
                // Each category of the country brings its parents along, up to the top level.
                Category category = categoriesById.get(id);
                // Example: C has parent B, B has parent A, and A has parent "0". C goes into B's
                // sub-list, B into A's, and A, whose parent is not found, into the top list. The
                // contains check keeps each category once per level even when several children
                // share a parent.
                while (category != null) {
                    Category parent = categoriesById.get(result.parentIds.get(category.getCategoryId()));
                    List<Category> level = parent == null ? top : nestedListOf(subCategories, key, parent.getCategoryId());
                    if (!level.contains(category)) {
                        level.add(category);
                    }
                    category = parent;
                }
            }
        }

        List<Ivr> favorites = favorites(result.favoriteIds, byId);

        // When the lists answer had no active countries, the countries that have IVRs are used, in
        // first-seen order.
        List<String> countries = result.countries.isEmpty() ? new ArrayList<>(byCountry.keySet()) : result.countries;
        for (String iso : countries) {
            // The coupon lists of each country must exist before the coupons are read into them.
            listOf(data.getCouponsByIso(), iso.toUpperCase());
            listOf(data.getMyCouponsByIso(), iso.toUpperCase());
            listOf(data.getFavoriteCouponsByIso(), iso.toUpperCase());
        }

        // Each replace clears and refills the existing AppData collection, so screens that hold
        // those instances see the new contents.
        replace(data.getEntriesById(), byId);
        replace(data.getMapTypeC(), byName);
        replace(data.getKeysListTypeC(), names);
        replace(data.getMapTypeB(), byNumber);
        replace(data.getKeysListTypeB(), numbers);
        replace(data.getListsByB(), discover);
        replace(data.getEntriesByCountry(), smes);
        replace(data.getIvrsByCountry(), byCountry);
        replace(data.getKeys(), countries);
        replace(data.getCategoryMap(), categoriesById);
        replace(data.getCategoriesByCountry(), topCategories);
        replace(data.getNestedC(), subCategories);
        replace(data.getNestedK(), byCategory);
        replace(data.getNestedL(), smesByCategory);
        replace(data.getAllEntries(), favorites);
        replace(data.getItems(), result.languages);
        replace(data.getTopItems(), result.topItems);
        replace(data.getTopCategories(), result.topCategories);
        replace(data.getBanners(), result.banners);
        replace(data.getOperatorBanners(), result.operatorBanners);
        replace(data.getFieldValues(), result.fields);
        // Rebuilt from the fields just stored and keyed by field id; when two fields share an id,
        // the last one is kept.
        data.getFieldValuesByKey().clear();
        for (FieldValue field : result.fields) {
            data.getFieldValuesByKey().put(field.getFieldId(), field);
        }
    }

    /** The IVRs of the favourite ids, in their order, leaving out ids no loaded IVR has. */
    public static List<Ivr> favorites(List<String> favoriteIds, Map<String, Ivr> byId) {
        List<Ivr> favorites = new ArrayList<>();
        // A favourite id that repeats in the store appears twice in the result.
        for (String id : favoriteIds) {
            Ivr ivr = byId.get(id);
            if (ivr != null) {
                favorites.add(ivr);
            }
        }
        return favorites;
    }

    /**
     * Clearing first means keys absent from the new values do not survive.
     */
    private static <K, V> void replace(Map<K, V> target, Map<K, V> values) {
        target.clear();
        target.putAll(values);
    }

    private static <T> void replace(List<T> target, List<T> values) {
        // Skips the copy when both are the same instance, because clearing the target would also
        // empty the values.
        if (target != values) {
            target.clear();
            target.addAll(values);
        }
    }
}
