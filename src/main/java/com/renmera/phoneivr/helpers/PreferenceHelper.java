/*
 * Reads and writes the app's user settings and sync timestamps in one SharedPreferences file,
 * whose name comes from a native method when the class initializes. Callers get the
 * SharedPreferences from getPreferences and pass it into each getter and setter. Each setter opens
 * an editor, stores one key and calls apply, and each getter supplies a default. Timestamp keys
 * end with the current server index, so changing it with setServerIndex moves later reads and
 * writes onto a different set of keys. Some members are static and others are instance methods
 * reached through INSTANCE.
 */
package com.renmera.phoneivr.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import app.helpers.UserSession;

public final class PreferenceHelper {

    /**
     * Must be declared before PREFS_NAME. Static fields initialize in text order, and PREFS_NAME
     * calls a method on INSTANCE, which would still be null if the two were swapped.
     */
    public static final PreferenceHelper INSTANCE = new PreferenceHelper();
    /**
     * The native method must be linkable when the class initializes; otherwise initialization
     * fails and the class cannot be used.
     */
    private final static String PREFS_NAME = INSTANCE.stringIVRPrefsFromJNI();

    private native String stringIVRPrefsFromJNI();


    private PreferenceHelper() {
    }

    public final void setOnboardingShowed(SharedPreferences preferences, boolean value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putBoolean("onboarding_showed", value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it sees the new value.
        editMe.apply();
    }


    public final void setRegistrationFieldsUpdateTime(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        // Example: with a stored server index of 2, the key is
        // "registration_fields_update_time_2".
        editMe.putString("registration_fields_update_time_" + getServerIndex(preferences), value);
        editMe.apply();
    }


    /**
     * Stored timestamps are not moved. Values written under the old index stay in place and are
     * read again if the index is set back.
     */
    public final void setServerIndex(SharedPreferences preferences, int serverIndex) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putInt("server_index", serverIndex);
        editMe.apply();
    }


    public static void setSignedIn(SharedPreferences preferences, boolean value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putBoolean("is_signed_in", value);
        editMe.apply();
    }


    public static void setUserEmail(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("user_email", value);
        editMe.apply();
    }


    public static void setUserId(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("user_ID", value);
        editMe.apply();
    }


    public static void setUserImage(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("user_image", value);
        editMe.apply();
    }


    public static void setUserName(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("user_name", value);
        editMe.apply();
    }


    public static void setUserPhone(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("user_phone", value);
        editMe.apply();
    }


    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        return sharedPreferences;
    }

    public final String getCategoriesUpdateTime(SharedPreferences preferences) {
        // "0" is returned when nothing is stored for the current server index; the null check
        // keeps the result non-null in every case.
        String string = preferences.getString("categories_update_time_" + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public final String getConfigUpdateTime(SharedPreferences preferences, String iso) {
        // iso and the server index are joined with no separator. With iso "US" and index 1, the
        // key is "config_update_time_US1", and setConfigUpdateTime must build the same string.
        String string = preferences.getString("config_update_time_" + iso + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public final String getCouponsUpdateTime(SharedPreferences preferences, String iso) {
        String string = preferences.getString("coupons_update_time_" + iso + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public final String getHomeDataUpdateTime(SharedPreferences preferences, String iso) {
        String string = preferences.getString("home_data_update_time_" + iso + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public static String getIvrDetailsUpdateTime(SharedPreferences preferences, String ivrId) {
        // ivrId takes the place of the country code. With ivrId "42" and index 1, the key is
        // "ivr_details_update_time_421".
        String string = preferences.getString("ivr_details_update_time_" + ivrId + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public final String getListUpdateTime(SharedPreferences preferences, String iso) {
        // When the global-list flag is set, the country code is dropped, so every country shares
        // one key, for example "list_update_time_1" for server index 1. The flag must hold the
        // same value here as when setListUpdateTime wrote the time, or a different key is read.
        String listId = UserSession.isGlobalList ? "" : iso;
        String string = preferences.getString("list_update_time_" + listId + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public final String getLanguagesUpdateTime(SharedPreferences preferences) {
        String string = preferences.getString("languages_update_time_" + getServerIndex(preferences), "0");
        return string == null ? "0" : string;
    }


    public static int getServerIndex(SharedPreferences preferences) {
        // The default of 1 applies until setServerIndex stores a value, so all keyed timestamps
        // start under suffix 1.
        return preferences.getInt("server_index", 1);
    }


    public static String getUserEmail(SharedPreferences preferences) {
        String string = preferences.getString("user_email", "");
        return string == null ? "" : string;
    }


    public static String getUserId(SharedPreferences preferences) {
        // Unlike the other user fields, which default to an empty string, the id falls back to
        // "new_user" when none is stored.
        String string = preferences.getString("user_ID", "new_user");
        return string == null ? "new_user" : string;
    }


    public static String getUserImage(SharedPreferences preferences) {
        String string = preferences.getString("user_image", "");
        return string == null ? "" : string;
    }


    public static String getUserName(SharedPreferences preferences) {
        String string = preferences.getString("user_name", "");
        return string == null ? "" : string;
    }


    public static String getUserPhone(SharedPreferences preferences) {
        String string = preferences.getString("user_phone", "");
        return string == null ? "" : string;
    }


    public final boolean isDefaultHandlerAsked(SharedPreferences preferences) {
        // Stays false until setDefaultHandlerAsked stores true.
        return preferences.getBoolean("is_default_handler_asked", false);
    }


    public final boolean isOnboardingShowed(SharedPreferences preferences) {
        return preferences.getBoolean("onboarding_showed", false);
    }


    public final boolean isSignedIn(SharedPreferences preferences) {
        return preferences.getBoolean("is_signed_in", false);
    }


    public final void setCategoriesUpdateTime(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        // Written under the current server index; getCategoriesUpdateTime finds it only while that
        // index is unchanged.
        editMe.putString("categories_update_time_" + getServerIndex(preferences), value);
        editMe.apply();
    }

    public final void setConfigUpdateTime(SharedPreferences preferences, String iso, String updateTime) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("config_update_time_" + iso + getServerIndex(preferences), updateTime);
        editMe.apply();
    }


    public final void setCouponsUpdateTime(SharedPreferences preferences, String iso, String updateTime) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("coupons_update_time_" + iso + getServerIndex(preferences), updateTime);
        editMe.apply();
    }


    public static void setDefaultHandlerAsked(SharedPreferences preferences, boolean value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putBoolean("is_default_handler_asked", value);
        editMe.apply();
    }


    public final void setFirstTime(SharedPreferences preferences, boolean value) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putBoolean("first_time", value);
        editMe.apply();
    }


    public final void setHomeDataUpdateTime(SharedPreferences preferences, String iso, String updateTime) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("home_data_update_time_" + iso + getServerIndex(preferences), updateTime);
        editMe.apply();
    }


    /**
     * Static, unlike most other timestamp methods, so it can be called without INSTANCE; its key
     * matches getIvrDetailsUpdateTime.
     */
    public static void setIvrDetailsUpdateTime(SharedPreferences preferences, String ivrId, String updateTime) {
        SharedPreferences.Editor editMe = preferences.edit();
        editMe.putString("ivr_details_update_time_" + ivrId + getServerIndex(preferences), updateTime);
        editMe.apply();
    }


    public final void setListUpdateTime(SharedPreferences preferences, String iso, String updateTime) {
        SharedPreferences.Editor editMe = preferences.edit();
        // Makes the same global-or-country choice as getListUpdateTime, so the pair reads and
        // writes one key.
        String listId = UserSession.isGlobalList ? "" : iso;
        editMe.putString("list_update_time_" + listId + getServerIndex(preferences), updateTime);
        editMe.apply();
    }

    public final void setLanguagesUpdateTime(SharedPreferences preferences, String value) {
        SharedPreferences.Editor editMe = preferences.edit();
        // Keyed by server index only, with no country code, like the categories timestamp.
        editMe.putString("languages_update_time_" + getServerIndex(preferences), value);
        editMe.apply();
    }
}
