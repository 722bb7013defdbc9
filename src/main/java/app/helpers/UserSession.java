/*
 * Holds global mutable fields that other classes read and write directly, without getters or
 * synchronization. Only userId and deviceId are computed, by static initializers that run when the
 * class is loaded. Both initializers read the application context, so loading this class before
 * that context exists leaves them as empty strings until something assigns them.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.renmera.phoneivr.MyApplication;

/**
 * Process-wide session values: who the user is, this device, the SIM and network countries and
 * operator, and the switches the screens read. Nothing here is persisted; the user id and the
 * device id are filled when the class is first used, the rest by the screens and receivers that
 * read the SIM, the config and the sign-in results.
 */
public final class UserSession {

    // Sent as the Userid header and user_id field; the stored id until a sign-in replaces it.
    public static String userId = readUserId();
    // Sent as the Deviceid header and device_id field; OldMainActivity saves it with Prefs.setDeviceId.
    public static String deviceId = readDeviceId();
    public static String fcmToken = "";
    public static String deviceToken = "";

    // Country ISO codes, "" while unknown.
    public static String countryCode = "";
    public static String countryIso = "";
    public static String simCountryIso = "";
    public static String networkCountryIso = "";
    public static String countryCopyA = "";
    public static String countryCopyB = "";

    public static String languageCode = "";

    public static String simOperator = "";
    public static String simOperatorName = "";
    public static String simSerial = "";

    // Keys of the coupon list and of the category array in the cached coupon categories.
    public static String listKey = "";
    /**
     * Starts as "list"; every other key and code here starts empty.
     */
    public static String categoriesKey = "list";

    public static boolean privileged = false;
    public static boolean isUnlocked = false;
    public static boolean showCategoryThree = false;
    public static boolean categoryThreeAllowed = false;
    public static boolean skipCountryFilter = false;
    public static boolean isGlobalList = false;
    public static boolean countryTabEnabled = false;
    public static boolean providerSelectionEnabled = false;
    public static boolean isShowSelectProvider = false;

    /**
     * Private and read only through getDiscoverTitle.
     */
    private static String discoverTitle = "Discover";

    /**
     * Private constructor: the class is used only through its static members.
     */
    private UserSession() {
    }

    /**
     * Asks Prefs on every call, so the answer comes from stored preferences and not from whether
     * userId is empty.
     */
    public static boolean isSignedIn(Context context) {
        return Prefs.isSignedIn(context);
    }

    /**
     * Title of the main screen's discover tab.
     */
    public static String getDiscoverTitle() {
        return discoverTitle;
    }

    private static String readUserId() {
        Context context = MyApplication.getAppContext();
        // Empty string when the application context is not yet set; otherwise whatever Prefs holds
        // as the user id.
        return context == null ? "" : Prefs.getUserId(context);
    }

    /**
     * The Android ID, which stays the same for this app on this device; "" when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    private static String readDeviceId() {
        Context context = MyApplication.getAppContext();
        // A class loaded before the application context exists would otherwise fail here, so it
        // gets an empty id instead.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The settings provider can return null, which is turned into an empty string so the field
        // is never null after loading.
        return id == null ? "" : id;
    }
}
