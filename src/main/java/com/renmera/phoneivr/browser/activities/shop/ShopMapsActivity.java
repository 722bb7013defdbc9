/*
 * Lets the user pick a location on a map and returns its address text with latitude and longitude
 * to the caller. onCreate checks Play Services and location permissions, then starts periodic
 * location updates, asks for the device's last location and loads the map asynchronously. Moving
 * the camera (by GPS fix, typed search or user panning) ends in updateAddressFromCamera. That
 * method makes the map center the selected point and writes its reverse-geocoded address into the
 * text field. If GPS is off, a dialog offers the location settings; if the user declines, or the
 * first permission request is denied, the map centers on the user's session country instead.
 * Confirm returns the field's text and the stored coordinates through setResult.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.EditTextWithStartClick;

import app.main.BaseActivity;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import ui.callback.DrawableClickListener;

import app.api2.DialerPermissions;

import app.model.PermissionRequest;

public class ShopMapsActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    // GLOBALS
    private GoogleMap map;
    /**
     * Shows the current address and accepts typed searches. Its text is what returnSelectedAddress
     * sends back.
     */
    private EditTextWithStartClick addressInput;

    /**
     * Stays null until startLocationUpdates runs after permission is granted;
     * requestCurrentLocation does nothing while it is null.
     */
    private FusedLocationProviderClient fusedLocationClient = null;
    /**
     * Prevents double confirm taps; it is reset only when the address field is empty.
     */
    private boolean confirmPending = false;

    /**
     * Street-level zoom, used for device locations and typed searches. moveToDefaultCountry uses 5
     * to show a whole country.
     */
    private final int zoomLevel = 15;
    private Geocoder geocoder;
    /**
     * True while no retry is needed. It becomes false only after a last-location lookup returns
     * null, which makes the next periodic update retry the lookup.
     */
    private boolean waitingForLocation= true;

    private LocationManager locationManager;

    /**
     * Selected point, updated on every camera idle, or set straight from a location fix when the
     * map is not ready yet.
     */
    private double latitude;
    private double longitude;





    /* ---------------------------------------------------------------------------------------------
     * CONSTRUCTOR
     * ---------------------------------------------------------------------------------------------
     **/
    private final DrawableClickListener drawableClickListener =  (a, view) -> this.onDrawableClicked(a, view);


    private void updateAddressFromCamera() {

        // The camera target is the center of the padded map area set in setupMap, so the padding
        // shifts which point is selected.
        LatLng target = this.map.getCameraPosition().target;

        this.latitude = target.latitude;
        this.longitude = target.longitude;

        String address = this.reverseGeocode(this.latitude, this.longitude);

        // This overwrites whatever the user typed, including the result of a typed search once the
        // camera settles.
        this.addressInput.setText(address);

    }

    // Clears the address when the end drawable of the text field is tapped
    private void onDrawableClicked(DrawableClickListener.Component target, TextView view) {

        if (target == DrawableClickListener.Component.END) {
            this.addressInput.setText("");
        }
    }

    /**
     * Configured in startLocationUpdates, before it is passed to the location client.
     */
    private final LocationRequest locationRequest = LocationRequest.create();

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // The updates only feed this retry. For example, if the last location comes back null,
            // the flag turns false, and about a second later the next update sets it back and asks
            // for the last location again.
            if (!waitingForLocation) {
                waitingForLocation = true;
                requestCurrentLocation();
            }
        }
    };

    /**
     * The contract passes the given intent through unchanged, so any intent can be launched; here
     * it opens the system location settings.
     */
    private final ActivityResultLauncher<Intent> addressPickerLauncher = registerForActivityResult(
            new ActivityResultContract<Intent, ActivityResult>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }, result-> this.onAddressPickerResult(result));

    private void onAddressPickerResult(ActivityResult result) {
        // Whatever the settings screen returns, GPS is checked again; if it is still off, the
        // dialog appears again.
        this.requestCurrentLocation();
    }

    private void onEnableGpsConfirmed(DialogInterface  dialog, int id) {
        this.openLocationSettings();
        dialog.cancel();
    }

    private void onEnableGpsCancelled(DialogInterface dialog, int id) {
        // Declining GPS falls back to showing the user's session country.
        this.moveToDefaultCountry();
        dialog.cancel();
    }

    private void onLocationReceived(Location location) {
        if (location != null) {
            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // The address is computed here for both branches, because the camera-idle update only
            // comes once the map exists.
            final String address = reverseGeocode(myLocation.latitude, myLocation.longitude);
            if (this.map != null) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, zoomLevel));
            } else {
                // Without a map there will be no camera-idle update, so the coordinates are stored
                // directly for returnSelectedAddress.
                this.latitude = myLocation.latitude;
                this.longitude = myLocation.longitude;
            }
            this.addressInput.setText(address);
        } else {
            Toast.makeText(ShopMapsActivity.this, R.string.Waiting_for_your_location, Toast.LENGTH_SHORT).show();
            // Lets the periodic location callback retry this lookup.
            waitingForLocation = false;
        }
    }

    private void showGpsDialog() {

        // Not cancelable, so the user must pick either settings or the country fallback.
        new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.To_detect_your_address_please_turn_on_GPS))
                .setPositiveButton(R.string.Turn_on_GPS,(dialog, id) -> this.onEnableGpsConfirmed(dialog, id)
                )
                .setNegativeButton(R.string.Cancel, (dialog, id) -> this.onEnableGpsCancelled(dialog, id))
                .create()
                .show();
    }

    private void openLocationSettings() {
        Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        addressPickerLauncher.launch(i);
    }

    // request current location
    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {

        // A null client means location permission has not yet led to startLocationUpdates, so no
        // lookup is made.
        if (this.fusedLocationClient != null) {
            if (this.locationManager != null && this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                this.fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> this.onLocationReceived(location));

            } else {
                this.showGpsDialog();
            }
        }

    }

    // move camera to the user's default country
    private void moveToDefaultCountry() {
        // The session country code is turned into a country name and geocoded. Only a match inside
        // that same country is accepted.
        final LatLng mydefaultLocation = geocodeAddress(LocaleUtils.getCountryName(UserSession.countryCode));
        if (mydefaultLocation != null) {
            if (this.map != null) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(mydefaultLocation, 5));
            }
        }
    }

    // enable location updates to get changes of the user's location over periodic interval
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {

        // Create the client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // High accuracy with a one-second interval keeps the retry path in locationCallback short.
        // Updates arrive on the main looper, so the callback can touch views.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(1000);
        locationRequest.setInterval(1000);

        // enable periodic update on location changes
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());


    }

    private String reverseGeocode(double latitude, double longitude) {

        StringBuilder address = new StringBuilder();
        List<Address> addresses = null;

        try {
            // Asks for up to 10 matches, but only the first is used. An IOException or an empty
            // result yields an empty string.
            addresses = geocoder.getFromLocation(latitude, longitude, 10);
        } catch (IOException err) {
            err.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            appendAddressParts(address, addresses);
        }

        return address.toString();
    }


    private LatLng geocodeAddress(String inAddress) {

        List<Address> addresses = null;

        try {
            // Up to 10 candidates are fetched so that pickFirstInCountry can skip matches outside
            // the user's country. No results or an IOException shows "Address not found" and
            // returns null.
            addresses = geocoder.getFromLocationName(inAddress, 10);
        } catch (IOException e) {
            e.printStackTrace();
        }

        LatLng location = null;
        if (addresses != null && addresses.size() > 0) {
            location = pickFirstInCountry(addresses);
        } else {
            Toast.makeText(ShopMapsActivity.this, R.string.Address_not_found, Toast.LENGTH_SHORT).show();
        }

        return location;

    }

    private LatLng pickFirstInCountry(List<Address> addresses) {

        double lat = 0;
        double lng = 0;
        boolean ok = false;

        for(int i = 0; i<addresses.size(); i++) {
            // The first candidate whose country code equals the session's is used. For example,
            // with session "FR" and results [US, FR], the second one wins.
            if (addresses.get(i).getCountryCode().equals(UserSession.countryCode)) {
                lat = addresses.get(i).getLatitude();
                lng =addresses.get(i).getLongitude();
                ok = true;
                break;
            }
        }

        if(ok) {
            return new LatLng(lat, lng);
        }

        // Reached when none of the candidates is in the user's country; the toast here is separate
        // from the one in geocodeAddress.
        Toast.makeText(ShopMapsActivity.this, R.string.Address_not_found, Toast.LENGTH_SHORT).show();
        return null;
    }

    private void appendAddressParts(StringBuilder address, List<Address> addresses) {
        // Builds "line, country, locality, " from the first match. Missing parts become empty but
        // keep their separators, for example "1 Main St, France, Paris, ".
        address.append((addresses.get(0).getAddressLine(0) == null) ? "" : addresses.get(0).getAddressLine(0));
        address.append(", ");
        address.append((addresses.get(0).getCountryName() == null) ? "" : addresses.get(0).getCountryName());
        address.append(", ");
        address.append((addresses.get(0).getLocality() == null) ? "" : addresses.get(0).getLocality());
        address.append(", ");
    }

    // private method for hiding the keyboard
    private void hideKeyboard()
    {
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.addressInput.getWindowToken(), 0);
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * ACTIVITY LIFE CYCLE
     * ---------------------------------------------------------------------------------------------
     **/
    private void bindViews() {

        this.addressInput = findViewById(R.id.addressName);
        // The end drawable acts as a clear button through onDrawableClicked.
        this.addressInput.setupDrawables();
        this.addressInput.setDrawableClickListener(this.drawableClickListener);
        // Listens for Enter so a typed address can be searched.
        this.addressInput.setOnKeyListener((view, i, keyEvent) -> this.onAddressKey(view, i, keyEvent));

        findViewById(R.id.confirmButton).setOnClickListener( v -> this.onConfirmClicked(v));
        findViewById(R.id.myLocation).setOnClickListener( v -> this.onMyLocationClicked(v));
    }

    private void setupMap() {

        try {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Set in a try block so that a failure in any map setting is only logged and does not
            // stop the activity.
            this.map.setOnMarkerClickListener(this);

            // Enable zoom controls
            this.map.getUiSettings().setZoomControlsEnabled(true);
            // Disable compass
            this.map.getUiSettings().setCompassEnabled(false);
            // Enable my location button
            this.map.getUiSettings().setMyLocationButtonEnabled(true);
            // Enable maps tool bar
            this.map.getUiSettings().setMapToolbarEnabled(true);
            this.map.getUiSettings().setZoomGesturesEnabled(true);
            // add padding around map
            this.map.setPadding(AppHelper.dpToPx(16),  AppHelper.dpToPx(96),  AppHelper.dpToPx(16),  AppHelper.dpToPx(92));

            // Every camera stop, whether from the user or from code, re-reads the center and
            // rewrites the address field.
            this.map.setOnCameraIdleListener(() -> this.updateAddressFromCamera());

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initMapFragment() {

        // The map arrives later through onMapReady; getMapAsync is skipped if a map is already
        // held or the fragment is missing.
        if (this.map == null) {
            // Try to obtain the map from the SupportMapFragment.
            SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            if (fragment != null) {
                fragment.getMapAsync(this);
            }
        }
    }

    private boolean onAddressKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down of Enter is handled, so the search runs once per key press.
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

            // hide keyboard
            this.hideKeyboard();

            // clear focus
            this.addressInput.clearFocus();

            if (this.addressInput.getText() != null) {
                if (this.addressInput.getText().length() > 0) {
                    LatLng location = geocodeAddress(this.addressInput.getText().toString());

                    if (location != null) {
                        if (this.map != null) {
                            // Moving the camera triggers updateAddressFromCamera, which replaces
                            // the typed text with the reverse-geocoded address of the found point.
                            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                        }
                    }
                }
            }


            // Enter is consumed even when the field is empty or the search fails; every other key
            // is passed on.
            return true;
        } else {
            return false;
        }
    }

    private void onConfirmClicked(View v) {
        if(!this.confirmPending) {
            this.confirmPending = true;
            // confirmPending stays set when the activity finishes; returnSelectedAddress clears it
            // only for an empty field.
            this.returnSelectedAddress();
        }
    }

    private void onMyLocationClicked(View v) {

        // Uses request code 1002, whose denial only shows a toast, unlike 1001 at start-up.
        if (DialerPermissions.getInstance().checkPermission(this,  1002,
                new PermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, "needed"),
                new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, "needed")))
        {

            this.requestCurrentLocation();
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * MAIN ACTIVITY METHODS
     * ---------------------------------------------------------------------------------------------
     **/
    public boolean checkPermissionsAndLocate() {

        // Without Play Services neither the location client nor the map can work, so the screen
        // closes. onCreate also calls finish when this returns false.
        if (!AppHelper.isPlayServicesAvailable(this)) {
            this.finish();
            return false;
        }

        // A true result from checkPermission starts location at once; otherwise the answer comes
        // in onRequestPermissionsResult under request code 1001.
        if (DialerPermissions.getInstance().checkPermission(this,  1001,
                new PermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, "needed"),
                new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, "needed")))
        {
            // once permissions granted
            this.startLocationUpdates();
            this.requestCurrentLocation();
        }

        return true;
    }

    public void returnSelectedAddress() {

        // An empty field returns nothing and leaves the screen open, with confirm enabled again.
        String address = (this.addressInput.getText() == null) ? "" : this.addressInput.getText().toString();

        if (!address.equals("")) {

            Intent intent = new Intent();
            intent.putExtra("com.renmera.phoneivr.browser.shop.address", address);
            // The coordinates come from the last camera idle, or from the last fix if the map was
            // not ready yet.
            intent.putExtra("com.renmera.phoneivr.browser.shop.lat", this.latitude);
            intent.putExtra("com.renmera.phoneivr.browser.shop.lng", this.longitude);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            this.confirmPending = false;
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * LIFE CYCLE METHODS
     * ---------------------------------------------------------------------------------------------
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_shop_maps);

        // Used only to check whether the GPS provider is on before each last-location request.
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // init geocoder
        this.geocoder = new Geocoder(this, Locale.getDefault());

        // Permissions are checked and location is started before the views are bound.
        if (this.checkPermissionsAndLocate()) {

            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            this.initMapFragment();
            this.bindViews();
        } else {
            this.finish();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the periodic updates registered in startLocationUpdates; the client is null if
        // permission was never granted.
        if (this.fusedLocationClient != null) {
            this.fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click behavior.
        return false;
    }


    /* ---------------------------------------------------------------------------------------------
     * 3RD PARTY METHODS
     * ---------------------------------------------------------------------------------------------
     **/

    // Called when map is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // obtain map reference
        this.map = googleMap;

        if (this.map == null) {
            // Uses the application context for the toast, since the activity may be in any state
            // here.
            Toast.makeText(MyApplication.getAppContext(), R.string.Sorry_unable_to_create_maps, Toast.LENGTH_SHORT).show();
        } else {
            // Camera-idle updates begin only once setupMap has attached its listener.
            this.setupMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1001: {
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    this.startLocationUpdates();
                    this.requestCurrentLocation();
                } else {
                    // Denial at start-up still shows a sensible area, the user's session country,
                    // before the toast.
                    this.moveToDefaultCountry();
                    Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1002: {
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    this.startLocationUpdates();
                    this.requestCurrentLocation();
                } else {
                    Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
                    // A denied my-location request leaves the camera where it is.
                    break;
                }
                break;
            }
        }
    }


}
