/*
 * Shows a still image or plays a video in a fragment, chosen by the mediaType passed to
 * newInstance.
 */
package app.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.R;

public class PreviewFragment extends Fragment {
    /**
     * These fields are mutable statics. Any mediaType other than TYPE_IMAGE falls into the video
     * branch when a video path is set.
     */
    public static int TYPE_IMAGE = 1;
    public static int TYPE_VIDEO = 2;
    private int mediaType;
    /**
     * The bitmap and path live only in fields, not in the argument Bundle.
     */
    private Bitmap bitmap;
    private String videoPath;

    public static PreviewFragment newInstance(int mediaType, Bitmap bitmap, String videoPath) {
        PreviewFragment previewFragment = new PreviewFragment();
        previewFragment.initialize(mediaType, bitmap, videoPath);
        return previewFragment;
    }

    private void initialize(int mediaType, Bitmap bitmap, String videoPath) {
        this.mediaType = mediaType;
        this.bitmap = bitmap;
        this.videoPath = videoPath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The image branch runs even when bitmap is null. Otherwise a video is shown only when
        // videoPath is not null; with neither, both views keep the visibility set in the layout.
        if (mediaType == TYPE_IMAGE) {
            ImageView imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else if (videoPath != null) {
            VideoView videoView = view.findViewById(R.id.videoView);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(videoPath);
            // The controller is attached to the VideoView as its media player. Playback starts at
            // once, and the controls are shown right away rather than on first touch.
            MediaController controller = new MediaController(requireContext());
            controller.setMediaPlayer(videoView);
            videoView.setMediaController(controller);
            videoView.start();
            controller.show();
        }
    }
}
