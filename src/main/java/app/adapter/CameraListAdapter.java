/*
 * Shows a list of cameras in which each row either loads an HTTP camera page in a web view or
 * plays an RTSP stream in a video view, chosen by the camera's type. Each row is titled with the
 * channel number at the same position in the list given to setChannels, so that list must be set,
 * with at least as many entries as there are cameras, before rows bind. Taps and touches go back
 * to the CameraListener as adapter positions. Each HTTP row gets its own web view client, which
 * hides that row's spinner and answers auth prompts from the camera's host with the credentials
 * the adapter holds at that moment.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.List;

import app.model.CameraItem;

public class CameraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private CameraListener listener;
	private List<CameraItem> cameras;
	private List<Integer> channels;
	/**
	 * The credentials are read when a camera asks for HTTP auth, not at bind time, so credentials
	 * set after the rows load are still used for later prompts.
	 */
	private String username;
	private String password;
	
	public CameraListAdapter(Context context, List<CameraItem> cameras, CameraListener listener) {
		this.context = context;
		this.cameras = cameras;
		this.listener = listener;
	}

	public void setChannels(List<Integer> channels) {
		this.channels = channels;
	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	// View type 0 shows an HTTP camera in a web view, 1 plays an RTSP stream.
	@Override
	public int getItemViewType(int position) {
		if (cameras.get(position).getType() == 0) {
			return 0;
		} else if (cameras.get(position).getType() == 1) {
			return 1;
		}
		return -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView;
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			itemView = inflater.inflate(R.layout.item_http_cam, parent, false);
			holder = new HttpCameraViewHolder(itemView, this.listener);
		} else if (viewType == 1) {
			itemView = inflater.inflate(R.layout.item_rtsp_cam, parent, false);
			holder = new RtspCameraViewHolder(itemView, this.listener);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		String url = cameras.get(position).getUrl();
		int channel = channels.get(position);
		// The holder's type is fixed when it is created and decides the cast below, so a holder is
		// only rebound to a camera of the same type.
		int viewType = holder.getItemViewType();

		switch (viewType) {
			case 0:
				((HttpCameraViewHolder) holder).bindHttpCamera(url, channel);
				break;
			case 1:
				((RtspCameraViewHolder) holder).bindRtspCamera(url, channel);
				break;
		}
	}

	@Override
	public int getItemCount() {
		if (cameras == null) {
			return 0;
		}

		return cameras.size();
	}

	/**
	 * Lets go of the rows bound so far: each is bound again, so the streams start anew when the list
	 * comes back into view.
	 */
	public void release() {
		notifyDataSetChanged();
	}

	public interface CameraListener {
		void onRtspCameraClick(int position);
		void onHttpCameraTouch(int position);
	}

	class RtspCameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView titleText;
		private VideoView videoView;
		private ProgressBar progressBar;
		private CameraListener listener;

		RtspCameraViewHolder(View itemView, CameraListener listener) {
			super(itemView);
			this.listener = listener;
			this.titleText = itemView.findViewById(R.id.tv_item_view_cam);
			this.videoView = itemView.findViewById(R.id.vv_item_view_cam);
			this.progressBar = itemView.findViewById(R.id.pb_item_cam);
		}

		/**
		 * Hides the spinner once the player has prepared the stream, which is the first point at
		 * which the video can show.
		 */
		private void onVideoPrepared(MediaPlayer mp) {
			this.progressBar.setVisibility(View.GONE);
		}

		void bindRtspCamera(String url, int channel) {
			String title = CameraListAdapter.this.context.getString(R.string.Channel)
					+ " " + channel;
			this.titleText.setText(title);
			// The listener is set before the URI so that it is already in place when the stream
			// starts preparing.
			this.videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
			this.videoView.setVideoURI(Uri.parse(url));
			this.videoView.requestFocus();
			this.videoView.start();
			this.videoView.setVerticalScrollBarEnabled(true);
			this.videoView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A row that was removed or is waiting for a layout pass has no position, so the tap
			// is dropped.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			this.listener.onRtspCameraClick(getAdapterPosition());
		}
	}

	class HttpCameraViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
		private ProgressBar progressBar;
		private TextView titleText;
		private WebView webView;
		private CameraListener listener;

		HttpCameraViewHolder(View itemView, CameraListener listener) {
			super(itemView);
			this.listener = listener;
			this.progressBar = itemView.findViewById(R.id.pb_item_cam);
			this.titleText = itemView.findViewById(R.id.tv_item_view_cam);
			this.webView = itemView.findViewById(R.id.wv_item_view_cam);
		}

		@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
		void bindHttpCamera(String url, int channel) {
			String title = CameraListAdapter.this.context.getString(R.string.Channel) + " " + channel;
			this.titleText.setText(title);
			webView.getSettings().setJavaScriptEnabled(true);
			// A new client on each bind means a recycled row's host and spinner always belong to
			// the camera it now shows.
			CameraWebViewClient client = new CameraWebViewClient(progressBar);
			// A URL without a host gives null here, and then every auth prompt for this row is
			// cancelled.
			client.cameraHost = Uri.parse(url).getHost();
			this.webView.setWebViewClient(client);
			this.webView.loadUrl(url);
			this.webView.setVerticalScrollBarEnabled(true);
			this.webView.setOnTouchListener(this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
			// Only the finger lifting from the web view is reported, once per gesture. Returning
			// false below leaves the event to the web view, so it still scrolls and follows links.
			if (v.getId() == R.id.wv_item_view_cam && event.getAction() == MotionEvent.ACTION_UP) {
				this.listener.onHttpCameraTouch(getAdapterPosition());
			}

			return false;
		}
	}

	private class CameraWebViewClient extends WebViewClient {
		private ProgressBar progressBar;
		private String cameraHost;

		CameraWebViewClient(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// Hides the spinner as soon as the first resource starts loading, not when the page
			// finishes. Later calls set it to GONE again and have no further effect.
			this.progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedHttpAuthRequest(
				WebView view,
				HttpAuthHandler handler,
				String host,
				String realm) {
			// Stored credentials answer HTTP auth requests only from the camera's own host; they
			// may still be null if setCredentials was not called.
			if (cameraHost != null && cameraHost.equalsIgnoreCase(host)) {
				handler.proceed(CameraListAdapter.this.username, CameraListAdapter.this.password);
			} else {
				handler.cancel();
			}
		}
	}
}
