/*
 * Shows one camera full-screen, picking the view by an integer type: a WebView for type 0 and a
 * VideoView for type 1. onCreate reads type, position and the VideoCameraArgs from the fragment
 * arguments, onCreateView inflates the layout that matches the type, and onViewCreated loads the
 * URL of the camera at that position into it. A progress bar stays visible until the web page
 * finishes or the video is prepared. For HTTP cameras, the WebView client answers login challenges
 * with the stored credentials.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api2.FragmentTransactor;
import app.model.VideoCameraArgs;

import com.renmera.phoneivr.R;

public class CameraViewFragment extends Fragment {

    private VideoCameraArgs videoCam;

    /**
     * 0 selects the HTTP layout and WebView, 1 the RTSP layout and VideoView; any other value
     * produces no view.
     */
    private int type;
    /**
     * Index into videoCam.getCameras(); the same index picks the URL both for loading and for
     * matching the host in auth challenges.
     */
    private int position;

    private static void hideProgress(ProgressBar progressBar, MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
    }

    public static CameraViewFragment newInstance() {
        return new CameraViewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For an unknown type this returns null, so the fragment has no view and onViewCreated is
        // not called.
        View result;
        int layout;
        switch (type) {
            default:
                result = null;
                break;
            case 0:
                layout = R.layout.item_http_cam_full;
                result = inflater.inflate(layout, container, false);
                break;
            case 1:
                layout = R.layout.item_rtsp_cam_full;
                result = inflater.inflate(layout, container, false);
                break;
        }

        return result;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProgressBar progressBar;

        switch (type) {
            case 0:
                progressBar = view.findViewById(R.id.pb_item_http_cam_full);

                WebView webView = view.findViewById(R.id.vv_item_http_cam_full);

                // JavaScript is switched on so that scripts on the camera page can run; the lint
                // warning is suppressed on this method.
                webView.getSettings().setJavaScriptEnabled(true);
                // The client hides the progress bar when the page finishes and supplies
                // credentials for the camera host.
                webView.setWebViewClient(new AuthWebViewClient(progressBar));
                webView.loadUrl(videoCam.getCameras().get(position).getUrl());
                break;
            case 1:
                progressBar = view.findViewById(R.id.pb_item_rtsp_cam_full);

                VideoView videoView = view.findViewById(R.id.vv_item_rtsp_cam_full);

                // The progress bar stays until the MediaPlayer reports the stream prepared; the
                // player passed in is not used.
                videoView.setOnPreparedListener(mediaPlayer -> hideProgress(progressBar, mediaPlayer));

                videoView.setVideoURI(Uri.parse(videoCam.getCameras().get(position).getUrl()));
                videoView.requestFocus();
                // Playback is asked for at once; VideoView starts it when preparation completes.
                videoView.start();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance is not recreated on configuration changes, so type, position and
        // videoCam read below keep their values.
        setRetainInstance(true);

        // Keys must match what the caller puts into the arguments; a missing int key reads as 0,
        // which selects the HTTP view.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            position = getArguments().getInt("position");
            videoCam = getArguments().getParcelable("video_cam");
        }else{
            // Without arguments there is no camera to show, so the fragment asks to be removed
            // from its parent manager.
            FragmentTransactor.getInstance().removeFragment(getParentFragmentManager(), this);

        }
    }

    /**
     * Inner class so it can read videoCam and position for the host check and the credentials.
     */
    private class AuthWebViewClient extends WebViewClient {

        private ProgressBar progressBar;

        AuthWebViewClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden on every page finish, including pages that end in an error.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Answers HTTP auth challenges from the camera's own host with the stored camera
            // credentials, whatever the realm; other hosts get the default handling.
            String cameraHost = Uri.parse(videoCam.getCameras().get(position).getUrl()).getHost();
            if (cameraHost != null && cameraHost.equalsIgnoreCase(host)) {
                // The username and password come from the VideoCameraArgs itself, not from the
                // single camera entry, so every camera in its list shares them.
                handler.proceed(videoCam.getUsername(), videoCam.getPassword());
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
    }
}
