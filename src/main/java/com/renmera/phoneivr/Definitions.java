/*
 * Builds server endpoint URLs from strings returned by the bundled native library. The static
 * block loads the library and caches a pair of base URLs, a pair of path prefixes and a few other
 * strings. Field initializers then join these into two-slot arrays, one array per endpoint, where
 * slot i pairs baseUrls[i] with ivrBaseUrls[i]. Public arrays hold finished URLs, and the caller
 * picks the slot. Private arrays hold only the path part, and their getters prepend
 * baseUrls[urlIndex] at call time. Non-final statics such as urlIndex, baseUrls and emptyStrings
 * are shared by every caller of this class.
 */
package com.renmera.phoneivr;

public final class Definitions {

    /**
     * One entry, read only by googleMapsDetailsUrl. It is used there without a baseUrls prefix.
     */
    private static final String[] ivrUrls;
    /**
     * Path prefixes paired by index with baseUrls: slot 0 goes with baseUrls[0] and slot 1 with
     * baseUrls[1].
     */
    private static final String[] ivrBaseUrls;
    /**
     * Public and not final, so its contents can be changed after startup. The getters read it on
     * every call and see the change. The public URL tables copied it at class initialization and
     * keep the old values.
     */
    public static String[] baseUrls;
    public static final String jniString;
    public static final String ivrPrefsName;

    static {
        // This must run before any native method below. If the library cannot load, the whole
        // class fails to initialize and every later use of Definitions fails. The block must also
        // stay above the field initializers that read these arrays, because Java runs static
        // initializers in textual order. Moving it lower would let those fields read null arrays.
        System.loadLibrary("native-lib");

        // Exactly two server slots are created here. Every two-entry table below and every use of
        // urlIndex depends on this count.
        baseUrls = new String[] { stringBaseUrl1FromJNI(), stringBaseUrl2FromJNI() };
        ivrUrls = new String[] { stringIVRUrlFromJNI() };
        ivrBaseUrls = new String[] { stringBaseIVRUrl1FromJNI(), stringBaseIVRUrl2FromJNI() };

        // Cached once in a final field, so the native call is not repeated. The alias token refers
        // to the same value.
        jniString = stringFromJNI();
        ivrPrefsName = stringIVRPrefsFromJNI();
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    private static native String stringBaseUrl1FromJNI();
    /**
     * Each native method is called exactly once, from the static block above. Their results live
     * only in the cached fields.
     */
    private static native String stringBaseUrl2FromJNI();
    private static native String stringFromJNI();
    private static native String stringIVRPrefsFromJNI();
    private static native String stringIVRUrlFromJNI();
    private static native String stringBaseIVRUrl1FromJNI();
    private static native String stringBaseIVRUrl2FromJNI();

    /**
     * lastText and pendingText start as empty strings rather than null.
     */
    public static String lastText = "";
    public static int unusedCounter = 0;
    /**
     * Both indexes start at slot 1. urlIndex is read on every getter call, so changing it
     * redirects later getter calls only.
     */
    public static int defaultIndex = 1;
    /**
     * The value must stay 0 or 1, or the getters throw ArrayIndexOutOfBoundsException, since every
     * table has two entries.
     */
    public static int urlIndex = 1;
    public static String pendingText = "";

    /**
     * Built from ivrUrls[0] alone, with neither baseUrls nor ivrBaseUrls added.
     */
    public static final String googleMapsDetailsUrl = ivrUrls[0] + "add_google_maps_details";

    /**
     * Public tables are finished at class initialization. For example, ivrListUrls[1] equals
     * baseUrls[1] + ivrBaseUrls[1] + "getivrslist", and a caller picks index 0 or 1 itself.
     */
    public static final String[] ivrListUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getivrslist",
            baseUrls[1] + ivrBaseUrls[1] + "getivrslist",

    };

    public static final String[] couponsListUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetCouponsList",
            baseUrls[1] + ivrBaseUrls[1] + "GetCouponsList",

    };

    public static final String[] couponsCodeUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetCouponsCode",
            baseUrls[1] + ivrBaseUrls[1] + "GetCouponsCode",

    };

    public static final String[] deactivateCouponUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "DeactivateCoupon",
            baseUrls[1] + ivrBaseUrls[1] + "DeactivateCoupon",

    };

    public static final String[] couponsSubscriptionsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetCouponsSubscriptions",
            baseUrls[1] + ivrBaseUrls[1] + "GetCouponsSubscriptions",

    };

    public static final String[] subscribeToUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "SubscribeTo",
            baseUrls[1] + ivrBaseUrls[1] + "SubscribeTo",

    };

    public static final String[] homeDataUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "gethomedata",
            baseUrls[1] + ivrBaseUrls[1] + "gethomedata",

    };

    public static final String[] categoriesListUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getcategorieslist",
            baseUrls[1] + ivrBaseUrls[1] + "getcategorieslist",

    };

    public static final String[] listsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getlists",
            baseUrls[1] + ivrBaseUrls[1] + "getlists",

    };

    /**
     * Private tables hold only ivrBaseUrls[i] plus the endpoint, with no host part. Each entry
     * here ends in a slash, so any text appended to it becomes the next path segment.
     */
    private static final String[] ivrSourceUrls = {
            ivrBaseUrls[0] + "getivrsource/",
            ivrBaseUrls[1] + "getivrsource/",
    };
    private static final String[] setUserDataUrls = {
            ivrBaseUrls[0] + "setUserData",
            ivrBaseUrls[1] + "setUserData",
    };

    private static final String[] subscribeFormUrls = {
            ivrBaseUrls[0] + "subscribeform",
            ivrBaseUrls[1] + "subscribeform",
    };

    private static final String[] checkPasswordUrls = {
            ivrBaseUrls[0] + "CheckPassword",
            ivrBaseUrls[1] + "CheckPassword",
    };

    private static final String[] checkBtnPasswordUrls = {
            ivrBaseUrls[0] + "CheckBtnPassword",
            ivrBaseUrls[1] + "CheckBtnPassword",
    };

    private static final String[] betVotingUrls = {
            ivrBaseUrls[0] + "betVoting",
            ivrBaseUrls[1] + "betVoting",
    };

    /**
     * For example, with urlIndex = 1 this returns baseUrls[1] + ivrBaseUrls[1] + "betVoting". Both
     * lookups use the same urlIndex, so the base URL and the path prefix always come from the same
     * slot.
     */
    public static String getBetVotingUrl(){ return baseUrls[urlIndex] + betVotingUrls[urlIndex]; }

    public static final String[] registrationFieldsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetRegistrationFieldsList",
            baseUrls[1] + ivrBaseUrls[1] + "GetRegistrationFieldsList",
    };

    private static final String[] contactFormUrls = {
            ivrBaseUrls[0] + "SendContactForm",
            ivrBaseUrls[1] + "SendContactForm",
    };

    private static final String[] customContactFormUrls = {
            ivrBaseUrls[0] + "SendCustomContactForm",
            ivrBaseUrls[1] + "SendCustomContactForm",
    };

    private  static final String[] ivrDetailsUrls = {
            ivrBaseUrls[0] + "getivrdetails",
            ivrBaseUrls[1] + "getivrdetails",
    };

    public static final String[] configUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getconfig",
            baseUrls[1] + ivrBaseUrls[1] + "getconfig",
    };

    public static final String[] getUserDataUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getUserData",
            baseUrls[1] + ivrBaseUrls[1] + "getUserData",
    };

    private static final String[] unregisterIvrUrls = {
            ivrBaseUrls[0] + "unregisterIvr",
            ivrBaseUrls[1] + "unregisterIvr",
    };

    private static final String[] immigrationCardUrls = {
            ivrBaseUrls[0] + "GetImmigrationCardNumber",
            ivrBaseUrls[1] + "GetImmigrationCardNumber",
    };
    private static final String[] setArrivalParamsUrls = {
            ivrBaseUrls[0] + "SetArrivalParams",
            ivrBaseUrls[1] + "SetArrivalParams",
    };

    private static final String[] departureParamsUrls = {
            ivrBaseUrls[0] + "GetDepartureParams",
            ivrBaseUrls[1] + "GetDepartureParams",
    };
    private static final String[] setDepartureParamsUrls = {
            ivrBaseUrls[0] + "SetDepartureParams",
            ivrBaseUrls[1] + "SetDepartureParams",
    };

    private static final String[] voteForFreeUrls = {
            ivrBaseUrls[0] + "VoteForFree",
            ivrBaseUrls[1] + "VoteForFree",
    };

    public static final String[] deviceTokenUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "setDeviceToken",
            baseUrls[1] + ivrBaseUrls[1] + "setDeviceToken",
    };

    /**
     * The entries end in "reservation_id=", so the caller appends the id value directly to the
     * string.
     */
    public static final String[] reservationActionUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetReservationAction?reservation_id=",
            baseUrls[1] + ivrBaseUrls[1] + "GetReservationAction?reservation_id=",
    };

    /**
     * The entries end in "item_id=", so the caller appends the item id directly.
     */
    public static final String[] freeDatesUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getfreedatesforreservation?item_id=",
            baseUrls[1] + ivrBaseUrls[1] + "getfreedatesforreservation?item_id=",
    };

    /**
     * Two %s placeholders, meant for String.format, filled in order: first the date, then the item
     * id.
     */
    public static final String[] freeTimeUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getfreetimeforreservation?date=%s&item_id=%s",
            baseUrls[1] + ivrBaseUrls[1] + "getfreetimeforreservation?date=%s&item_id=%s",
    };

    public static final String[] waitlistReservationUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "setwaitlistreservation",
            baseUrls[1] + ivrBaseUrls[1] + "setwaitlistreservation",
    };

    public static final String[] setReservationUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "setReservation",
            baseUrls[1] + ivrBaseUrls[1] + "setReservation",
    };

    public static final String[] myReservationsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getmyreservations",
            baseUrls[1] + ivrBaseUrls[1] + "getmyreservations",
    };

    public static final String[] deleteReservationUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "deletereservation",
            baseUrls[1] + ivrBaseUrls[1] + "deletereservation",
    };

    public static final String[] signInUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "SignInUser",
            baseUrls[1] + ivrBaseUrls[1] + "SignInUser",
    };

    public static final String[] registerUserUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "registeruser",
            baseUrls[1] + ivrBaseUrls[1] + "registeruser",
    };

    public static final String[] checkOtpRegisterUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "checkotpregister",
            baseUrls[1] + ivrBaseUrls[1] + "checkotpregister",
    };

    public static final String[] forgotPasswordUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "forgotpassword",
            baseUrls[1] + ivrBaseUrls[1] + "forgotpassword",
    };

    public static final String[] checkOtpForgotPasswordUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "checkotpforgotpassword",
            baseUrls[1] + ivrBaseUrls[1] + "checkotpforgotpassword",
    };

    public static final String[] resendOtpUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "resendotp",
            baseUrls[1] + ivrBaseUrls[1] + "resendotp",
    };


    public static final String[] sendLiveReportUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "sendLiveReport",
            baseUrls[1] + ivrBaseUrls[1] + "sendLiveReport",
    };

    public static final String[] shopCategoryProductsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetShopCategoryProducts",
            baseUrls[1] + ivrBaseUrls[1] + "GetShopCategoryProducts",
    };


    public static final String[] shopAboutUsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetShopAboutUs",
            baseUrls[1] + ivrBaseUrls[1] + "GetShopAboutUs",
    };


    public static final String[]  shopContactUsUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetShopContactUs",
            baseUrls[1] + ivrBaseUrls[1] + "GetShopContactUs",
    };
    public static final String[]  shopOrdersHistoryUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "GetShopOrdersHistory",
            baseUrls[1] + ivrBaseUrls[1] + "GetShopOrdersHistory",
    };

    public static final String[]  shopRateOrderUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "shopRateOrder",
            baseUrls[1] + ivrBaseUrls[1] + "shopRateOrder",
    };

    public static final String[] shopActionUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getShopAction",
            baseUrls[1] + ivrBaseUrls[1] + "getShopAction",
    };
    public static final String[]  shopBranchesUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "getShopBranches",
            baseUrls[1] + ivrBaseUrls[1] + "getShopBranches",
    };
    public static final String[]  createShopOrderUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "createShopOrder",
            baseUrls[1] + ivrBaseUrls[1] + "createShopOrder",
    };

    public static final String[]  checkShopCouponCodeUrls = {
            baseUrls[0] + ivrBaseUrls[0] + "CheckShopCouponCode",
            baseUrls[1] + ivrBaseUrls[1] + "CheckShopCouponCode",
    };

    /**
     * Two slots, one per server slot. The array is public and not final, so its slots can be
     * filled at runtime and the array itself replaced.
     */
    public static String[] emptyStrings = {"",""};



    /**
     * Each getter joins baseUrls[urlIndex] with the matching private table entry at call time. So
     * it reflects the current urlIndex and any change to baseUrls contents.
     */
    public static String getVoteForFreeUrl(){ return baseUrls[urlIndex] + voteForFreeUrls[urlIndex]; }
    public static String getDepartureParamsUrl(){ return baseUrls[urlIndex] + departureParamsUrls[urlIndex]; }
    public static String getSetDepartureParamsUrl(){ return baseUrls[urlIndex] + setDepartureParamsUrls[urlIndex]; }
    public static String getSetArrivalParamsUrl() { return baseUrls[urlIndex] + setArrivalParamsUrls[urlIndex]; }
    public static String getImmigrationCardUrl(){ return baseUrls[urlIndex] + immigrationCardUrls[urlIndex]; }
    public static String getUnregisterIvrUrl(){ return baseUrls[urlIndex] + unregisterIvrUrls[urlIndex]; }
    public static String getSetUserDataUrl(){ return baseUrls[urlIndex] + setUserDataUrls[urlIndex]; }
    public static String getSubscribeFormUrl(){ return baseUrls[urlIndex] + subscribeFormUrls[urlIndex]; }
    public static String getContactFormUrl (){ return baseUrls[urlIndex] + contactFormUrls[urlIndex];}
    public static String getCustomContactFormUrl (){ return baseUrls[urlIndex] + customContactFormUrls[urlIndex];}

    /**
     * Other names the callers use for the values above. Each array is the same object as the table
     * it names, so it keeps that table's rule: its entries already hold the full URL and the
     * caller picks the index. The getters prepend baseUrls[urlIndex] like the ones above.
     */
    public static final String token = jniString;
    /**
     * couponsUrls resolves to the GetCouponsList endpoints.
     */
    public static final String[] couponsUrls = couponsListUrls;
    /**
     * categoriesUrls points at couponsSubscriptionsUrls, so its entries end in
     * GetCouponsSubscriptions, not getcategorieslist.
     */
    public static final String[] categoriesUrls = couponsSubscriptionsUrls;
    /**
     * userIdUrls resolves to the getUserData endpoints.
     */
    public static final String[] userIdUrls = getUserDataUrls;
    /**
     * tokenUrls resolves to the setDeviceToken endpoints.
     */
    public static final String[] tokenUrls = deviceTokenUrls;
    /**
     * couponUrls resolves to the CheckShopCouponCode endpoints.
     */
    public static final String[] couponUrls = checkShopCouponCodeUrls;
    public static final String[] orderUrls = createShopOrderUrls;
    public static final String[] orderHistoryUrls = shopOrdersHistoryUrls;
    public static final String[] rateOrderUrls = shopRateOrderUrls;
    public static final String[] categoryProductsUrls = shopCategoryProductsUrls;
    /**
     * The same array as emptyStrings: the statistics upload URL that the config gives for a server
     * slot is stored here and read back from emptyStrings.
     */
    public static final String[] empTexts = emptyStrings;
    /**
     * Delegates, so this returns the same setUserData URL as getSetUserDataUrl for the current
     * urlIndex.
     */
    public static String getRegistrationUrl(){ return getSetUserDataUrl(); }
    /**
     * Delegates, so this returns the SetDepartureParams URL, not the GetDepartureParams one.
     */
    public static String getDepartureFormUrl(){ return getSetDepartureParamsUrl(); }
    /**
     * Built the same way as the getters above, from checkPasswordUrls and the current urlIndex.
     */
    public static String getPasswordCheckUrl(){ return baseUrls[urlIndex] + checkPasswordUrls[urlIndex]; }
    /**
     * The city-report service the report screens post to. A setting (system property phoneivr.reportsUrl) points it
     * at a service of this machine; by default the replacement backend's /ctconnect/ path.
     */
    public static final String reportsUrl = System.getProperty("phoneivr.reportsUrl", "http://127.0.0.1:8089/ctconnect/");




}
