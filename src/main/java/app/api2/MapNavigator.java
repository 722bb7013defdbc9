/*
 * Builds map and navigation intents for a coordinate and keeps only those that some installed app
 * can handle. The country code in UserSession picks the set: for CN only Baidu links are tried;
 * otherwise Google Maps, Waze and Yandex.Navigator are tried in that order. Each option formats
 * the coordinates into a URI, checks it with isIntentHandled and returns null when no activity
 * matches. Callers therefore get either one intent or a list of the available choices.
 */
package app.api2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.helpers.UserSession;
import app.model.NavigationIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MapNavigator {
    private static final MapNavigator instance = new MapNavigator();

    private MapNavigator() {
    }

    /**
     * The intent carries only the geocoder URI as its data, with no action set, and is checked
     * through the same resolver query as the other options.
     */
    private NavigationIntent baiduMapOption(Context context, double latitude, double longitude) {
        Intent intent = new Intent();

        intent.setData(Uri.parse(String.format(Locale.ENGLISH, "baidumap://map/geocoder?location=%f,%f", latitude, longitude)));

        if (isIntentHandled(context, intent)) {
            return new NavigationIntent(intent, "Baidu Map");
        }

        return null;
    }

    public static MapNavigator getInstance() {
        return instance;
    }

    private NavigationIntent yandexNavOption(Context context, double latitude, double longitude, boolean buildRoute) {
        Intent yandexIntent;
        String navPart = buildRoute ? "build_route_on_map" : "show_point_on_map";

        if (buildRoute) {
            navPart += "?lat_to=%f&lon_to=%f";
        } else {
            navPart += "?lat=%f&lon=%f&zoom=17";
        }

        yandexIntent = new Intent(Intent.ACTION_VIEW);
        yandexIntent.setData(Uri.parse(String.format(Locale.ENGLISH, "yandexnavi://" + navPart, latitude, longitude)));

        if (isIntentHandled(context, yandexIntent)) {
            return new NavigationIntent(yandexIntent, "Yandex.Navigator");
        }

        return null;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is the
     * category startActivity needs for implicit intents.
     */
    private boolean isIntentHandled(Context context, Intent intent) {
        int size = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();

        return size > 0;
    }

    /**
     * Returns a plain web map link for the point, Baidu for CN and Google otherwise, or null when
     * nothing can open it. Locale.ENGLISH keeps %f writing a dot, so a decimal-comma locale cannot
     * turn 55.75 into 55,750000 and blur the comma that separates latitude from longitude.
     */
    public Intent getMapIntent(Context context, double latitude, double longitude) {
        if (UserSession.countryCode.equals("CN")) {
            Intent baiduMap = new Intent(Intent.ACTION_VIEW);

            baiduMap.setData(Uri.parse(String.format(Locale.ENGLISH, "http://api.map.baidu.com/marker?location=%f,%f&title=Marker&content=BaiduKuikeBuilding&output=html", latitude, longitude)));

            if (isIntentHandled(context, baiduMap)) {
                return baiduMap;
            }
        } else {
            Intent googleMap = new Intent(Intent.ACTION_VIEW);

            googleMap.setData(Uri.parse(String.format(Locale.ENGLISH, "http://maps.google.com/?q=%f,%f&z=15", latitude, longitude)));

            if (isIntentHandled(context, googleMap)) {
                return googleMap;
            }
        }

        return null;
    }

    public NavigationIntent googleMapsOption(Context context, double latitude, double longitude, boolean buildRoute) {
        Intent googleMaps;
        // google.navigation starts turn-by-turn directions, while the geo URI with 0,0 and q shows
        // the point as a search result at zoom 15.
        String navPart = buildRoute ? "google.navigation:q=" : "geo:0,0?z=15&q=";

        googleMaps = new Intent(Intent.ACTION_VIEW);

        String uri = String.format(Locale.ENGLISH, navPart + "%f,%f", latitude, longitude);

        // Restricting the package means only the Google Maps app counts during resolution, so
        // another geo handler does not produce this option.
        googleMaps.setPackage("com.google.android.apps.maps");
        googleMaps.setData(Uri.parse(uri));

        if (isIntentHandled(context, googleMaps)) {
            return new NavigationIntent(googleMaps, "Google Maps");
        }

        return null;
    }

    /**
     * The list is empty when no supported app is installed, and options keep the fixed order shown
     * below.
     */
    public List<NavigationIntent> getNavigationOptions(Context context, double latitude, double longitude, boolean buildRoute) {
        List<NavigationIntent> intentList = new ArrayList<>();
        NavigationIntent navigationIntent;

        if (UserSession.countryCode.equals("CN")) {
            navigationIntent = baiduMapOption(context, latitude, longitude);

            if (navigationIntent != null) {
                intentList.add(navigationIntent);
            }
        } else {
            navigationIntent = googleMapsOption(context, latitude, longitude, buildRoute);

            if (navigationIntent != null) {
                intentList.add(navigationIntent);
            }

            navigationIntent = wazeOption(context,latitude, longitude, buildRoute);

            if (navigationIntent != null) {
                intentList.add(navigationIntent);
            }

            navigationIntent = yandexNavOption(context, latitude, longitude, buildRoute);

            if (navigationIntent != null) {
                intentList.add(navigationIntent);
            }
        }

        return intentList;
    }

    public NavigationIntent wazeOption(Context context, double latitude, double longitude, boolean buildRoute) {
        // navigate=yes asks Waze to start navigating to ll; no only centres the map there.
        String navigate = buildRoute ? "yes" : "no";
        Intent wazeIntent;

        wazeIntent = new Intent(Intent.ACTION_VIEW);
        wazeIntent.setData(Uri.parse(String.format(Locale.ENGLISH, "waze://?ll=%f,%f&navigate=" + navigate, latitude, longitude)));

        if (isIntentHandled(context, wazeIntent)) {
            return new NavigationIntent(wazeIntent, "Waze");
        }

        return null;
    }
}
