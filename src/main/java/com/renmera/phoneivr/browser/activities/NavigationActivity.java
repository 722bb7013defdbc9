/*
 * Shows branch locations on a Google map once the asynchronously delivered GoogleMap arrives,
 * using branches, navigation type, coordinates, zoom, result count and search distance held by the
 * base activity. onCreate inflates the map container and, if initialize() succeeds, requests the
 * map. onMapReady stores it, and setupMap draws either a single destination marker or, in
 * multiple-branch mode, neighbour markers plus a tinted selected marker. Taps on a neighbour
 * marker or on a list row both go through onBranchClick, which redraws the markers around the
 * chosen branch and reorders the list. The other methods use map without a null check, so they
 * rely on onMapReady having run first.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.helpers.AppHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.model.Branch;

import java.util.List;

public class NavigationActivity extends BranchNavigationActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * The highlighted marker for the currently selected branch; addSelectedMarker replaces it and
     * onBranchClick removes it before adding a new one.
     */
    private com.google.android.gms.maps.model.Marker marker;
    /**
     * Null until onMapReady delivers the map; loadMapFragment checks it so the map is not
     * requested a second time.
     */
    private GoogleMap map;

    /**
     * Applies the UI settings and draws the initial markers for the navigation type. Any
     * exception, including an IndexOutOfBoundsException from branches.get(0) on an empty list, is
     * caught and only printed, which leaves the map with whatever was drawn so far.
     */
    private void setupMap() {
        try {
            map.setMapType(1);
            map.setOnMarkerClickListener(this);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);

            LatLng destinationCoordinates = new LatLng(destinationLatitude, destinationLongitude);
            // Single destination mode hides the branch list container, shows the address line and
            // marks the one destination with its name as title. A navigation type other than the
            // two checked strings draws no markers.
            if (navigationType.equals("navigation")) {
                constraintLayout.setVisibility(View.GONE);
                addressText.setVisibility(View.VISIBLE);
                map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(destinationCoordinates).title(destinationName));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(destinationCoordinates, zoomLevel));
            } else if (navigationType.equals("navigationMultiple")) {
                // Assumes at least one branch; the camera targets the first branch, which is also
                // the initial selection below.
                LatLng businessCoordinates = new LatLng(branches.get(0).getLatitude(), branches.get(0).getLongitude());
                // Each pass marks the neighbours of one of the first resultCount branches.
                for (int i = 0; i < resultCount && i < branches.size(); i++) {
                    // With resultCount 3 and only 2 branches the loop runs for i = 0 and 1, so the
                    // size bound keeps it from reading past the list.
                    showNearbyMarkers(i, branches);
                }
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(businessCoordinates, zoomLevel));
                // Adds the tinted selected marker for branch 0 and animates the camera to the same
                // point again.
                addSelectedMarker(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMapFragment() {
        // Requests the map only while none has arrived; onMapReady(...) fills the field when the fragment
        // delivers it.
        if (map == null) {
            // The cast assumes that the fragment inflated into R.id.map by inflateMapStub in
            // onCreate is a MapFragment; calling this before that inflation finds nothing.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onBranchClick(int position) {
        // Clearing first removes the previous neighbour markers and the old selection, so only the
        // markers for the new branch remain.
        map.clear();
        showNearbyMarkers(position, branches);
        addressText.setText(branches.get(position).getAddress());
        marker.remove();
        addSelectedMarker(position);
        navigateToBranch(position);
        // Sorting comes after every use of position because it reorders branches, and the index
        // would then point at a different branch; the list is then refreshed and scrolled to the
        // top.
        sortBranchesByDistance();
        branchAdapter.refresh();
        branchList.scrollToPosition(0);
    }

    @Override
    public void navigateFromMyLocation() {
        // Only the GPS provider's enabled state decides the path. With it on, the last GPS fix is
        // used, then the last network fix, then a toast. With it off, the user is sent to the
        // location settings screen.
        requestLocationUpdates();
        if (locationManager.isProviderEnabled("gps")) {
            Location location = locationManager.getLastKnownLocation("gps");
            if (location != null) {
                double gpsLat = location.getLatitude();
                double gpsLong = location.getLongitude();
                LatLng coordinates = new LatLng(gpsLat, gpsLong);
                map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .position(coordinates));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, zoomLevel));
            } else {
                Location location1 = locationManager.getLastKnownLocation("network");
                if (location1 != null) {
                    double networkLat = location1.getLatitude();
                    double networkLong = location1.getLongitude();
                    LatLng coordinates = new LatLng(networkLat, networkLong);
                    // Only this network fallback turns on the map's my-location layer.
                    map.setMyLocationEnabled(true);
                    map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(coordinates));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, zoomLevel));
                } else {
                    Toast.makeText(MyApplication.getAppContext(), R.string.Could_not_determine_location, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(MyApplication.getAppContext(), R.string.Enable_GPS_to_perform_this_action, Toast.LENGTH_SHORT).show();
            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Only multi-branch mode reacts. Markers are matched to branches by the "name, address"
        // title written in showNearbyMarkers, so the untitled selected marker never matches, and
        // with duplicate titles the first branch wins.
        if (navigationType.equals("navigationMultiple")) {
            String markerTitle = marker.getTitle();
            if (markerTitle != null) {
                for (int i = 0; i < branches.size(); i ++) {
                    if (markerTitle.equals(branches.get(i).getName() + ", " + branches.get(i).getAddress())) {
                        onBranchClick(i);
                        break;
                    }
                }
            }
        }
        // Returning true consumes the click, so the map skips its default marker behaviour, such
        // as opening the info window.
        return true;
    }

    /**
     * Places the tinted selected marker at branch i, keeps it in the marker field for later
     * removal, and centres the camera there at zoomLevel.
     */
    public void addSelectedMarker(int i) {
        LatLng itemCoordinates = new LatLng(branches.get(i).getLatitude(), branches.get(i).getLongitude());
        marker = map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(itemCoordinates)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(30.0F)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(itemCoordinates, zoomLevel));
    }

    /**
     * Adds a titled marker for each branch that AppHelper.findNearby returns around branch i, and
     * records that branch as the base activity's origin. searchDistance is multiplied by 1000
     * before the call, so a searchDistance of 5 passes 5000.
     */
    public void showNearbyMarkers (int i, List<Branch> branches) {
        List<Branch> nearbyBranches = AppHelper.findNearby(branches.get(i), branches, searchDistance * 1000);
        origin = branches.get(i);
        for (int j = 0; j < nearbyBranches.size(); j++) {
            Branch branch = nearbyBranches.get(j);
            LatLng branchCoordinates = new LatLng(branch.getLatitude(), branch.getLongitude());
            com.google.android.gms.maps.model.MarkerOptions branchMarker = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(branchCoordinates)
                    .title(branch.getName() + ", " + branch.getAddress())
                    .snippet(branch.getDetail());
            map.addMarker(branchMarker);
        }
    }

    @Override
    void setMapType (ImageView imageView) {
        // searchEnabled holds which of the two map types is showing, with true meaning type 2.
        // Each call flips the map and its toggle icon to the other type.
        if (searchEnabled) {
            map.setMapType(1);
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_type));
            searchEnabled = false;
        } else {
            map.setMapType(2);
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.map_type2));
            searchEnabled = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // The map container must be inflated before loadMapFragment looks up its fragment.
        inflateMapStub(R.layout.item_map_google, R.id.map);
        if (initialize()) {
            loadMapFragment();
        } else {
            // When initialize() fails, the activity closes without requesting a map.
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the null check; setupMap runs only for a non-null map.
        map = googleMap;
        if (googleMap == null) {
            Toast.makeText(MyApplication.getAppContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        } else {
            setupMap();
        }
    }
}
