/*
 * Screen where the user files a location-tagged report with up to two photos, a category, contact
 * info and a comment, then posts it all as one JSON body. Setup reads a JSON intent extra for
 * hints, category options and recipients, binds views, and loads the map asynchronously; once the
 * map is ready it asks for location permission and places a draggable marker. Map taps, marker
 * drags, the typed address and the last GPS fix all go through reverseGeocode or geocodeAddress,
 * which keep latitude, longitude and the marker in step. A bit mask of photo, address and category
 * decides whether Send is enabled, and the submitting field keeps picker and send actions from
 * overlapping. Sending builds the body on a worker thread, hands it back to the main thread
 * through ReportCallback, and ReportSubmitter posts it, with submitCallback or errorListener
 * closing the progress dialog.
 */
package com.renmera.phoneivr.browser.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.ri.RoundedImageView;
import com.skydoves.powerspinner.PowerSpinnerView;

import app.api2.DialerPermissions;
import app.api2.MediaHelper;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import app.main.BaseActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.model.PermissionRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveReportActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerDragListener,
        LocationListener,
        MediaHelper.CameraCallback {

    private ViewGroup rootLayout;
    private EditText addressInput, userInfoInput, commentInput;
    private RoundedImageView photoView1, photoView2;
    private TextView sendButton, closeButton;
    private View capturePhotoContainer, removePhoto1Button, removePhoto2Button;

    private PowerSpinnerView categorySpinner;
    private GoogleMap map;
    private LocationManager locationManager;
    private JSONArray emails;
    private final long MIN_TIME_BETWEEN_UPDATES = 10; // in milliseconds
    private final long MIN_DISTANCE = 10; // in meters
    /**
     * Bound handed to MediaHelper.scaleBitmap for every captured or picked photo before it is
     * stored.
     */
    private final float MAX_IMAGE_SIZE = 1280F;

    /**
     * Current report position; written by reverseGeocode, geocodeAddress, map taps and the GPS
     * fix, and sent as strings in buildReportJson.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Parallel slots for the two photos and their extensions, always filled from index 0;
     * photoCount is the number of filled slots and is also the index the next photo is written to.
     */
    private final Bitmap[] photos = new Bitmap[2];
    private final String[] photoExtensions = new String[2];
    private int photoCount = 0;
    private String whatsappNumber = "", userInfoHint = "", commentHint = "", addressHint = "";
    private String chosenCategory = "", ivrId = "";
    private String categoryPlaceholder = "";
    private DialogFragment progressDialog;
    private final List<String> categoryOptions = new ArrayList<>();
    /**
     * Guard shared by the photo picker and Send: set when either starts, and cleared by
     * onActivityResult, onClose, the submit callbacks, or an early exit.
     */
    private boolean submitting = false;

    /**
     * Separate bits, so any mix of them is a distinct value; for example photo plus address gives
     * 17, and all three give 273.
     */
    private final int FLAG_PHOTO_ADDED = 1,
            FLAG_ADDRESS_FILLED = 16,
            FLAG_CATEGORY_CHOSEN = 256;

    // Send is enabled only when a photo, an address and a category are all present
    private final int REQUIRED_FLAGS = FLAG_PHOTO_ADDED | FLAG_ADDRESS_FILLED | FLAG_CATEGORY_CHOSEN;
    private int flags = 0;

    /**
     * Runs on the server reply: success only when the reply has "success" true, otherwise the
     * server's "message" or a generic text is shown and the screen stays open for another try.
     */
    final Response.Listener<JSONObject> submitCallback = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(final JSONObject response) {
            String message = getString(R.string.Oops_Something_went_wrong_Try_later);
            boolean success = false;
            if (response != null) {
                success = response.optBoolean("success", false);
                message = response.optString("message", message);
            }

            if (success) {
                Toast.makeText(LiveReportActivity.this, R.string.Successfully_sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(LiveReportActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            submitting = false;
            // Dismisses the dialog created in onSendClicked; the callback is only reached after
            // that dialog was assigned.
            progressDialog.dismiss();
        }
    };
    /**
     * Network failure path; resets the guard so Send can be pressed again.
     */
    final Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(final VolleyError error) {
            submitting = false;
            progressDialog.dismiss();
            Toast.makeText(LiveReportActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Assembles the full report body from session ids, intent extras, the chosen category, the
     * current position and both photo slots; a JSONException is only logged, so the body built so
     * far is still returned.
     */
    private String buildReportJson(final String contactInfo,
                                   final String description,
                                   final String address) {

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", UserSession.userId);
            jsonBody.put("device_id", UserSession.deviceId);
            jsonBody.put("ivr_id", ivrId);
            jsonBody.put("whatsapp", whatsappNumber);
            jsonBody.put("user_contact_info", contactInfo);
            jsonBody.put("user_ticket_description", description);
            jsonBody.put("chosen_category", chosenCategory);
            jsonBody.put("emails", emails);

            final JSONObject locationObject = new JSONObject();

            // Coordinates go out as strings, for example 12.5 becomes "12.5".
            locationObject.put("lat", latitude + "");
            locationObject.put("lng", longitude + "");
            locationObject.put("address", address);

            jsonBody.put("location", locationObject);

            // One image object per slot is added to images, in slot order, each with base64-style
            // content from MediaHelper.encodeBitmap and its extension.
            final JSONArray imagesArray = new JSONArray();
            final JSONObject imageObject1 = new JSONObject();
            imageObject1.put("content", MediaHelper.encodeBitmap(photos[0], photoExtensions[0]));
            imageObject1.put("ext", photoExtensions[0]);

            final JSONObject imageObject2 = new JSONObject();
            imageObject2.put("content", MediaHelper.encodeBitmap(photos[1], photoExtensions[1]));
            imageObject2.put("ext", photoExtensions[1]);

            imagesArray.put(imageObject1);
            imagesArray.put(imageObject2);

            jsonBody.put("images", imagesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }


    /**
     * Endpoint picked from the shared Definitions list by its current index.
     */
    final String getServerUrl() {
        return Definitions.sendLiveReportUrls[Definitions.urlIndex];
    }

    /**
     * Order matters: readIntentExtras must fill the hints, placeholder and category list before
     * bindViews applies them and setupCategorySpinner loads them, and listeners need the bound
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_live_report);

        readIntentExtras();
        bindViews();
        initMap();
        setupCategorySpinner();
        setupListeners();
    }

    /**
     * Hides the soft keyboard using the focused view's window token; does nothing when no view has
     * focus.
     */
    private void hideKeyboard() {
        final View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Called once the async map load from initMap finishes; until then map is null and showMarker
     * does nothing.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        map.setMapType(1);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setOnMarkerDragListener(this);

        // Places the first marker at the stored position, (0,0) unless set earlier; the address
        // text returned here is not written into the field.
        reverseGeocode(new LatLng(latitude, longitude));

        map.setOnMapClickListener(this::onMapClicked);
        // Asked only after the map exists, so the GPS fix found in useCurrentLocation can show its
        // marker.
        requestLocationPermission();
    }

    @Override
    public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {

    }


    /**
     * Dropping the marker re-geocodes its new position, which updates latitude, longitude, redraws
     * the marker there and fills the address field.
     */
    @Override
    public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        setAddressText(reverseGeocode(marker.getPosition()));
    }

    @Override
    public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {

    }

    /**
     * Bridge from the worker thread back to the main thread: onSuccess receives the built JSON
     * body, not a server reply; onFailure means building it threw.
     */
    interface ReportCallback {
        void onSuccess(String message);

        void onFailure();
    }

    /**
     * Keeps only non-empty entries in order; for example ["Road", "", "Water"] yields Road and
     * Water.
     */
    private void parseCategoryOptions(final JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); ++i) {
            final String category = jsonArray.optString(i, "");
            if (!category.equals(""))
                categoryOptions.add(category);
        }
    }

    /**
     * Registers this activity for updates from both the network and GPS providers with the same
     * interval and distance limits; they are removed in onDestroy.
     */
    private void startLocationUpdates() {
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                MIN_TIME_BETWEEN_UPDATES,
                (float) MIN_DISTANCE, this );
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MIN_TIME_BETWEEN_UPDATES,
                (float) MIN_DISTANCE, this );
    }

    /**
     * Code 20 is location (from requestLocationPermission), 21 opens the video picker with request
     * code 2, and 22 opens the image picker with request code 1; unknown codes return silently,
     * while a denied known code falls through to the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 20:
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    useCurrentLocation();
                    return;
                }
                break;
            case 21:
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    MediaHelper.getInstance().pickVideo(this, 2);
                    return;
                }
                break;
            case 22:
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    MediaHelper.getInstance().pickImage(this, 1);
                    return;
                }
                break;
            default:
                return;
        }

        Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * The map loads asynchronously and calls onMapReady later; the location service is fetched
     * here so useCurrentLocation and onDestroy can use it.
     */
    private void initMap() {
        if (map == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_ctconnect);
            mapFragment.getMapAsync(this);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the bitmap comes from MediaHelper's captured photo, not from the
                // Intent, and is always saved as jpeg.
                case 3: {
                    photos[photoCount] = MediaHelper.getInstance().scaleBitmap(MediaHelper.getInstance().getPhotoBitmap(), MAX_IMAGE_SIZE);
                    photoExtensions[photoCount] = "jpeg";
                    if (photos[photoCount] != null)
                        onPhotoAdded();
                    break;
                }
                // Gallery result: the bitmap is loaded from the returned Uri, and the extension is
                // taken from the Uri's resolved file path; any failure is logged and the slot is
                // not counted.
                case 1: {
                    if (data != null) {
                        final Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                photos[photoCount] = MediaHelper.getInstance().scaleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), MAX_IMAGE_SIZE);
                                photoExtensions[photoCount] = MediaHelper.getFileExtension(MediaHelper.getInstance().getRealPathFromUri(this, uri));
                                if (photos[photoCount] != null)
                                    onPhotoAdded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }
        } else if (requestCode == 3) {
            MediaHelper.getInstance().deletePhoto();
        }
        // Reset on every result so the picker or Send can be used again.
        submitting = false;
    }

    /**
     * MediaHelper callback for a picker closed without a result; releases the guard set in
     * onAddPhotoClicked.
     */
    @Override
    public void onClose() {
        submitting = false;
    }

    /**
     * Runs on the worker thread, so encoding the photos does not block the UI; both outcomes are
     * posted back to the main thread.
     */
    private void sendReport(final String userInfo,
                            final String description,
                            final String address,
                            final ReportCallback callback) {
        try {
            deliverSuccess(buildReportJson(userInfo, description, address), callback);
        } catch (Exception e) {
            notifyFailure(callback);
        }
    }

    private void notifyFailure(final ReportCallback callback) {
        HandlerCompat.createAsync(Looper.getMainLooper()).post(callback::onFailure);
    }

    private void deliverSuccess(final String data, final ReportCallback callback) {
        HandlerCompat.createAsync(Looper.getMainLooper()).post(() -> callback.onSuccess(data));
    }

    /**
     * Starts the build on a fresh two-thread pool and returns at once; the callback later runs on
     * the main looper.
     */
    public void submitReport(final String userInfo,
                             final String description,
                             final String address,
                             final ReportCallback callback) {

        Executors.newFixedThreadPool(2).execute(() -> sendReport(userInfo, description, address, callback));
    }

    /**
     * Setting the text fires the address TextWatcher, which updates the address bit and the Send
     * button; the cursor is moved to the end when there is text.
     */
    private void setAddressText(final String address) {
        addressInput.setText(address);
        if (address.length() > 0)
            addressInput.setSelection(address.length());
    }

    /**
     * Shows the photo just stored in slot photoCount in the matching view and counts it, for
     * example count 1 fills photoView2 and becomes 2.
     */
    private void onPhotoAdded() {
        if (photoCount == 0) {
            photoView1.setImageBitmap(photos[photoCount]);
            removePhoto1Button.setVisibility(View.VISIBLE);
            ++photoCount;
        } else if (photoCount == 1) {
            photoView2.setImageBitmap(photos[photoCount]);
            removePhoto2Button.setVisibility(View.VISIBLE);
            ++photoCount;
        }

        updateSendButton(flags |= FLAG_PHOTO_ADDED);
        rootLayout.invalidate();
    }

    private void setupListeners() {
        capturePhotoContainer.setOnClickListener(this::onAddPhotoClicked);
        removePhoto1Button.setOnClickListener(this::onRemovePhoto1Clicked);
        removePhoto2Button.setOnClickListener(this::onRemovePhoto2Clicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        sendButton.setOnClickListener(this::onSendClicked);
        addressInput.setOnEditorActionListener(this::onAddressEditorAction);
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || editable.toString().equals("")) {
                    updateSendButton(flags ^= FLAG_ADDRESS_FILLED);
                } else {
                    updateSendButton(flags |= FLAG_ADDRESS_FILLED);
                }
            }
        });
    }

    /**
     * A map tap moves the report position to the tapped point and fills the address field from it.
     */
    private void onMapClicked(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        setAddressText(reverseGeocode(latLng));
    }

    /**
     * Opens the picker only when a slot is free; with two photos the guard is released again
     * without any action.
     */
    private void onAddPhotoClicked(final View view) {
        if (!submitting) {
            submitting = true;
            if (photoCount < 2) {
                MediaHelper.getInstance().showPhotoPicker(this);
            } else {
                submitting = false;
            }
        }
    }

    /**
     * With two photos the second moves into slot 0 so slots stay filled from index 0, and the
     * photo bit stays set; with one photo slot 0 is cleared and the photo bit is dropped. Example:
     * count 2 becomes 1 with the old second photo shown first.
     */
    private void onRemovePhoto1Clicked(final View view) {
        if (photoCount > 1) {
            photos[0] = photos[1];
            photoExtensions[0] = photoExtensions[1];
            photos[1] = null;
            photoView2.setImageBitmap(null);
            removePhoto2Button.setVisibility(View.GONE);
            photoView1.setImageBitmap(photos[0]);
        } else {
            photos[0] = null;
            photoView1.setImageBitmap(null);
            removePhoto1Button.setVisibility(View.GONE);
            flags ^= FLAG_PHOTO_ADDED;
            updateSendButton(flags);
        }

        --photoCount;
    }

    private void onRemovePhoto2Clicked(final View view) {
        photos[1] = null;
        photoView2.setImageBitmap(null);
        removePhoto2Button.setVisibility(View.GONE);
        --photoCount;
    }

    private void onCloseClicked(final View view) {
        onBackPressed();
    }

    /**
     * The keyboard is hidden first so the progress dialog is not covered.
     */
    private void onSendClicked(final View view) {
        hideKeyboard();
        if (!submitting) {
            submitting = true;
            final String address = addressInput.getText() != null
                    ? addressInput.getText().toString()
                    : "";
            // An empty address stops the send and releases the guard; user info and comment may be
            // empty.
            if (!address.equals("")) {
                final String userInfo = userInfoInput.getText() != null
                        ? userInfoInput.getText().toString()
                        : "";
                final String description = commentInput.getText() != null
                        ? commentInput.getText().toString()
                        : "";
                progressDialog = AppHelper.showProgressDialog(LiveReportActivity.this);
                // The activity's submitCallback and errorListener, reached through
                // ReportSubmitter, dismiss this dialog and reset the guard.
                submitReport(userInfo, description, address, new ReportSubmitter(LiveReportActivity.this));
            } else {
                Toast.makeText(this, "Address is empty", 0).show();
                submitting = false;
            }
        }
    }

    /**
     * The Done action or an Enter key forward-geocodes the typed text; returning true consumes the
     * event so nothing else handles it.
     */
    private boolean onAddressEditorAction(final TextView textView,
                                          int actionId,
                                          final KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && textView.getText() != null) {
            geocodeAddress(textView.getText().toString());
            return true;
        }

        return false;
    }

    /**
     * Stores the selected label for the report body and sets the category bit.
     */
    private void onCategorySelected(final int position,
                                    final String previousItem,
                                    final int newPosition,
                                    final String newItem) {

        chosenCategory = newItem;
        updateSendButton(flags |= FLAG_CATEGORY_CHOSEN);
    }

    /**
     * Reads the JSON string extra that drives the whole form; without it the activity finishes,
     * and a malformed string is only logged, keeping the defaults.
     */
    void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            final String data = intent.getStringExtra("com.renmera.phoneivr.livereport.data");
            if (data != null) {
                try {
                    final JSONObject json = new JSONObject(data);
                    whatsappNumber = json.optString("whatsapp_number", "");
                    userInfoHint = json.optString("user_info_text", "");
                    commentHint = json.optString("user_ticket_text", "");
                    addressHint = json.optString("address_text", "");
                    emails = json.optJSONArray("emails");
                    ivrId = json.optString("ivr_id", "");

                    final JSONObject categoryJSONObject = json.optJSONObject("choose_category");
                    if (categoryJSONObject != null) {
                        categoryPlaceholder = categoryJSONObject.optString("placeholder", "");
                        final JSONArray selectableValues = categoryJSONObject.optJSONArray("selectable_values");

                        if (selectableValues != null) {
                            parseCategoryOptions(selectableValues);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        }
    }

    void setupCategorySpinner() {
        categorySpinner.setItems(categoryOptions);
        categorySpinner.<String>setOnSpinnerItemSelectedListener((position, previousItem, newPosition, newItem) -> onCategorySelected(position, previousItem, newPosition, newItem));
    }

    /**
     * Send is enabled only when the mask equals all three bits exactly, for example 17 (photo and
     * address) stays disabled and 273 enables it.
     */
    private void updateSendButton(final int flags) {
        sendButton.setEnabled(flags == REQUIRED_FLAGS);
    }

    /**
     * When requestPermissions returns true the location is used at once; otherwise the answer
     * comes back to onRequestPermissionsResult with code 20.
     */
    private void requestLocationPermission() {
        if (DialerPermissions.getInstance().requestPermissions(this, 20,
                new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, "needed"),
                new PermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, "needed"))) {

            useCurrentLocation();
        }
    }

    /**
     * With GPS off the user is sent to location settings; with it on, the last known GPS fix, if
     * any, sets the position and fills the address.
     */
    private void useCurrentLocation() {
        startLocationUpdates();

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(MyApplication.getAppContext(), R.string.Enable_GPS_to_perform_this_action, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
                setAddressText(reverseGeocode(new LatLng(loc.getLatitude(), loc.getLongitude())));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the updates registered in startLocationUpdates and clears MediaHelper's stored
        // pictures.
        locationManager.removeUpdates(this);

        MediaHelper.getInstance().clearPictures(this);
    }

    /**
     * Turns a point into the first address line from the Geocoder, or into "lat,lng" when the
     * lookup fails or finds nothing, for example "0.0,0.0"; it also stores the point as the report
     * position and moves the marker there.
     */
    private String reverseGeocode(final LatLng latLng) {
        String addressText = null;
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addressList != null && addressList.size() > 0) {
            addressText = addressList.get(0).getAddressLine(0);

        } else {
            addressText = latLng.latitude + "," + latLng.longitude;
        }

        latitude = latLng.latitude;
        longitude = latLng.longitude;

        showMarker(latLng, addressText);
        return addressText;
    }

    /**
     * Forward-geocodes typed text; on a match the position and marker move there with the typed
     * text as title, while no match clears the map and leaves the stored position as it was.
     */
    private void geocodeAddress(final String address) {

        LatLng latLng;
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addressList = geocoder.getFromLocationName(address, 1);

            if (addressList != null && addressList.size() > 0) {
                latitude = addressList.get(0).getLatitude();
                longitude = addressList.get(0).getLongitude();

                latLng = new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude() );
                showMarker(latLng, address);

            } else if (map != null) {
                map.clear();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zooms the camera to level 15 on the point, removes every existing marker, and adds one
     * draggable marker there, so there is at most one marker; does nothing before the map is
     * ready.
     */
    private void showMarker(final LatLng latLng, final String title) {
        if (map != null) {
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);

            map.animateCamera(cameraUpdate);

            map.clear();
            final com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title(title);
            markerOptions.draggable(true);
            map.addMarker(markerOptions);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up the views and applies the hints and placeholder read by readIntentExtras; the
     * asterisk marks the photo as required.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.generalLayout);
        addressInput = findViewById(R.id.et_write_address);
        photoView1 = findViewById(R.id.photo1);
        photoView2 = findViewById(R.id.photo2);
        capturePhotoContainer = findViewById(R.id.capture_photo_container_view);
        sendButton = findViewById(R.id.send);
        closeButton = findViewById(R.id.close);
        removePhoto1Button = findViewById(R.id.remove1);
        removePhoto2Button = findViewById(R.id.remove2);
        userInfoInput = findViewById(R.id.userInfo);
        commentInput = findViewById(R.id.comment);
        categorySpinner = findViewById(R.id.categories);

        final TextView capturePhotoTextView = findViewById(R.id.capture_photo_text);

        addressInput.setHint(addressHint);
        userInfoInput.setHint(userInfoHint);
        commentInput.setHint(commentHint);
        capturePhotoTextView.setText(getText(R.string.Take_upload_a_photo) + "*");
        categorySpinner.setText(categoryPlaceholder);
        categorySpinner.setCompoundDrawablesRelativeWithIntrinsicBounds(
                2131165716,
                0,
                2131165774,
                0);
    }
}
