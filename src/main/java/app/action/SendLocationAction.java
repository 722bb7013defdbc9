/*
 * Sends the device's current position, either to a web endpoint or as a text message. execute2
 * first copies the settings out of the JSON value into fields, then asks for fine and coarse
 * location permission. Only when that request returns true does shareLocation run. shareLocation
 * registers a refresh listener, takes the last known GPS fix or falls back to the network fix, and
 * then either hands everything to SendLocationDialog or sends the position directly. The direct
 * sends are an HTTP GET with a progress sheet, or an SMS composer intent. Several methods cast the
 * context to an activity type, so it must be an AppCompatActivity.
 */
package app.action;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import app.api2.DialerPermissions;
import app.api2.RequestManager;
import app.camera.SendLocationDialog;
import app.dialer.DismissibleSheetDialog;
import app.model.PermissionRequest;

public class SendLocationAction extends BrowserAction {

    /**
     * 10 metres and 60000 ms (one minute) are the minimum distance and time between updates, for
     * both providers.
     */
    private final long minDistanceMeters = 10;
    private final long minTimeMillis = 60000;

    /**
     * A value of 1 sends to apiUrl; any other value sends by SMS. It defaults to 1 when the key is
     * missing.
     */
    private int requestType;
    private String apiUrl = "";
    private String plPhoneNumber = "";
    private String plDescription = "";
    private String ivrId;
    private String phoneNumber = "";
    /**
     * True only when the JSON key "show" is exactly 1. In that case the choice of how to send is
     * left to SendLocationDialog.
     */
    private boolean showDialog = false;
    /**
     * Created in sendLocationToApi and dismissed by both request callbacks, so those callbacks
     * depend on it being set first.
     */
    private DialogFragment progressDialog;
    /**
     * Kept so the next run can unregister the previous listener before adding a new one.
     */
    private LocationListener locationListener;

    public SendLocationAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    /**
     * The listener unregisters itself on the first fix and ignores every other callback; it exists
     * only so the providers are asked for fixes that refresh the last known location.
     */
    private LocationListener createLocationListener(LocationManager manager) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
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
        };
    }

    /**
     * Lint is suppressed because this is reached only after execute2's permission request returns
     * true.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(LocationManager locationManager) {
        // Without this, each run of the action would leave another listener registered.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // One listener serves both providers, so the first fix from either provider removes it
        // from both.
        LocationListener listener = createLocationListener(locationManager);
        locationListener = listener;
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                minTimeMillis,
                minDistanceMeters,
                listener);
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTimeMillis,
                minDistanceMeters,
                listener);
    }


    /**
     * The response body is ignored; only success is reported.
     */
    private void onSendSuccess(String response) {
        Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_sent, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    private void onSendFailure(VolleyError error) {
        Toast.makeText(MyApplication.getAppContext(), R.string.Failed_to_send, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    /**
     * The coordinates are appended as a query string to apiUrl. For example, apiUrl "u" with "1.5"
     * and "2.0" requests "u?latitude=1.5&longitude=2.0".
     */
    private void sendLocationToApi(Context context, String latitude, String longitude) {
        progressDialog = new DismissibleSheetDialog();
        Bundle args = new Bundle();
        args.putString("extra_title", context.getString(R.string.Sending));
        progressDialog.setArguments(args);
        // The progress sheet is shown before the request starts, so a fast reply can still dismiss
        // it.
        progressDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ProgressDialogFragment");

        RequestManager.getInstance().requestString(
                null,
                this::onSendSuccess,
                this::onSendFailure,
                apiUrl + "?latitude=" + latitude + "&longitude=" + longitude
        );
    }

    /**
     * Builds the SMS text in this order: an optional address line, then "lat,lon", then a map
     * query link.
     */
    private void sendLocationBySms(Context context, double latitude, double longitude) {
        Uri uri;
        Intent intent;
        String namedLocation = "";
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        try {
            // Only the first result's first address line is used. On IOException or no result, the
            // address part stays empty.
            List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
            if(addresses != null && addresses.size() > 0 ){
                namedLocation += addresses.get(0).getAddressLine(0)+"\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Locale.ENGLISH keeps a decimal point in every locale. The %f format gives six decimals,
        // so 48.8584 becomes 48.858400.
        String content = namedLocation + latitude + "," + longitude + "\n"
                + String.format(Locale.ENGLISH, "http://maps.google.com/?q=%f,%f&z=15", latitude, longitude);
        // An empty phoneNumber gives "smsto:", which opens the composer with no recipient.
        uri = Uri.parse("smsto:" + phoneNumber);
        intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    private void shareLocation(Context context) {
        Intent gpsOptionsIntent;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Updates are requested before the last known locations are read, so a later run may
            // find a fresher fix.
            requestLocationUpdates(locationManager);

            //check whether GPS tracking is enabled//
            boolean enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Only the GPS provider's enabled state decides this branch, even though a network fix
            // is accepted below.
            if (enabledGPS) {
                String latitude = "";
                String longitude = "";
                double latitudeNum = 0.;
                double longitudeNum = 0.;
                // A GPS fix is preferred, and the network fix is used only when GPS has none.
                Location lastGPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastGPSLocation != null) {
                    latitudeNum = lastGPSLocation.getLatitude();
                    // Concatenation gives Double.toString text, so 48.8584 becomes "48.8584". That
                    // text is used in the API query string.
                    latitude = "" + latitudeNum;
                    longitudeNum = lastGPSLocation.getLongitude();
                    longitude = "" + longitudeNum;
                } else {
                    Location lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastNetworkLocation != null) {
                        latitudeNum = lastNetworkLocation.getLatitude();
                        latitude = "" + latitudeNum;
                        longitudeNum = lastNetworkLocation.getLongitude();
                        longitude = "" + longitudeNum;
                    } else{
                        Toast.makeText(MyApplication.getAppContext(), R.string.Could_not_determine_location, Toast.LENGTH_SHORT).show();
                    }
                }
                // Both strings are empty only when neither provider had a fix; the toast above has
                // already reported that.
                if (!latitude.equals("") && !longitude.equals("")) {
                    if (showDialog) {
                        // Every setting and both numeric coordinates are passed as arguments, so
                        // the dialog can complete either kind of send itself.
                        SendLocationDialog sendLocationDialog = new SendLocationDialog();
                        Bundle args = new Bundle();
                        args.putString("com.renmera.phoneivr.sendlocation.pl.phone.number", plPhoneNumber);
                        args.putString("com.renmera.phoneivr.sendlocation.pl.description", plDescription);
                        args.putString("com.renmera.phoneivr.sendlocation.id", ivrId);
                        args.putDouble("com.renmera.phoneivr.sendlocation.latitude", latitudeNum);
                        args.putDouble("com.renmera.phoneivr.sendlocation.longitude", longitudeNum);
                        args.putString("com.renmera.phoneivr.sendlocation.api.url", apiUrl);
                        args.putString("com.renmera.phoneivr.sendlocation.phone.number", phoneNumber);
                        args.putInt("com.renmera.phoneivr.sendlocation.type", requestType);

                        sendLocationDialog.setArguments(args);
                        sendLocationDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "SendLocationDialogFragment");
                    } else{
                        // Any type other than 1, including 0 or 2, takes the SMS path.
                        if (requestType == 1) {
                            sendLocationToApi(context, latitude, longitude);
                        } else {
                            sendLocationBySms(context, latitudeNum, longitudeNum);
                        }
                    }
                } else {
                    invalidate();
                }
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Enable_GPS_to_perform_this_action, Toast.LENGTH_SHORT).show();
                // The user is sent to the system location settings; nothing is sent on this run.
                gpsOptionsIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(gpsOptionsIntent);
            }
        } else {
            Toast.makeText(MyApplication.getAppContext(), R.string.Enable_GPS_to_perform_this_action, Toast.LENGTH_SHORT).show();
            gpsOptionsIntent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(gpsOptionsIntent);
        }
    }

    @Override
    public void execute2(Context context) {
        // Fields are reloaded on every run, so each execution reflects the current JSON value.
        requestType = value.optInt("type", 1);
        showDialog = value.optInt("show", 0) == 1;
        apiUrl = value.optString("api_url", "");
        plPhoneNumber = value.optString("pl_phone_number", "");
        plDescription = value.optString("pl_description", "");
        ivrId = value.optString("ivr_id", "");
        phoneNumber = value.optString("phone_number", "");

        // 20 is the request code passed for this permission prompt. The context must be an
        // Activity.
        boolean permissionChecked = DialerPermissions.getInstance()
                .requestPermissions(
                        (Activity) context,
                        20,
                        new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION, "needed"),
                        new PermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION, "needed")
                );
        // When this is false, no location is read and invalidate is called instead.
        if (permissionChecked) {
            shareLocation(context);
        }
        else {
            invalidate();
        }
    }

}
