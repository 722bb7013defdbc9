/*
 * Wraps a VideoView that fills the frame and stays centred. The wrapper adds nothing else, so
 * callers set the video, listeners and playback directly on the view that getmVideoView returns,
 * which is always the same instance.
 */
package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A page of the banner pager that plays a video; the pager listens for the end of the video and
 * for playback errors to move on.
 */
public class VideoBannerView extends FrameLayout {
    private final VideoView mVideoView;

    public VideoBannerView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public VideoView getmVideoView() {
        return mVideoView;
    }
}
