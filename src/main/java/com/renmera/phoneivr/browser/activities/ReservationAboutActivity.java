/*
 * Shows a reservation's business details and location, all read from a JSON string passed in the
 * "reservation" intent extra. onCreate parses it, falling back to an empty object, and fills the
 * name, type, address, description, phone, site and working-hours views. It then stores the
 * coordinates and requests the map, and onMapReady places one marker at those coordinates. The
 * address, phone, site and directions views each forward a tap to a helper that starts navigation,
 * a call or the site handler, reading the fields that onCreate set.
 */
package com.renmera.phoneivr.browser.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.legacy.WorkingHoursView;

import app.api2.CallLauncher;
import app.api2.ClipboardHelper;
import app.api2.MapNavigator;

import app.base.ToolbarActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.model.NavigationIntent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationAboutActivity extends ToolbarActivity implements OnMapReadyCallback {
    /**
     * Both default to 0 when the extra has no coordinates object or lacks lat or lng.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Phone and site stay null when the extra has no about object.
     */
    private String phone;
    /**
     * Replaced in onCreate by GMT followed by the about timezone before the working hours are
     * shown.
     */
    private String timeZone = "GTM";
    private String site;
    /**
     * Null until onMapReady; loadMapFragment requests the map only while it is null.
     */
    private GoogleMap map;

    private void dialPhone() {
        CallLauncher.getInstance().makeCall(this, phone);
    }

    /**
     * Marks the stored coordinates at a fixed zoom of 15, with the address as title. Exceptions
     * from the map are printed and otherwise ignored.
     */
    private void showLocationOnMap() {
        try {
            map.setMapType(1);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            LatLng coordinates = new LatLng(latitude, longitude);
            map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(coordinates).title(address));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMapFragment() {
        if (map == null) {
            // The fragment exists only after onCreate inflates the map stub, so this must run
            // after that.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    private void onAddressClick (View view) {
        startDefaultNavigation();
    }

    private void onCallClick (View view) {
        dialPhone();
    }

    private void onWebClick (View view) {
        openSite();
    }

    private void onDirectionsClick (View view) {
        showNavigationChooser();
    }

    /**
     * which is the tapped row. It indexes navigationOptions directly because the dialog labels
     * were built from that list in the same order.
     */
    private static void startChosenRoute(Context context, List<NavigationIntent> navigationOptions, DialogInterface dialog, int which) {
            context.startActivity(navigationOptions.get(which).toIntent());
    }

    private void startDefaultNavigation() {
        MapNavigator mapNavigator = MapNavigator.getInstance();
        // Asks for a Google Maps option only; a null result means nothing is started.
        NavigationIntent navIntent = mapNavigator.googleMapsOption(this, latitude, longitude, false);
        if (navIntent != null) {
            startActivity(navIntent.toIntent());
        }
    }

    /**
     * Picks how to start directions from the option count. None falls back to a plain map intent,
     * one starts directly, and more show a chooser; for example, three options give a three-row
     * dialog.
     */
    private void showNavigationChooser() {
        MapNavigator mapNavigator = MapNavigator.getInstance();
        List<NavigationIntent> navigationOptions = mapNavigator.getNavigationOptions(this, latitude, longitude, true);
        if (navigationOptions.size() > 0) {
            if (navigationOptions.size() > 1) {
                CharSequence[] applicationLabels = new CharSequence[navigationOptions.size()];
                for (int i = 0; i < applicationLabels.length; i++) {
                    applicationLabels[i] = navigationOptions.get(i).getLabel();
                }
                AlertDialog.Builder chooser = new AlertDialog.Builder(this);
                chooser.setItems(applicationLabels, (dialog, which) -> startChosenRoute(this, navigationOptions, dialog, which));
                chooser.show();
            } else {
                startActivity(navigationOptions.get(0).toIntent());
            }
        } else {
            Intent intent = mapNavigator.getMapIntent(this, latitude, longitude);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    private void openSite() {
        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
        // The site opens in a custom tab when Chrome is installed, else in the browser.
        clipboardHelper.copyToClipboard(this, site, 0);
    }

    private void showWorkingHours(JSONArray workingHours) {
        WorkingHoursView schedule = findViewById(R.id.open);
        schedule.initialize();
        schedule.setIcons(R.drawable.calendar, R.drawable.arrow_up, R.drawable.arrow_down);
        schedule.setSchedule(workingHours, timeZone);
    }

    @Override
    public void inflateStub(int layoutId, int stubId) {
        ViewStub stub = findViewById(stubId);
        stub.setLayoutResource(layoutId);
        stub.inflate();
    }

    @Override
    public void onBackPressed() {
        // An empty result intent with RESULT_OK is set before super finishes the activity, so the
        // caller sees success when the user leaves by back.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation_about);
        super.onCreate(savedInstanceState);

        // A missing extra or malformed JSON both yield an empty object, so every optString below
        // returns its default and the views show empty text.
        String businessInformation = getIntent().getStringExtra("reservation");
        JSONObject reservationData;
        try {
            if (businessInformation != null) {
                reservationData = new JSONObject(businessInformation);
            } else {
                reservationData = new JSONObject();
            }
        } catch (JSONException e) {
            reservationData = new JSONObject();
            e.printStackTrace();
        }

        // Inflating the map stub here is what lets loadMapFragment find the fragment later in this
        // method.
        inflateStub(R.layout.item_map_google, R.id.map);

        TextView nameText = findViewById(R.id.businessName);
        nameText.setText(reservationData.optString("name", ""));
        TextView typeText = findViewById(R.id.businessType);
        typeText.setText(reservationData.optString("type", ""));
        TextView addressText = findViewById(R.id.address);
        address = reservationData.optString("address", "");
        SpannableString addressContent = new SpannableString(address);
        // The underline spans the whole string; for an empty address the span covers 0 to 0.
        addressContent.setSpan(new UnderlineSpan(), 0, address.length(), 0);
        addressText.setText(addressContent);
        addressText.setOnClickListener(v -> onAddressClick(v));
        TextView descriptionText = findViewById(R.id.description);

        //contacts
        TextView callButton = findViewById(R.id.call);
        callButton.setOnClickListener( v -> onCallClick(v));

        TextView webButton = findViewById(R.id.web);
        webButton.setOnClickListener(v -> onWebClick(v));

        JSONObject aboutData = reservationData.optJSONObject("about");
        if (aboutData != null) {
            // A timezone of +3 yields GMT+3, and a missing one yields just GMT.
            timeZone = "GMT" + aboutData.optString("timezone", "");
            descriptionText.setText(aboutData.optString("description", ""));
            phone = aboutData.optString("phone", "");
            SpannableString phoneContent = new SpannableString(phone);
            phoneContent.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
            callButton.setText(phoneContent);
            site = aboutData.optString("site", "");
            SpannableString siteContent = new SpannableString(site);
            siteContent.setSpan(new UnderlineSpan(), 0, site.length(), 0);
            webButton.setText(siteContent);
            // optJSONArray returns null when working_hours is absent or not an array, and that
            // null is passed on.
            showWorkingHours(aboutData.optJSONArray("working_hours"));
        }
        JSONObject coordinatesData = reservationData.optJSONObject("coordinates");
        if (coordinatesData != null) {
            latitude = coordinatesData.optDouble("lat", 0);
            longitude = coordinatesData.optDouble("lng", 0);
        }

        // Called after the coordinates are stored, so the marker drawn in onMapReady uses them.
        loadMapFragment();

        View directionsButton = findViewById(R.id.car);
        directionsButton.setOnClickListener(v -> onDirectionsClick(v));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the null check; the marker is drawn only for a non-null map.
        map = googleMap;
        if (googleMap == null) {
            Toast.makeText(MyApplication.getAppContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        } else {
            showLocationOnMap();
        }
    }
}
