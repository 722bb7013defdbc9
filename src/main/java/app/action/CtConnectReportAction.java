/*
 * Files a report, logging in first when the cached token has expired. The token and its expiry are
 * static, so one login serves every instance until the expiry, in seconds since the epoch, has
 * passed. execute2 creates the progress sheet and calls either login or handleConfig directly. A
 * login response goes through onResponse to parseLogin, which stores the token and then calls
 * handleConfig. A config of type 0 posts the report at once and, on HTTP 200, opens the configured
 * "url". Any other type starts a report activity, with or without a category picker, and passes
 * the categories, location and token to it.
 */
package app.action;

import com.renmera.phoneivr.Definitions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.CtConnectActivity;
import com.renmera.phoneivr.browser.activities.CtConnectWithoutCatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ClipboardHelper;
import app.dialer.DismissibleSheetDialog;
import app.dialer.LoadingDialogFragment;
import app.model.Category2;
import ui.callback.ResponseListener;
import app.tasks.ApiRequestTask;

public class CtConnectReportAction extends BrowserAction implements ResponseListener {

    /**
     * Both codes are constant values, so they can serve as switch case labels in onResponse, where
     * they tell the two requests apart.
     */
    private final int loginRequestCode = 1;
    private final int reportRequestCode = 4;
    // Static variables to use from instance to instance
    private static String authToken = "";
    /**
     * Starts at 0, so the first execute2 in the process always logs in.
     */
    private static long tokenExpiry = 0;

    /**
     * Kept for the asynchronous callbacks, which show dialogs and start activities with it.
     */
    private Context context2;
    private String reportUrl;
    private LoadingDialogFragment progress;
    private boolean showCategories = true;

    private String reporterId;
    private String city;

    public CtConnectReportAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    private void handleConfig() {
        // The default of -1 sends any config without a "type" down the activity branch.
        int report_type = value.optInt("type", -1);
        reporterId = value.optString("reporterId", "");
        city = value.optString("city", "");
        // Only the value 1, which is also the default, enables categories; 0 or 2 choose the
        // activity without categories.
        showCategories = value.optInt("show_categories", 1) == 1;
        // Coordinates default to 0,0 when "coordinates" is missing, and each missing lat or lng
        // defaults to 0 on its own.
        double lat = 0;
        double lng = 0;
        JSONObject coordinates = value.optJSONObject("coordinates");
        if (coordinates != null) {
            lat = coordinates.optDouble("lat", 0);
            lng = coordinates.optDouble("lng", 0);
        }
        String descriptionText = value.optString("description_text", "");
        int isRequiredDescription = value.optInt("description_text_required", 0);
        List<Category2> catList = loadCategories();
        if (report_type == 0) {
            String description = value.optString("description", "");
            // Saved so that onResponse can open this page after the report post succeeds.
            reportUrl = value.optString("url", "");
            postReport(description);
        } else {
            // The cast succeeds at runtime because loadCategories always builds an ArrayList.
            Intent intent = createReportIntent(context2, (ArrayList<? extends Parcelable>) catList);
            intent.putExtra("REPORT_ID", reporterId);
            intent.putExtra("CITY", city);
            // Carries the static token from the most recent successful login.
            intent.putExtra("TOKEN", authToken);
            intent.putExtra("LAT", lat);
            intent.putExtra("LNG", lng);
            intent.putExtra("description_text", descriptionText);
            intent.putExtra("description_text_required", isRequiredDescription);
            context2.startActivity(intent);
        }
    }

    private void postReport(String description) {
        // City and description are URL encoded, so "&" or "=" inside them cannot corrupt the form
        // body.
        String params = "reporterid=" + reporterId +
                "&city=" + Uri.encode(city) +
                "&description=" + Uri.encode(description);

        // Shown here and dismissed in onResponse under reportRequestCode.
        progress.show(((AppCompatActivity) context2).getSupportFragmentManager(), "ProgressDialogFragment");
        new ApiRequestTask(
                this,
                reportRequestCode,
                new String[][]{{"-x-ctconnect-auth-token", authToken}},
                Definitions.reportsUrl + "api/createreport",
                params.getBytes()
        ).execute();
    }

    private List<Category2> loadCategories() {
        List<Category2> cats = new ArrayList<>();
        // An absent "categories" key, or one that is not an array, yields an empty list.
        if (value.has("categories")) {
            JSONArray categories = value.optJSONArray("categories");
            if (categories != null) {
                for (int i = 0; i < categories.length(); ++i) {
                    // Missing "id" or "name" keys become "" through optString.
                    String id = categories.optJSONObject(i).optString("id");
                    String name = categories.optJSONObject(i).optString("name");
                    cats.add(new Category2(id, name));
                }
            }
        }
        return cats;
    }

    private Intent createReportIntent(Context context, ArrayList<? extends Parcelable> categories) {
        Intent i;
        // Both activity classes receive the same category extra and the extras added in
        // handleConfig.
        if (showCategories) {
            i = new Intent(context, CtConnectActivity.class);
        } else {
            i = new Intent(context, CtConnectWithoutCatActivity.class);
        }
        i.putParcelableArrayListExtra("CATEGORY", categories);
        return i;
    }

    private void parseLogin(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            // When success is false or "data" is missing, the old token is kept and nothing
            // further happens; no error toast is shown.
            boolean success = jObj.optBoolean("success", false);
            if (success) {
                JSONObject data = jObj.optJSONObject("data");
                if (data != null) {
                    // Read as seconds because execute2 compares it with currentTimeMillis()/1000.
                    tokenExpiry = data.optLong("expiry", 0);
                    authToken = data.optString("token", "");
                    handleConfig();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void login(String username, String password) {
        // Form body such as "user=u&key=k", built from the config's "user" and "key".
        String params = "user=" + username + "&key=" + password;

        progress.show(((AppCompatActivity) context2).getSupportFragmentManager(), "ProgressDialogFragment");
        // Headers are null, so the login request carries no auth token.
        new ApiRequestTask(
                this,
                loginRequestCode,
                null,
                Definitions.reportsUrl + "api/login",
                params.getBytes()
        ).execute();
    }

    @Override
    public void execute2(final Context context) {
        context2 = context;
        progress = new DismissibleSheetDialog();
        Bundle extras = new Bundle();
        extras.putString("extra_title", context.getString(R.string.app_name));
        progress.setArguments(extras);

        // With an expiry of 1000 and the current time at 999 s, the cached token is reused; at
        // 1001 s a new login runs.
        if (tokenExpiry < (System.currentTimeMillis() / 1000)) {
            login(
                    value.optString("user", ""),
                    value.optString("key", "")
            );
        } else {
            handleConfig();
        }
    }

    @Override
    public void onResponse(int requestCode, String result, int responseCode) {
        switch (requestCode) {
            case loginRequestCode:
                // The progress sheet is dismissed before the status check, so failed requests also
                // close it.
                progress.dismiss();
                if (responseCode == 200) {
                    parseLogin(result);
                    return;
                }
                break;
            case reportRequestCode:
                progress.dismiss();
                if (responseCode == 200) {
                    // Opens the configured report URL with mode 0 after a successful post.
                    ClipboardHelper.getInstance().openLink(context2, reportUrl, 0);
                    return;
                }
                break;
            default:
                // Unknown request codes return without a toast.
                return;
        }
        // Reached only for non-200 responses to the login or report request.
        Toast.makeText(MyApplication.getAppContext(), R.string.Error, Toast.LENGTH_SHORT).show();
    }
}
