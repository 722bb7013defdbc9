/*
 * Starts VideoCameraActivity with a hand-made VideoCameraArgs of two RTSP cameras and checks its
 * list and its full-size view. The test waits for both rows to be laid out, reads the second row's
 * title and taps that row's video. It then waits until CameraViewFragment takes the content frame,
 * so it can read the URI the full-size VideoView was given.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.activities.VideoCameraActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.CameraItem;
import app.model.VideoCameraArgs;

@RunWith(RobolectricTestRunner.class)
public class VideoCameraFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The video camera action's list: each row is titled with its channel, a tap shows that camera full size. */
    @Test
    public void aTappedCameraIsShownFullSize() {
        ArrayList<CameraItem> cameras = new ArrayList<>(Arrays.asList(
                new CameraItem(1, "rtsp://127.0.0.1:8554/gate"),
                new CameraItem(1, "rtsp://127.0.0.1:8554/yard")));
        VideoCameraArgs args = new VideoCameraArgs(cameras, new ArrayList<>(Arrays.asList(1, 2)), "viewer", "view123");
        // visible() attaches the window, which the RecyclerView needs before it lays out any row.
        VideoCameraActivity activity = Robolectric.buildActivity(VideoCameraActivity.class,
                new Intent().putExtra("video_cam", args)).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_fragment_video_cam);
        // Both rows must exist as children before getChildAt(1) is used below.
        MainLooper.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Channel 2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_view_cam)).getText().toString());

        list.getChildAt(1).findViewById(R.id.vv_item_view_cam).performClick();
        MainLooper.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_video_camera) instanceof CameraViewFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_video_camera);
        assertTrue(shown instanceof CameraViewFragment);
        VideoView full = shown.requireView().findViewById(R.id.vv_item_rtsp_cam_full);
        // The second camera's URL is expected, showing that the tapped row, not the first one, is
        // displayed.
        assertEquals("rtsp://127.0.0.1:8554/yard", shadowOf(full).getVideoURIString());
    }
}
