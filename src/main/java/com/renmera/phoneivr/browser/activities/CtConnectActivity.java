/*
 * Lets the user file a report: a location picked on a map, a typed address, an optional category
 * and description, and at most one photo or video, sent in two requests. onCreate reads the intent
 * extras, binds the views and asks for the map asynchronously. onMapReady then places the first
 * marker and asks for location permission, which leads to location updates that fill the address
 * field. Pressing send posts a form-encoded report. onResponse passes its JSON to
 * handleCreateReportResponse, which uploads the attachment under the returned report id. Shared
 * fields tie this together: latitudeText and longitudeText, set by geocodeAddress, are the
 * coordinates that get sent, and isPhotoMode and isVideoMode record whether a preview is expanded,
 * which the back and close handlers check.
 */
package com.renmera.phoneivr.browser.activities;

import com.renmera.phoneivr.Definitions;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.CustomSpinner;

import adapter.GroupAdapter;
import app.tasks.ApiRequestTask;
import app.api2.DialerPermissions;
import app.api2.MediaHelper;
import app.data.AppData;
import app.dialer.DismissibleSheetDialog;
import app.dialer.LoadingDialogFragment;
import androidx.transition.Transition;
import app.helpers.AppHelper;
import ui.callback.ResponseListener;
import app.main.BaseActivity;
import app.model.Category2;
import app.model.FieldValue;
import app.model.PermissionRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for several things: the editor action of the address field, map
 * readiness, marker drags, ApiRequestTask results and location fixes.
 */
public class CtConnectActivity extends BaseActivity implements EditText.OnEditorActionListener, com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.maps.GoogleMap.OnMarkerDragListener, ResponseListener, LocationListener, MediaHelper.CameraCallback {
    private EditText addressField;
    private EditText descriptionField;
    private ImageView capturePhotoButton;
    private ImageView captureVideoButton;
    private ConstraintLayout rootLayout;
    private ImageView previewPhoto;
    private ImageView closePhotoButton;
    private View previewVideo;
    private VideoView videoPlayer;
    private ImageView closeVideoButton;
    /**
     * Set in onActivityResult and re-compressed in uploadPhoto; hidePhotoPreview sets it to null
     * when the photo is removed.
     */
    private Bitmap photoBitmap;
    /**
     * Chooses the compression format in uploadPhoto: PNG for "png", JPEG for "jpg" or "jpeg".
     */
    private String photoExtension;
    /**
     * Path of the attached video, read back in full by uploadVideo.
     */
    private String videoPath;
    /**
     * Holds the capture buttons, shown only while nothing is attached; photoGroup or videoGroup
     * takes its place once a capture arrives.
     */
    private Group capturesGroup;
    private Group photoGroup;
    private Group videoGroup;
    List<Category2> categories;
    /**
     * Appended as the category parameter without encoding.
     */
    String selectedCategory = "";
    private Button sendButton;
    private MediaController videoController;
    private View playButton;
    private LoadingDialogFragment reportDialog;
    /**
     * Only geocodeAddress writes these two, so the report sends the coordinates of the last
     * address that geocoded successfully, or empty values if none has.
     */
    private String latitudeText = "";
    private String longitudeText = "";
    /**
     * reportId goes into the body as reporterId, and authToken is sent as a header on every
     * request.
     */
    private String city, reportId, authToken;
    /**
     * Read from the intent with 0 as the default and used only for the first marker placed in
     * onMapReady.
     */
    private double latitude,longitude;
    /**
     * When this is 0, bindViews hides the description field.
     */
    private int descriptionRequired;
    private String descriptionHint;

    /**
     * Passed to ApiRequestTask and matched in onResponse. Because they are final and set from
     * constants, they can serve as switch case labels.
     */
    private final int createReportTaskId = 2;
    private final int uploadFileTaskId = 3;
    private final String authTokenHeader = "-x-ctconnect-auth-token";

    private com.google.android.gms.maps.GoogleMap map;
    private LocationManager locationManager;
    /**
     * In requestLocationUpdates, locationUpdateInterval fills the minimum-time argument
     * (milliseconds) and locationUpdateDelay fills the minimum-distance argument (meters),
     * following the argument order of LocationManager.requestLocationUpdates.
     */
    private final long locationUpdateDelay = 10;
    private final long locationUpdateInterval = 1;

    private LoadingDialogFragment uploadDialog;
    /**
     * Taken from the create-report response and appended to the upload URL. It is "" when the
     * response data has no id.
     */
    private String createdReportId;
    /**
     * true while the full-screen preview is showing. onBackPressed and the close buttons check
     * these flags to decide between collapsing the preview and removing the attachment.
     */
    private boolean isPhotoMode = false;
    private boolean isVideoMode = false;
    /**
     * The base sets hold the layout as it was just before the first preview. The preview sets are
     * built once and reused on every later showing.
     */
    private ConstraintSet basePhotoConstraints = null;
    private ConstraintSet photoPreviewConstraints = null;
    private ConstraintSet baseVideoConstraints = null;
    private ConstraintSet videoPreviewConstraints = null;

    /**
     * Geocodes the typed address first, so latitudeText and longitudeText match it before they are
     * written. The city, description and address are Uri-encoded: an address of "1 Main St"
     * becomes "1%20Main%20St". The ids and coordinates are appended as they are.
     */
    private String buildReportQuery(String description) {
        String address = addressField.getText().toString();
        geocodeAddress(address);

        // The typed values are form-encoded into the body. The order of keys here is the order the
        // request body gets.
        StringBuilder query = new StringBuilder("reporterId=" + reportId + "&city=" + Uri.encode(city) + "&description=" + Uri.encode(description)
                + "&addr=" + Uri.encode(address) + "&latitude=" + latitudeText + "&longitude=" + longitudeText);
        appendCategory(query);

        // Contact fields come from the AppData singleton. Each field maps to at most one key, and
        // the first match wins in the order name, phone, email, surname. The match needs a space
        // before the word, so "Your Name" gives fname while a bare "Name" adds nothing. The values
        // are not encoded.
        List<FieldValue> contactFields = AppData.getInstance().getPList();
        if (contactFields.size() > 0) {
            for (FieldValue fieldValue : contactFields) {
                String fieldName = fieldValue.getName().toLowerCase();
                if (fieldName.contains(" name")) {
                    query.append("&fname=").append(fieldValue.getValue());
                } else if (fieldName.contains(" phone")) {
                    query.append("&phone=").append(fieldValue.getValue());
                } else if (fieldName.contains(" email")) {
                    query.append("&email=").append(fieldValue.getValue());
                } else if (fieldName.contains(" surname")) {
                    query.append("&lname=").append(fieldValue.getValue());
                }
            }
        }
        return query.toString();
    }

    private void sendReport(String description) {
        // An empty address stops the send. The button was disabled in onSendClick, so it is
        // enabled again here, or it would stay dead.
        if (!addressField.getText().toString().equals("")) {
            // The body bytes use the platform default charset, since getBytes is called with no
            // argument.
            String query = buildReportQuery(description);

            reportDialog = new LoadingDialogFragment();

            Bundle args = new Bundle();
            args.putString("extra_title", getString(R.string.app_name));
            reportDialog.setArguments(args);

            // onResponse dismisses this dialog when createReportTaskId returns.
            reportDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");

            // Each row of the header array is one name and value pair.
            String[][] headers = {{authTokenHeader, authToken}};
            new ApiRequestTask(CtConnectActivity.this, createReportTaskId, headers,
                    Definitions.reportsUrl + "api/createreport", query.getBytes()).execute();
        } else {
            Toast.makeText(MyApplication.getAppContext(), R.string.Please_fill_out_all_required_fields, Toast.LENGTH_SHORT).show();
            sendButton.setEnabled(true);
        }
    }

    // region media preview
    private ConstraintSet createPreviewConstraints(int viewId, int closeButtonId) {
        ConstraintSet previewConstraintSet = new ConstraintSet();
        previewConstraintSet.clone(rootLayout);
        // let the preview fill the whole layout
        previewConstraintSet.constrainPercentWidth(viewId, 1.0f);
        previewConstraintSet.constrainPercentHeight(viewId, 1.0f);
        // A height of 0 (match constraint) is what lets the percent height above take effect.
        previewConstraintSet.constrainHeight(viewId, 0);
        previewConstraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        previewConstraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        previewConstraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        previewConstraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        // Keeps the close button 8dp in from the top and end corner of the full-screen preview.
        previewConstraintSet.setMargin(closeButtonId, ConstraintSet.TOP, AppHelper.dpToPx(8));
        previewConstraintSet.setMargin(closeButtonId, ConstraintSet.END, AppHelper.dpToPx(8));

        // move the map below the screen and release the send button
        previewConstraintSet.connect(R.id.map_ctconnect, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        previewConstraintSet.clear(R.id.buttonSend, ConstraintSet.BOTTOM);

        return previewConstraintSet;
    }

    /**
     * Playback starts only once the expand animation ends, so the video begins at full size.
     */
    private Transition.TransitionListener createVideoShowListener() {
        return new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The controller is created once and reused on later showings. closeVideoPreview
                // calls hide on it only once it exists.
                if (videoController == null) {
                    videoController = new MediaController(CtConnectActivity.this);
                    videoController.setMediaPlayer(videoPlayer);
                }
                videoPlayer.setMediaController(new MediaController(CtConnectActivity.this));
                videoPlayer.start();
                videoController.show();
            }
        };
    }

    /**
     * Once collapsed, the play button comes back and so does the tap-to-expand listener that
     * showVideoPreview removed.
     */
    private Transition.TransitionListener createVideoCloseListener() {
        return new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                playButton.setVisibility(View.VISIBLE);
                previewVideo.setOnClickListener(v -> showVideoPreview());
            }
        };
    }

    // endregion

    // region Views

    private void showPhotoPreview() {
        prepareForPreview();

        isPhotoMode = true;
        if (photoPreviewConstraints == null) {
            basePhotoConstraints = new ConstraintSet();
            basePhotoConstraints.clone(rootLayout);

            ConstraintSet previewPhotoConstraints = createPreviewConstraints(previewPhoto.getId(), closePhotoButton.getId());

            photoPreviewConstraints = new ConstraintSet();
            photoPreviewConstraints.clone(previewPhotoConstraints);
        }

        applyConstraints(photoPreviewConstraints, null);
    }

    /**
     * The tap listener on the preview is removed while it expands, so a tap during the animation
     * or in full screen cannot start another expansion. The close listener puts it back.
     */
    private void showVideoPreview() {
        prepareForPreview();

        previewVideo.setOnClickListener(null);
        isVideoMode = true;
        if (videoPreviewConstraints == null) {
            baseVideoConstraints = new ConstraintSet();
            baseVideoConstraints.clone(rootLayout);

            ConstraintSet previewVideoConstraints = createPreviewConstraints(previewVideo.getId(), closeVideoButton.getId());

            videoPreviewConstraints = new ConstraintSet();
            videoPreviewConstraints.clone(previewVideoConstraints);
        }

        playButton.setVisibility(View.GONE);
        applyConstraints(videoPreviewConstraints, createVideoShowListener());
    }

    /**
     * Removes the attached photo. handleCreateReportResponse picks its upload by view visibility,
     * so hiding the group here is what stops a photo upload.
     */
    private void hidePhotoPreview() {
        photoBitmap = null;
        previewPhoto.setImageBitmap(photoBitmap);

        capturesGroup.setVisibility(View.VISIBLE);
        photoGroup.setVisibility(View.GONE);
    }

    /**
     * Shrinks the preview to 1dp. showCapturedVideo restores WRAP_CONTENT once the next video is
     * prepared.
     */
    private void hideVideoPreview() {
        videoPlayer.stopPlayback();

        capturesGroup.setVisibility(View.VISIBLE);
        videoGroup.setVisibility(View.GONE);
        previewVideo.getLayoutParams().height = AppHelper.dpToPx(1);
    }

    private void showCapturedPhoto() {
        previewPhoto.setImageBitmap(photoBitmap);

        capturesGroup.setVisibility(View.GONE);
        photoGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The height is restored, and the first frame shown, only inside the prepared listener,
     * because seeking needs a prepared player.
     */
    private void showCapturedVideo(String videoPath) {
        videoPlayer.setOnPreparedListener(mp -> {
            previewVideo.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            showVideoFirstFrame();
        });
        videoPlayer.setVideoPath(videoPath);

        capturesGroup.setVisibility(View.GONE);
        videoGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Seeking to 1 ms makes the view show a frame rather than an empty surface. onResume calls
     * this again when the activity returns to the front.
     */
    private void showVideoFirstFrame() {
        if (videoPlayer.canSeekForward())
            videoPlayer.seekTo(1);
    }

    /**
     * Only collapses the preview; the photo stays attached.
     */
    private void closePhotoPreview() {
        isPhotoMode = false;
        restoreBottomPadding();
        applyConstraints(basePhotoConstraints, null);
    }

    /**
     * Playback and the controller are stopped before the collapse animation, so nothing keeps
     * playing in the small view.
     */
    private void closeVideoPreview() {
        isVideoMode = false;
        videoPlayer.pause();
        if (videoController != null)
            videoController.hide();
        videoPlayer.setMediaController(null);

        restoreBottomPadding();
        applyConstraints(baseVideoConstraints, createVideoCloseListener());
    }

    /**
     * Puts back the 8dp bottom padding that prepareForPreview removed so the preview could reach
     * the screen edge.
     */
    private void restoreBottomPadding() {
        rootLayout.setPaddingRelative(0, 0, 0, AppHelper.dpToPx(8));
    }

    private void prepareForPreview() {
        hideKeyboard();
        rootLayout.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * When the video is expanded, this only collapses it. Otherwise it removes the video. The
     * close button therefore needs two taps to remove an expanded video, and onVideoError relies
     * on the same choice.
     */
    private void closeCapturePreview() {
        if (isVideoMode)
            closeVideoPreview();
        else
            hideVideoPreview();
    }

    /**
     * beginDelayedTransition must run before applyTo so the constraint change is animated instead
     * of jumping. Each change takes 1200 ms and overshoots with tension 1.0.
     */
    private void applyConstraints(ConstraintSet constraintSet, Transition.TransitionListener listener) {
        Transition transition = new androidx.transition.ChangeBounds();
        if (listener != null)
            transition.addListener(listener);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(1200L);

        androidx.transition.TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Does nothing until onMapReady sets map. The clear call keeps at most one marker on the map.
     */
    private void showMapMarker(LatLng coordinates, String title) {
        if (map != null) {
            // zoom to the point and show a single draggable marker there
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(coordinates, 15.0f);
            map.animateCamera(cameraUpdate);
            map.clear();

            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(coordinates)
                    .title(title);
            markerOptions.draggable(true);
            map.addMarker(markerOptions);
        }
    }

    // endregion

    // region Init
    private void readIntentExtras() {
        Intent intent = getIntent();
        reportId = intent.getStringExtra("REPORT_ID");
        authToken = intent.getStringExtra("TOKEN");
        city = intent.getStringExtra("CITY");
        latitude = intent.getDoubleExtra("LAT",0);
        longitude = intent.getDoubleExtra("LNG",0);
        descriptionHint = intent.getStringExtra("description_text");
        descriptionRequired = intent.getIntExtra("description_text_required",0);
        readCategories();
    }

    /**
     * categories is null when the intent has no CATEGORY extra.
     */
    void readCategories(){
        categories = getIntent().getParcelableArrayListExtra("CATEGORY");
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.constraintLayout);
        capturePhotoButton = findViewById(R.id.capture_photo);
        previewPhoto = findViewById(R.id.previewPhoto);
        closePhotoButton = findViewById(R.id.closePhoto);
        photoGroup = findViewById(R.id.photoGroup);
        captureVideoButton = findViewById(R.id.capture_video);
        previewVideo = findViewById(R.id.previewVideo);
        videoPlayer = findViewById(R.id.videoPlayer);
        closeVideoButton = findViewById(R.id.closeVideo);
        videoGroup = findViewById(R.id.videoGroup);
        playButton = findViewById(R.id.play);
        capturesGroup = findViewById(R.id.captures);
        addressField = findViewById(R.id.et_write_address);
        descriptionField = findViewById(R.id.description);
        sendButton = findViewById(R.id.buttonSend);
        descriptionField.setHint(descriptionHint);
        if(descriptionRequired==0) descriptionField.setVisibility(View.GONE);
    }

    private void bindListeners() {
        addressField.setOnEditorActionListener(this);
        // The asterisk marks the one field that sendReport checks.
        addressField.setHint(getString(R.string.Address) + "*");
        capturePhotoButton.setOnClickListener(this::onCapturePhotoClick);
        captureVideoButton.setOnClickListener(this::onCaptureVideoClick);
        previewPhoto.setOnClickListener(this::onPreviewPhotoClick);
        previewVideo.setOnClickListener(this::onPreviewVideoClick);
        videoPlayer.setOnErrorListener(this::onVideoError);
        closePhotoButton.setOnClickListener(this::onClosePhotoClick);
        closeVideoButton.setOnClickListener(this::onCloseVideoClick);
        sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * The map arrives later through onMapReady. locationManager is fetched here because
     * requestLocationUpdates and onDestroy use it.
     */
    private void initMapAndLocation() {
        if (map == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_ctconnect);
            mapFragment.getMapAsync(this);
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    // endregion

    // region Base
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                // Any failure in decoding or path lookup is only logged, and no
                                // preview is shown.
                                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                String realPath = MediaHelper.getInstance().getRealPathFromUri(CtConnectActivity.this, uri);
                                photoExtension = MediaHelper.getFileExtension(realPath);

                                showCapturedPhoto();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                case 3:
                    photoBitmap = MediaHelper.getInstance().getPhotoBitmap();
                    photoExtension = "jpeg";

                    if (photoBitmap != null) {
                        showCapturedPhoto();
                    }

                    break;
                case 4:
                    // The returned data must carry a URI, yet the path used is the one MediaHelper
                    // holds.
                    if (data != null && data.getData() != null) {
                        String mediaPath = MediaHelper.getInstance().getVideoPath();

                        videoPath = mediaPath;
                        showCapturedVideo(mediaPath);
                    }
                    break;
                case 2:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            MediaHelper mediaHelper = MediaHelper.getInstance();

                            String mediaPath = mediaHelper.getRealPathFromUri(CtConnectActivity.this, uri);
                            // A URI with no resolvable path attaches nothing.
                            if (mediaPath == null) break;
                            videoPath = mediaPath;
                            showCapturedVideo(mediaPath);
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 3:
                    MediaHelper.getInstance().deletePhoto();
                    break;
                case 4:
                    MediaHelper.getInstance().deleteVideo();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isPhotoMode) {
            closePhotoPreview();
        } else if (isVideoMode) {
            closeVideoPreview();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctconnect);

        readIntentExtras();
        bindViews();
        initMapAndLocation();
        setupCategorySpinner();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
        MediaHelper.getInstance().clearPictures(this);

        hideVideoPreview();
        hidePhotoPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showVideoFirstFrame();
    }

    // endregion

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String address = v.getText().toString();
            geocodeAddress(address);

            return true;
        }
        return false;
    }

    /**
     * Returning false leaves VideoView's own error handling in place after the preview is closed
     * or removed.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        closeCapturePreview();
        return false;
    }

    private void onCapturePhotoClick(View v) {
        MediaHelper.getInstance().showPhotoPicker(CtConnectActivity.this);
    }

    private void onCaptureVideoClick(View v) {
        MediaHelper.getInstance().showVideoPicker(CtConnectActivity.this);
    }

    /**
     * Taps are ignored while the photo is already expanded.
     */
    private void onPreviewPhotoClick(View v) {
        if (!isPhotoMode)
            showPhotoPreview();
    }

    private void onPreviewVideoClick(View v) {
        showVideoPreview();
    }

    /**
     * As with video, a first tap collapses an expanded photo and a tap on the collapsed one
     * removes it.
     */
    private void onClosePhotoClick(View v) {
        if (isPhotoMode) {
            closePhotoPreview();
        } else {
            hidePhotoPreview();
        }
    }

    private void onCloseVideoClick(View v) {
        closeCapturePreview();
    }

    private void onSendClick(View v) {
        // Disabled to stop repeated sends. sendReport enables it again when the address is empty,
        // and onResponse does so when the create request returns.
        sendButton.setEnabled(false);
        sendReport(descriptionField.getText().toString());
    }

    /**
     * Asks for at most one address and uses its first line. When no result comes back or an
     * IOException occurs, the text falls back to "lat,lng": (40.5, -3.2) gives "40.5,-3.2". It
     * also moves the marker but does not change latitudeText or longitudeText.
     */
    private String reverseGeocode(LatLng coordinates) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 1);
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        String location;
        if (addressList != null && addressList.size() > 0)
            location = addressList.get(0).getAddressLine(0);
        else
            location = coordinates.latitude + "," + coordinates.longitude;

        showMapMarker(coordinates, location);
        return location;
    }

    /**
     * Takes the first match only. A match stores its coordinates as text, so a latitude of 52.1
     * becomes "52.1". No match only clears the map and keeps the old coordinates. An IOException
     * changes nothing.
     */
    private void geocodeAddress(String address) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> listAddress = geocoder.getFromLocationName(address, 1);
            if (listAddress != null && listAddress.size() > 0) {
                latitudeText = "" + listAddress.get(0).getLatitude();
                longitudeText = "" + listAddress.get(0).getLongitude();

                showMapMarker(new LatLng(listAddress.get(0).getLatitude(),
                        listAddress.get(0).getLongitude()), address);
            } else if (map != null) {
                map.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both providers report to this same listener. The first fix from either one reaches
     * onLocationChanged, which removes all of them.
     */
    private void requestLocationUpdates() {
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, locationUpdateInterval, locationUpdateDelay, this);

        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, locationUpdateInterval, locationUpdateDelay, this);
    }

    // region Permissions
    private void requestCurrentLocation() {
        requestLocationUpdates();

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(MyApplication.getAppContext(), R.string.Enable_GPS_to_perform_this_action, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location gpsLoc = locationManager.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER);

            if (gpsLoc != null) {
                addressField.setText(reverseGeocode(
                        new LatLng(gpsLoc.getLatitude(), gpsLoc.getLongitude())));
            }
        }
    }

    /**
     * Code 20 matches the branch in onRequestPermissionsResult that resumes with
     * requestCurrentLocation. When the check returns false, this call ends here.
     */
    private void checkLocationPermission() {
        if (!DialerPermissions.getInstance().checkPermission(this,
                20,
                new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, "needed"),
                new PermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, "needed"))) {
            return;
        }

        requestCurrentLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isGranted = false;
        switch (requestCode) {
            case 22:
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    break;
                }

                MediaHelper.getInstance().pickImage(CtConnectActivity.this, 1);
                isGranted = true;
                break;
            case 21:
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    break;
                }

                MediaHelper.getInstance().pickVideo(CtConnectActivity.this, 2);
                isGranted = true;
                break;
            case 20:
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    break;
                }

                isGranted = true;
                requestCurrentLocation();
                break;
            default:
                return;
        }

        if (!isGranted) {
            Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_SHORT).show();
        }
    }

    // endregion

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(1);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setOnMarkerDragListener(this);
        reverseGeocode(new LatLng(latitude,longitude));
        map.setOnMapClickListener(this::onMapLocationPicked);

        checkLocationPermission();
    }

    @Override
    public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        addressField.setText(reverseGeocode(marker.getPosition()));
    }

    @Override
    public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {

    }

    private void onMapLocationPicked(LatLng latLng) {
        addressField.setText(reverseGeocode(latLng));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix fills the address; later ones would overwrite what the user typed or
        // picked on the map.
        locationManager.removeUpdates(this);
        addressField.setText(reverseGeocode(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Called by appendCategory just before the category is added; it has an empty body here.
     */
    void onExtraParamsHook() {

    }

    /**
     * Until the user picks a category, this appends "&category=" with an empty value.
     */
    void appendCategory(StringBuilder query) {
        onExtraParamsHook();
        query.append("&category=").append(selectedCategory);
    }

    @Override
    public void onResponse(int requestId, String result, int responseCode) {
        Toast responseMessage;

        switch (requestId) {
            case createReportTaskId:
                reportDialog.dismiss();
                sendButton.setEnabled(true);

                if (responseCode != 200) {
                    responseMessage = Toast.makeText(MyApplication.getAppContext(), R.string.Error, Toast.LENGTH_SHORT);
                    break;
                }

                handleCreateReportResponse(result);
                return;
            case uploadFileTaskId:
                // Dismisses the dialog that uploadPhoto or uploadVideo showed.
                uploadDialog.dismiss();

                if (responseCode == 200)
                    responseMessage = Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_sent, Toast.LENGTH_SHORT);
                else
                    responseMessage = Toast.makeText(MyApplication.getAppContext(), R.string.Error, Toast.LENGTH_SHORT);

                break;
            default:
                return;
        }

        responseMessage.show();
    }

    /**
     * Expects {"success":true,"data":{"id":...}}. The photo is checked before the video, so only
     * one upload runs. Malformed JSON is logged and nothing is uploaded.
     */
    private void handleCreateReportResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.optBoolean("success", false)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    createdReportId = dataObject.optString("id", "");

                    if (previewPhoto.getVisibility() == View.VISIBLE) {
                        uploadPhoto();
                    } else if (previewVideo.getVisibility() == View.VISIBLE) {
                        uploadVideo();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes the bitmap at quality 100 in the format photoExtension names, and posts the bytes
     * to the upload URL for createdReportId.
     */
    private void uploadPhoto() {
        String uploadApiUrl = Definitions.reportsUrl + "api/uploadReportFile/" + createdReportId;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        switch (photoExtension) {
            case "png":
                photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                break;
            case "jpg":
            case "jpeg":
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                break;
        }

        byte[] bytes = stream.toByteArray();

        uploadDialog = new DismissibleSheetDialog();

        Bundle args = new Bundle();
        args.putString("extra_title", getString(R.string.Sending));
        uploadDialog.setArguments(args);

        uploadDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");

        // The content type and the title and description headers are fixed values.
        String[][] headers = {
                {authTokenHeader, authToken},
                {"Content-Type", "image/jpeg"},
                {"Photo-Title", "imageTitle"},
                {"Photo-Description", "imageDescription"}
        };

        new ApiRequestTask(CtConnectActivity.this, uploadFileTaskId, headers,
                uploadApiUrl, bytes).execute();
    }

    /**
     * Reads the whole video file into memory and posts it. With no videoPath, nothing is sent and
     * no dialog appears.
     */
    private void uploadVideo() {
        String uploadApiUrl = Definitions.reportsUrl + "api/uploadReportFile/" + createdReportId;

        if (videoPath != null) {
            byte[] bytes = AppHelper.readFileBytes(videoPath);

            uploadDialog = new LoadingDialogFragment();
            Bundle args = new Bundle();
            args.putString("extra_title", getString(R.string.Sending));
            uploadDialog.setArguments(args);
            uploadDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");

            String[][] headers = {{authTokenHeader, authToken},
                    {"Content-Type", "video/quicktime"},
                    {"Video-Title", "videoTitle"},
                    {"Video-Description", "videoDescription"}};
            new ApiRequestTask(CtConnectActivity.this, uploadFileTaskId, headers,
                    uploadApiUrl, bytes).execute();
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * Shows the categories read from the intent. The selection index is looked up in that same
     * list, so the adapter and the categories field must hold the same items in the same order.
     */
    void setupCategorySpinner(){
        final  CustomSpinner categories_spinner = findViewById(R.id.expandable_categories);
        final ArrayAdapter<Category2> adapter
                = new GroupAdapter(this, R.layout.item_ctconnect_child , categories);
        // set simple layout resource file
        // for each item of spinner
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        categories_spinner.setAdapter(adapter);
        // Set the ItemSelected Listener on the spinner
        categories_spinner.setOnItemSelectedListener(new CustomSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean byUser) {
                // The category is updated only when the user picks one. Until then it stays an
                // empty string.
                if(byUser) {
                    selectedCategory = categories.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)  {
            }
        });
    }

}
