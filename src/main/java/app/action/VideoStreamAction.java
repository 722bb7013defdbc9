/*
 * Opens the video camera activity with the streams listed in "urls". The stream list is built
 * once, in the constructor. execute2 opens the camera directly with credentials taken from the
 * config when hasCredentials allows it. Otherwise it shows a login dialog, whose onLogin callback
 * opens the camera with the entered username and password.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.VideoCameraActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.LoginDialogFragment;
import app.model.CameraItem;
import app.model.VideoCameraArgs;

public class VideoStreamAction extends BrowserAction implements LoginDialogFragment.LoginListener {
    /**
     * streams and streamNumbers are parallel lists; each number is the stream's 1-based position
     * in "urls".
     */
    private final ArrayList<CameraItem> streams = new ArrayList<>();
    private ArrayList<Integer> streamNumbers = new ArrayList<>();
    private Context context3;


    public VideoStreamAction(String actionId, JSONObject properties){
        this.loadParams(actionId, properties);
        loadStreams();
    }

    /**
     * Examples: {} gives true, {"login":"a"} gives false, and {"login":"a","password":""} gives
     * false; only both values being non-empty, or no keys at all, give true.
     */
    private boolean hasCredentials() {
        JSONObject credentials = value.optJSONObject("credentials");
        // Missing credentials are treated like an empty credentials object
        if (credentials == null) {
            return true;
        }
        if (credentials.has("login") && credentials.has("password")) {
            String login = credentials.optString("login");
            String password = credentials.optString("password");
            return !(login.equals("") || password.equals(""));
        } else {
            return credentials.length() == 0;
        }
    }

    private void showLoginDialog() {
        String url = this.value.optString("url", "");
        final String IPADDRESS_PATTERN = "(https?://)([^:^/]*)(:\\d*)?(.*)?";
        Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
        Matcher matchResult = pattern.matcher(url);
        String ip = null;
        if(matchResult.matches()) {
            ip = matchResult.group(2);
        }
        Bundle extras = new Bundle();
        extras.putString(LoginDialogFragment.TITLE_KEY, context3.getString(R.string.Login_to) + ip);
        extras.putString(LoginDialogFragment.MESSAGE_KEY, context3.getString(R.string.Your_password_will_be_sent_unencrypted));
        LoginDialogFragment ld = new LoginDialogFragment();
        ld.setArguments(extras);
        ld.setLoginListener(this);
        ld.show(((AppCompatActivity) context3).getSupportFragmentManager(), "LoginFragment");
    }

    private void loadStreams() {
        try {
            // getJSONArray throws when "urls" is missing, which is logged and leaves streams
            // empty; a bad entry stops the loop but keeps the entries added before it.
            JSONArray urls = value.getJSONArray("urls");
            for (int i = 0; i < urls.length(); ++i) {
                // Missing "type" becomes 0 and missing "stream" becomes "".
                int format = urls.getJSONObject(i).optInt("type");
                String url = urls.getJSONObject(i).optString("stream");
                CameraItem stream = new CameraItem(format, url);
                streams.add(stream);
                streamNumbers.add(i + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openCamera(String login, String password) {
        Intent intent = new Intent(context3, VideoCameraActivity.class);
        Bundle extras = new Bundle();
        VideoCameraArgs videoArgs = new VideoCameraArgs(streams, streamNumbers, login, password);
        extras.putParcelable("video_cam", videoArgs);
        intent.putExtras(extras);
        context3.startActivity(intent);
    }

    @Override
    public void onLogin(String username, String password) {
        openCamera(username, password);
    }

    @Override
    public void execute2(Context context) {
        context3 = context;
        // When "credentials" is absent, hasCredentials is true and the camera opens with empty
        // login and password.
        if (hasCredentials()) {
            String login = "";
            String password = "";

            JSONObject credentials = value.optJSONObject("credentials");
            if (credentials != null) {
                login = credentials.optString("login", "");
                password = credentials.optString("password", "");
            }
            openCamera(login, password);
        } else {
            showLoginDialog();
        }
    }
}
