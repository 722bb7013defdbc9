/*
 * Hosts VideoCameraFragment in a single container and passes it the VideoCameraArgs parcelable
 * from the intent's video_cam extra under the same key. The fragment is added only on a fresh
 * start, and back pops any fragment back stack entry before it closes the activity.
 */
package com.renmera.phoneivr.browser.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.api2.FragmentTransactor;
import app.camera.VideoCameraFragment;
import app.main.BaseActivity;

import com.renmera.phoneivr.R;

import app.model.VideoCameraArgs;

public class VideoCameraActivity extends BaseActivity {
    private VideoCameraArgs cameraParams;

    /**
     * cameraParams stays null when the extra is absent, and the fragment then receives null under
     * video_cam.
     */
    private void loadCameraParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("video_cam")) {
            cameraParams = extras.getParcelable("video_cam");
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera);

        loadCameraParams();

        // With saved state, the fragment manager brings back its own fragments, so no new one is
        // added.
        if (savedInstanceState == null) {
            Bundle data = new Bundle();
            data.putParcelable("video_cam", cameraParams);

            Fragment fragment = VideoCameraFragment.newInstance();
            FragmentTransactor.getInstance().replaceFragment(getSupportFragmentManager(), fragment, R.id.fl_video_camera, false);
            fragment.setArguments(data);
        }
    }
}
