/*
 * Shows a scrolling list of the cameras carried in the "video_cam" argument and opens a camera
 * view for the row the user picks. onViewCreated reads that argument into data, finds the
 * RecyclerView, then builds a CameraListAdapter from the camera list, credentials and channels.
 * Both adapter callbacks put the row index, that camera's type and the whole argument object into
 * a bundle, then swap CameraViewFragment into R.id.fl_video_camera through FragmentTransactor.
 * onResume calls adapter.release() each time the fragment comes back.
 */
package app.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import app.adapter.CameraListAdapter;
import app.api2.FragmentTransactor;
import app.model.VideoCameraArgs;

public class VideoCameraFragment extends Fragment implements CameraListAdapter.CameraListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its data and adapter, across configuration changes of the host
        // activity.
        setRetainInstance(true);
    }

    private RecyclerView rvList;
    private CameraListAdapter adapter;
    private VideoCameraArgs data;


    /**
     * Sets no arguments, so the caller has to supply a "video_cam" parcelable; setupList and both
     * callbacks read data without a null check.
     */
    public static VideoCameraFragment newInstance() {
        VideoCameraFragment fragment = new VideoCameraFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_camera, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        data = getArguments() != null ? getArguments().getParcelable("video_cam") : null;
        bindViews(view);
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each row is bound again and its stream starts anew.
        adapter.release();
    }

    @Override
    public void onHttpCameraTouch(int position) {

        Bundle bundle = new Bundle();
        // Pass params
        bundle.putInt("position", position);
        bundle.putInt("type", data.getCameras().get(position).getType());
        bundle.putParcelable("video_cam", data);
        Fragment fragment = CameraViewFragment.newInstance();
        FragmentTransactor transactor = FragmentTransactor.getInstance();
        transactor.replaceFragment(getFragmentManager(), fragment, R.id.fl_video_camera, true);
        fragment.setArguments(bundle);
    }

    @Override
    public void onRtspCameraClick(int position) {
        Bundle bundle = new Bundle();
        // Pass params
        bundle.putInt("position", position);
        bundle.putInt("type", data.getCameras().get(position).getType());
        bundle.putParcelable("video_cam", data);
        Fragment fragment = CameraViewFragment.newInstance();
        FragmentTransactor transactor = FragmentTransactor.getInstance();
        transactor.replaceFragment(getFragmentManager(), fragment, R.id.fl_video_camera, true);
        fragment.setArguments(bundle);
    }
    private void bindViews(View view) {
        // Get views
        rvList = view.findViewById(R.id.rv_fragment_video_cam);
    }

    /**
     * Runs after bindViews, which must set rvList first.
     */
    private void setupList() {
        // Set the adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        adapter = new CameraListAdapter(getContext(), data.getCameras(), this);
        // Credentials and channels go to the adapter before it is attached, so every row can use them
        // when it binds.
        adapter.setCredentials(data.getUsername(), data.getPassword());
        adapter.setChannels(data.getChannels());
        rvList.setAdapter(adapter);
    }



}
