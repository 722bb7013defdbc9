/*
 * Parses the intent's JSON into a list of Branch objects and makes the first one the destination.
 * It also binds the address text, the branch list and the map buttons, whose clicks go to the
 * subclass's abstract methods. A subclass inflates its map into a stub, calls initialize and
 * treats false as nothing to show. Location updates go to this activity as LocationListener and
 * are removed in onDestroy. Once an origin is set, sortBranchesByDistance reorders the shared list
 * that the adapter displays.
 */
package com.renmera.phoneivr.browser.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.main.BaseActivity;
import app.model.Branch;

/**
 * Base of the branch map screen. It reads the branches of a navigation action (JSON under
 * com.renmera.phoneivr.navigation.data, the action's name, "navigation" or "navigationMultiple", under
 * "navigation"), keeps the list of branches below the map, the location service and the map controls;
 * the subclass draws the map.
 */
public abstract class BranchNavigationActivity extends BaseActivity implements LocationListener {
    /**
     * Empty string when the "navigation" extra is absent.
     */
    protected String navigationType = "";
    /**
     * Branches in JSON order until sortBranchesByDistance runs; the adapter reads this same list,
     * so call refresh after reordering it.
     */
    protected final List<Branch> branches = new ArrayList<>();
    protected double destinationLatitude;
    protected double destinationLongitude;
    protected String destinationName = "";
    /**
     * Overridden by the JSON's "zoom" when present.
     */
    protected float zoomLevel = 14f;
    /** How many branches get their neighbours marked when the map opens. */
    protected int resultCount = 1;
    /** Radius of the neighbours shown around a branch, in kilometres. */
    protected int searchDistance = 2;
    /**
     * Null until a subclass sets it, and sorting does nothing while it is null.
     */
    protected Branch origin;
    /** False while the map shows the normal type, true for the satellite type. */
    protected boolean searchEnabled = false;
    protected View constraintLayout;
    protected TextView addressText;
    protected RecyclerView branchList;
    protected BranchAdapter branchAdapter;
    /**
     * Null until initialize succeeds, which is why onDestroy checks it.
     */
    protected LocationManager locationManager;

    public abstract void onBranchClick(int position);

    public abstract void navigateFromMyLocation();

    abstract void setMapType(ImageView imageView);

    /**
     * A ViewStub replaces itself when inflated, so this works once per stub id.
     */
    protected void inflateMapStub(int layoutId, int stubId) {
        ViewStub stub = findViewById(stubId);
        stub.setLayoutResource(layoutId);
        stub.inflate();
    }

    /**
     * Reads the extras and binds the views; false when there is no branch to show.
     */
    protected boolean initialize() {
        // The extras are read first, so navigationType is set even when this returns false.
        String type = getIntent().getStringExtra("navigation");
        navigationType = type != null ? type : "";
        String data = getIntent().getStringExtra("com.renmera.phoneivr.navigation.data");
        if (data == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONArray list = json.optJSONArray("branches");
            // A missing "branches" array leaves the list empty, and this returns false below.
            // Missing fields become "" and a missing coordinate becomes 0.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                branches.add(new Branch(item.optString("name", ""), item.optString("address", ""),
                        item.optString("detail", ""), item.optDouble("lat", 0), item.optDouble("lng", 0)));
            }
            zoomLevel = (float) json.optDouble("zoom", zoomLevel);
            searchDistance = json.optInt("search_distance", searchDistance);
            // Defaults to the number of branches, not to the field's initial 1: three branches and
            // no "result_count" give 3.
            resultCount = json.optInt("result_count", branches.size());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (branches.isEmpty()) {
            return false;
        }
        // Views and the location manager are bound only after parsing succeeds, so on any false
        // return they stay null.
        navigateToBranch(0);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        constraintLayout = findViewById(R.id.constraintLayout);
        addressText = findViewById(R.id.address);
        addressText.setText(branches.get(0).getAddress());
        branchList = findViewById(R.id.branches);
        branchList.setLayoutManager(new LinearLayoutManager(this));
        branchAdapter = new BranchAdapter();
        branchList.setAdapter(branchAdapter);
        findViewById(R.id.myLocation).setOnClickListener(v -> navigateFromMyLocation());
        ImageView mapType = findViewById(R.id.mapType);
        mapType.setOnClickListener(v -> setMapType(mapType));
        return true;
    }

    /** Makes the branch the destination the map centres on. */
    protected void navigateToBranch(int position) {
        // position must be a valid index in branches.
        Branch branch = branches.get(position);
        destinationName = branch.getName();
        destinationLatitude = branch.getLatitude();
        destinationLongitude = branch.getLongitude();
    }

    /** Puts the branches nearest to the origin first. */
    protected void sortBranchesByDistance() {
        if (origin == null) {
            return;
        }
        // Ascending by straight-line distance, recomputed for each comparison.
        Collections.sort(branches, (a, b) -> Float.compare(distanceFromOrigin(a), distanceFromOrigin(b)));
    }

    private float distanceFromOrigin(Branch branch) {
        // distanceBetween writes the distance in metres into result[0].
        float[] result = new float[1];
        Location.distanceBetween(origin.getLatitude(), origin.getLongitude(), branch.getLatitude(), branch.getLongitude(), result);
        return result[0];
    }

    /** Keeps the GPS and network fixes fresh; asks for the location permission (request 20) first. */
    protected void requestLocationUpdates() {
        // Without the fine location permission, this asks for fine and coarse location under
        // request 20 and returns; updates start only on a later call once the permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Updates come at most every 10 s and 10 m, and a provider that is off at the time
                // of this call is skipped.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            }
        }
    }

    /**
     * Does nothing here; a subclass that tracks the user's position must override it.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Stops every provider registered with this listener.
            locationManager.removeUpdates(this);
        }
    }

    /** The list of branches under the map; a tap selects the branch on the map. */
    protected class BranchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public void refresh() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform's two-line item layout: text1 holds the name and text2 the
            // address.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Branch branch = branches.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(branch.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(branch.getAddress());
            // The position is read when the tap happens, so it matches the list as it stands then.
            holder.itemView.setOnClickListener(v -> onBranchClick(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return branches.size();
        }
    }
}
