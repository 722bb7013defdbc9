/*
 * Reads and writes single app settings in one private SharedPreferences file named by
 * Definitions.ivrPrefsName, using static methods per key and no state of its own. Values therefore
 * last across restarts, and every caller in the process sees the same store. Each call fetches the
 * preferences from a Context and touches one key, and a getter returns its fixed default until the
 * matching setter has stored a value. Setters use apply, which updates memory at once and writes
 * to disk in the background; the two language setters are the exception and use commit, which
 * blocks until the write ends. Some keys join a fixed prefix with a user id, a dev flag or both,
 * so a getter and setter meet only when given the same parts.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.renmera.phoneivr.Definitions;

/**
 * Final, so it can't be subclassed; all members are static.
 */
public final class Prefs {
    /**
     * Returns 0 until setCallAssistantX stores a value. X, y and size are separate keys, so each
     * one falls back to its own default on its own.
     */
    public static int getCallAssistantX(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sp.getInt("call_assistant_x", 0);
    }

    /**
     * Default 600 when no y has been stored.
     */
    public static int getCallAssistantY(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sp.getInt("call_assistant_y", 600);
    }

    /**
     * Default 52 when no size has been stored.
     */
    public static int getCallAssistantSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sp.getInt("call_assistant_size", 52);
    }

    /**
     * Uses Definitions.defaultIndex as the fallback, so changing that constant shifts the result
     * only for users who never called setServerIndex.
     */
    public static int getServerIndex(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sp.getInt("server_index", Definitions.defaultIndex);
    }

    /**
     * -1 marks that no code is stored. setReservePhoneCode can also store -1, and the two cases
     * then read the same.
     */
    public static int getReservePhoneCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sp.getInt("reserve_phone_code", -1);
    }

    /**
     * The key is the prefix with userID and id appended and no separator: userID "u7" and id 3
     * give config_update_time_u73, and a null userID becomes the text "null" in the key. The
     * fallback is the fixed string shown, not "0" as in the coupon timestamps.
     */
    public static String getConfigUpdateTime(Context context, String userID, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("config_update_time_" + userID + id, "1518766646");
    }

    /**
     * Parameters come in a different order from the getter (value, userID, id), but the key is
     * built the same way. The pair must therefore receive the same userID and id to meet.
     */
    public static void setConfigUpdateTime(Context context, String configUpdateTime, String userID, int id) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("config_update_time_" + userID + id, configUpdateTime).apply();
    }

    /**
     * Takes isDev before userID, yet the key puts userID first: userID "u7" with isDev 1 gives
     * coupons_update_time_u71. Returns "0" when nothing is stored.
     */
    public static String getCouponsUpdateTime(Context context, int isDev, String userID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("coupons_update_time_" + userID + isDev, "0");
    }

    /**
     * Same key layout as getCouponsUpdateTime. The value goes in as given, with no check that it
     * is numeric.
     */
    public static void setCouponsUpdateTime(Context context, String couponsUpdateTime, int isDev, String userID) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("coupons_update_time_" + userID + isDev, couponsUpdateTime).apply();
    }

    /**
     * Same layout as the coupon timestamp under its own prefix, e.g.
     * coupons_subscriptions_update_time_u70 for userID "u7" and isDev 0.
     */
    public static String getCouponsSubscriptionsUpdateTime(Context context, int isDev, String userID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("coupons_subscriptions_update_time_" + userID + isDev, "0");
    }

    public static void setCouponsSubscriptionsUpdateTime(Context context, String couponsSubscriptionsUpdateTime, int isDev, String userID) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("coupons_subscriptions_update_time_" + userID + isDev, couponsSubscriptionsUpdateTime).apply();
    }

    // When the flag is set, the key leaves out the user part
    public static void setListUpdateTime(Context context, String listUpdateTime, int isDev, String userID
    ) {
        // UserSession.isGlobalList is read at call time. With isDev 1 and userID "u7", a set flag
        // writes list_update_time_1 and a clear flag writes list_update_time_u71. These are
        // separate entries, so flipping the flag does not carry a stored time across.
        if (UserSession.isGlobalList) {
            context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("list_update_time_" + isDev, listUpdateTime).apply();
        } else {
            context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("list_update_time_" + userID + isDev, listUpdateTime).apply();
        }
    }

    /**
     * Falls back to "en" when no language is stored.
     */
    public static String getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("language", "en");
    }

    /**
     * commit writes synchronously, so the new language is on disk before this returns; its boolean
     * result is dropped. The annotation silences the lint hint to use apply. With no public
     * modifier, only code in app.helpers can call it.
     */
    @SuppressLint("ApplySharedPref")
    static void setLanguage(Context context, String language) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("language", language).commit();
    }

    public static String getLanguageImmigration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("language_immigration", "en");
    }

    /**
     * Same synchronous commit as setLanguage, but under its own key, read by
     * getLanguageImmigration with its own "en" default; the two languages are stored
     * independently.
     */
    @SuppressLint("ApplySharedPref")
    public static void setLanguageImmigration(Context context, String language) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("language_immigration", language).commit();
    }

    /**
     * Stored under "device_ID". The capital letters are part of the key, so a reader must spell it
     * the same way.
     */
    public static void setDeviceId(Context context, String deviceId) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("device_ID", deviceId).apply();
    }

    public static void setUserEmail(Context context, String userEmail) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("user_email", userEmail).apply();
    }

    /**
     * Returns "new_user" until setUserId stores an id. That text then flows into the per-user keys
     * above like any real id, e.g. coupons_update_time_new_user0.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_ID", "new_user");
    }

    /**
     * Returns an empty string, not null, when no email is stored.
     */
    public static String getUserEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_email", "");
    }

    public static void setUserId(Context context, String userID) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("user_ID", userID).apply();
    }

    /**
     * The "[]" default is the text of an empty JSON array, so a JSON array parse of an unset value
     * gives no entries rather than failing.
     */
    public static String getSpecialCoupons(Context context) {
        SharedPreferences sharedPreferences1 = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences1.getString("special_coupons", "[]");
    }

    /**
     * Stored as raw text; nothing here checks that it is valid JSON.
     */
    public static void setSpecialCoupons(Context context, String specialCoupons) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("special_coupons", specialCoupons).apply();
    }

    /**
     * Same "[]" default as getSpecialCoupons, under the my_coupons key.
     */
    public static String getMyCoupons(Context context) {
        SharedPreferences sharedPreferences1 = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences1.getString("my_coupons", "[]");
    }

    public static void setMyCoupons(Context context, String myCoupons) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("my_coupons", myCoupons).apply();
    }

    /** The coupon categories as the server sends them; read back with getCouponsCategories. */
    public static void setCategories(Context context, String categories) {
        // Delegates so both method names write the same coupons_categories key.
        setCouponsCategories(context, categories);
    }

    /**
     * Defaults to "{}", the text of an empty JSON object, unlike the "[]" array default of the
     * coupon lists.
     */
    public static String getCouponsCategories(Context context) {
        SharedPreferences sharedPreferences1 = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences1.getString("coupons_categories", "{}");
    }

    public static void setCouponsCategories(Context context, String myCouponsCategories) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("coupons_categories", myCouponsCategories).apply();
    }

    /**
     * Pairs with isFirstTimeRn, which reads true until this stores false.
     */
    public static void setFirstTimeRn(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_time_rn", b).apply();
    }

    public static void setFirstGetCoupon(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_get_coupon", b).apply();
    }

    /**
     * Stored under sim_country_ISO; the mixed case is part of the key.
     */
    public static void setSimCountryIso(Context context, String simCountryIso) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("sim_country_ISO", simCountryIso).apply();
    }

    public static void setSimOperator(Context context, String simOperator) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("sim_operator", simOperator).apply();
    }

    public static void setSimSerial(Context context, String simSerial) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("sim_serial", simSerial).apply();
    }

    /**
     * isFirstTime reads true until this stores false.
     */
    public static void setFirstTime(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_time", b).apply();
    }

    public static void setFirstTimeAutoRun(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_time_auto_run", b).apply();
    }

    public static void setFirstTimePhoneHandler(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_time_phone_handler", b).apply();
    }

    public static void setReserveName(Context context, String reserveName) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("reserve_name", reserveName).apply();
    }

    /**
     * Stored with putInt, so getReservePhoneCode reads it back with getInt. Writing the same key
     * as a string would make that read throw ClassCastException.
     */
    public static void setReservePhoneCode(Context context, int reservePhoneCode) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putInt("reserve_phone_code", reservePhoneCode).apply();
    }

    public static void setReservePhone(Context context, String reservePhone) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("reserve_phone", reservePhone).apply();
    }

    public static void setReserveEmail(Context context, String reserveEmail) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("reserve_email", reserveEmail).apply();
    }

    /**
     * Pairs with isPrivileged, which reads false until this stores true.
     */
    public static void setPrivileged(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_privileged", b).apply();
    }

    public static void setSignedIn(Context context, boolean b) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", b).apply();
    }

    /**
     * Returns true when nothing is stored, so cleared preferences count as a first run; only
     * setFirstTimeRn(false) changes that.
     */
    public static boolean isFirstTimeRn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_rn", true);
    }

    public static boolean isFirstGetCoupon(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_get_coupon", true);
    }

    /**
     * Same default-true pattern as isFirstTimeRn, under the first_time key.
     */
    public static boolean isFirstTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time", true);
    }

    public static boolean isFirstTimeAutoRun(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_auto_run", true);
    }

    public static boolean isFirstTimePhoneHandler(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_phone_handler", true);
    }

    /**
     * The three reserve getters return "" when unset, while getReservePhoneCode returns -1.
     */
    public static String getReserveName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("reserve_name", "");
    }

    public static String getReservePhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("reserve_phone", "");
    }

    public static String getReserveEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("reserve_email", "");
    }

    /**
     * Returns false until setPrivileged stores true.
     */
    public static boolean isPrivileged(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_privileged", false);
    }

    /**
     * Both messaging toggles read false in their getters until set.
     */
    public static void setViberOnOff(Context context, boolean viberOnOff) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("viber_on_off", viberOnOff).apply();
    }

    public static void setWhatsAppOnOff(Context context, boolean whatsAppOnOff) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("whats_app_on_off", whatsAppOnOff).apply();
    }

    /**
     * Pairs with getCallAssistantX. Nothing bounds the value, so any int, negative included, comes
     * back unchanged.
     */
    public static void setCallAssistantX(Context context, int x) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putInt("call_assistant_x", x).apply();
    }

    public static void setCallAssistantY(Context context, int y) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putInt("call_assistant_y", y).apply();
    }

    public static void setCallAssistantSize(Context context, int size) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putInt("call_assistant_size", size).apply();
    }

    public static void setCallAssistantOnOff(Context context, boolean onOff) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("call_assistant_on_off", onOff).apply();
    }

    public static void setFirstTimeCallAssistantNew(Context context, boolean onOff) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("first_time_call_assistant_new", onOff).apply();
    }

    /**
     * isDev becomes part of the key, so call_active_0 and call_active_1 are separate flags; mute
     * and speaker use the same layout.
     */
    public static void setCallActive(Context context, boolean onOff, int isDev) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("call_active_" + isDev, onOff).apply();
    }

    public static void setCallMute(Context context, boolean onOff, int isDev) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("call_mute_" + isDev, onOff).apply();
    }

    public static void setCallSpeaker(Context context, boolean onOff, int isDev) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("call_speaker_" + isDev, onOff).apply();
    }

    /**
     * Returns false when nothing is stored for that isDev value.
     */
    public static boolean isCallActive(Context context, int isDev) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("call_active_" + isDev, false);
    }

    public static boolean isCallMute(Context context, int isDev) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("call_mute_" + isDev, false);
    }

    public static boolean isCallSpeaker(Context context, int isDev) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("call_speaker_" + isDev, false);
    }

    /**
     * Defaults to true, unlike the other call assistant flags, which default to false.
     */
    public static boolean isFirstTimeCallAssistantNew(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("first_time_call_assistant_new", true);
    }

    public static boolean isCallAssistantOnOff(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("call_assistant_on_off", false);
    }

    public static boolean isViberOnOff(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("viber_on_off", false);
    }

    public static boolean isWhatsAppOnOff(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("whats_app_on_off", false);
    }

    /**
     * Returns false until setSignedIn stores true.
     */
    public static boolean isSignedIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_signed_in", false);
    }

    /**
     * Pairs with getServerIndex. There is no range check, so any index can be stored.
     */
    public static void setServerIndex(Context context, int index) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putInt("server_index", index).apply();
    }

    // Falls back to the given context when the package context can't be created
    public static void setFromIvr(Context context, boolean fromIvr) {
        Context ctxt = context;
        try {
            // Builds a context for this app's own package. On NameNotFoundException the trace is
            // printed and ctxt is still the caller's context, so the flag is written either way.
            ctxt = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ctxt.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("from_ivr", fromIvr).apply();
    }

    public static void setVideoVolume(Context context, boolean videoVolume) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("video_volume", videoVolume).apply();
    }

    /**
     * Reads through the given context directly, without the package context that setFromIvr tries
     * first.
     */
    public static boolean isFromIvr(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("from_ivr", false);
    }

    /**
     * Defaults to true, unlike most toggles here.
     */
    public static boolean isVideoVolume(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("video_volume", true);
    }

    /**
     * The key is "field_history" with keyUserId appended directly and no underscore: "u7" gives
     * field_historyu7.
     */
    public static void setFieldHistory(Context context, String history, String keyUserId) {
        context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putString("field_history" + keyUserId, history).apply();
    }

    /**
     * Returns an empty string when no history is stored for that key.
     */
    public static String getFieldHistory(Context context, String keyUserId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("field_history" + keyUserId, "");
    }
}
