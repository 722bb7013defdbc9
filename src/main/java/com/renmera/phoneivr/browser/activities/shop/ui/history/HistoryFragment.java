/*
 * Shows the signed-in user's order history for the current shop as a list, and lets the user view
 * or submit a rating for an order. loadHistories posts the user, shop and language to the history
 * endpoint behind a loading dialog. reqListener parses the returned array into sorted HistoryItem
 * objects and switches the screen between the list, an empty state and a sign-in prompt. Tapping
 * rate on an item opens a dialog that is read-only for rated orders and otherwise checks and posts
 * a rating; a successful rating closes the dialog and reloads the list. Results from the sign-in
 * and account screens, told apart by request code, decide whether to reload or show the sign-in
 * prompt.
 */
package com.renmera.phoneivr.browser.activities.shop.ui.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;

import adapters.HistoryAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.HistoryItem;

import com.android.volley.Response;

import utils.AppUtils;
import utils.LanguageConfig;
import utils.NetworkUtils;
import utils.UserSession;

public class HistoryFragment extends Fragment {
    /**
     * setHistoryData replaces this reference with the result of AppUtils.sortHistory, so
     * showHistories hands the current list to the adapter through setItems instead of relying on
     * the list given in setupRecyclerView.
     */
    private List<HistoryItem> data = new ArrayList<>();
    private RecyclerView rvHistory;
    private HistoryAdapter adapterHistory;
    private View noData;
    private Group groupSignInRequired;
    /**
     * Reassigned by loadHistories and sendRating; whichever response arrives dismisses the dialog
     * held here at that moment.
     */
    private DialogFragment loadingDialog;

    /**
     * Holds the most recently shown rate dialog, which reqRateListener and onRateCancel close.
     */
    private AlertDialog builderRate;
    /**
     * Blocks a second submit while a rating is being checked or sent; it is set in onRateSubmit
     * and cleared on a failed check, on a response or on an error.
     */
    private boolean isRating = false;

    /**
     * When success is true, data holding at least one object fills and shows the list, and an
     * empty array shows the empty state; a missing array leaves the screen as it was.
     */
    private final Response.Listener<JSONObject> reqListener = response -> {
        if (!isAdded()) return;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean flag = false;
        if (response != null) {
            flag = response.optBoolean("success", false);
            if (flag) {
                message = response.optString("message", "");
                // Get data
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray != null) {
                    // Check has data
                    if (dataArray.length() > 0) {
                        setHistoryData(dataArray);
                        showHistories();
                    } else {
                        showNoData();
                    }
                }
            }
        }
        // Only failures show a toast: when success is false, message is still the generic error
        // text, because the server message is read only on success.
        if (!message.equals("") && !flag)
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
    };

    private final Response.ErrorListener reqErrorListener = error -> {
        if (!isAdded()) return;
        loadingDialog.dismiss();
        Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    };

    /**
     * The item's rated flag is passed as fromHistory, so a rated order opens a read-only copy of
     * its review.
     */
    private final HistoryAdapter.OnRateClickListener onRateClickListener = item ->
            showRateDialog(item.isRated(), item.getRating(), item.getComment(), item.getOrderId());

    /**
     * Unlike reqListener, this shows the server message whether or not success is true; only a
     * null response shows the generic error.
     */
    private final Response.Listener<JSONObject> reqRateListener = response -> {
        if (!isAdded()) return;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean flag = false;
        if (response != null) {
            flag = response.optBoolean("success", false);
            message = response.optString("message", "");
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        isRating = false;
        loadingDialog.dismiss();
        // On success, the dialog closes and the list reloads so the order shows as rated; on
        // failure the dialog stays open for another try.
        if (flag) {
            builderRate.cancel();
            adapterHistory.setDialogShown(false);
            loadHistories();
        }
    };
    /**
     * Keeps the rate dialog open and clears isRating so the user can submit again.
     */
    private final Response.ErrorListener reqRateErrorListener = error -> {
        if (!isAdded()) return;
        isRating = false;
        loadingDialog.dismiss();
        Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvHistory = view.findViewById(R.id.historyList);
        noData = view.findViewById(R.id.empty);
        groupSignInRequired = view.findViewById(R.id.signInGroup);

        setupRecyclerView();
        view.findViewById(R.id.signIn).setOnClickListener(this::onSignInClick);
        view.findViewById(R.id.action).setOnClickListener(this::onActionClick);

        // A signed-out user sees the prompt, and the following loadHistories sends nothing.
        if (!NetworkUtils.isSignedIn(MyApplication.getAppContext()))
            groupSignInRequired.setVisibility(View.VISIBLE);
        loadHistories();
    }

    private void onSignInClick(View view) {
        // Request code 1002 is handled in onActivityResult by onSignInActivityResult.
        AppUtils.openSignIn(requireActivity(), 1002);
    }

    private void onActionClick(View view) {
        // Request code 1003 is handled in onActivityResult by onSignAccountResult.
        AppUtils.openSignAccount(requireActivity(), 1003);
    }

    /**
     * Does nothing while signed out, so no loading dialog is opened that a listener would need to
     * dismiss.
     */
    public void loadHistories() {
        if (NetworkUtils.isSignedIn(MyApplication.getAppContext())) {
            loadingDialog = AppUtils.showLoadingDialog((AppCompatActivity) requireActivity());
            ApiClient.getInstance().sendRequest(
                    null,
                    getJsonHistoryReq(),
                    reqListener,
                    reqErrorListener,
                    getGetHistoriesUrl(),
                    getHeaders());
        }
    }

    public void onSignInActivityResult(Intent data) {
        if (data != null) {
            // The type defaults to 2 when the extra is absent, and only 1 reloads; for example, a
            // result intent with no extra does nothing.
            int type = data.getIntExtra("signinactivity.back.type", 2);
            if (type == 1) {
                refreshAfterSignIn();
            }
        }
    }

    private void onSignAccountResult(Intent data) {
        if (data != null) {
            // Type 1 from the account screen shows the sign-in prompt; any other type, or a
            // missing extra, leaves the screen unchanged.
            int type = data.getIntExtra("SignAccountActivity.back.type", 2);
            if (type == 1) {
                showSignInRequired();
            }
        }
    }

    private void setupRecyclerView() {
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        adapterHistory = new HistoryAdapter(data, onRateClickListener);
        rvHistory.setAdapter(adapterHistory);
    }

    private void setHistoryData(JSONArray dataArray) {
        // Clearing first keeps a reload from adding the same orders twice; entries that are not
        // JSON objects are skipped.
        data.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.optJSONObject(i);
            if (dataObj != null) {
                data.add(new HistoryItem(dataObj));
            }
        }

        data = AppUtils.sortHistory(data);
    }

    private void showHistories() {
        // A successful load implies the user is signed in, so the sign-in prompt is hidden along
        // with the empty state.
        groupSignInRequired.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        rvHistory.setVisibility(View.VISIBLE);

        adapterHistory.setItems(data);
    }

    private void showNoData() {
        groupSignInRequired.setVisibility(View.GONE);
        rvHistory.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    private void showSignInRequired() {
        groupSignInRequired.setVisibility(View.VISIBLE);
        rvHistory.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    private void refreshAfterSignIn() {
        groupSignInRequired.setVisibility(View.GONE);
        loadHistories();
    }

    private String getGetHistoriesUrl() {
        // Definitions.urlIndex picks the endpoint from a parallel array; getRatingUrl uses the
        // same index on its own array.
        return Definitions.orderHistoryUrls[Definitions.urlIndex];
    }

    /**
     * Builds the body from static session and shop state; a JSONException is only printed, and the
     * string is still returned.
     */
    private String getJsonHistoryReq() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserSession.userId);
            jsonObject.put("shop_id", ShopActivity.shopId);
            jsonObject.put("language", LanguageConfig.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * fromHistory true shows the saved rating and comment with the inputs disabled and the submit
     * button hidden; otherwise submit passes the captured orderId to onRateSubmit.
     */
    public void showRateDialog(boolean fromHistory, float rating, String comment, int orderId) {
        View dialogView = getLayoutInflater().inflate(R.layout.item_shop_rate_dialog, null);
        View closeBtn = dialogView.findViewById(R.id.close);
        View submitBtn = dialogView.findViewById(R.id.submit);
        TextView title = dialogView.findViewById(R.id.title);
        RatingBar ratingBar = dialogView.findViewById(R.id.rateBar);
        EditText commentEt = dialogView.findViewById(R.id.commentField);
        TextInputLayout commentLayout = dialogView.findViewById(R.id.commentLayout);
        // The asterisk marks the comment as required, which submitRating enforces.
        commentLayout.setHint(getString(R.string.Comment) + "*");
        if (fromHistory) {
            title.setText(R.string.Your_review);
            submitBtn.setVisibility(View.GONE);
            ratingBar.setRating(rating);
            commentEt.setText(comment);
            commentLayout.setCounterEnabled(false);
            ratingBar.setEnabled(false);
            commentEt.setEnabled(false);
        } else {
            submitBtn.setOnClickListener(v -> onRateSubmit(ratingBar, orderId, commentEt, commentLayout, v));
        }

        // Not cancelable, so back presses and outside taps leave it open; only the close button or
        // a successful rating closes it.
        builderRate = new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .create();

        closeBtn.setOnClickListener(v -> onRateCancel(v));

        builderRate.show();
    }

    private void onRateSubmit(RatingBar ratingBar, int orderId, EditText commentEt, TextInputLayout commentLayout, View v) {
        // isRating is set before the checks run, and submitRating clears it again if a check
        // fails.
        if (!isRating) {
            isRating = true;
            submitRating(orderId, ratingBar.getRating(), commentEt.getText().toString(), commentLayout);
        }
    }

    private void onRateCancel(View v) {
        // Also clears the adapter's dialog-shown flag so that a later tap on rate can open a
        // dialog again.
        builderRate.cancel();
        adapterHistory.setDialogShown(false);
    }

    /**
     * Both checks run before deciding, so a rating of 0 with an empty comment shows the rating
     * toast and the comment error together, sends nothing and clears isRating.
     */
    private void submitRating(int orderId, float rating, String comment, TextInputLayout editText) {
        boolean flag = true;
        if (rating == 0) {
            Toast.makeText(requireContext(), R.string.Please_rate, Toast.LENGTH_SHORT).show();
            flag = false;
        }
        if (comment.equals("")) {
            editText.setError(getString(R.string.Please_enter_comment));
            flag = false;
        } else {
            editText.setError("");
        }
        if (flag) {
            sendRating(orderId, rating, comment);
            // The flag is cleared as soon as the request is sent, before the response; the dialog
            // itself closes only on success.
            adapterHistory.setDialogShown(false);
        } else {
            isRating = false;
        }
    }

    private void sendRating(int orderId, float rating, String comment) {
        loadingDialog = AppUtils.showLoadingDialog((AppCompatActivity) requireActivity());
        ApiClient.getInstance().sendRequest(
                null,
                getJsonRatingReq(orderId, rating, comment),
                reqRateListener,
                reqRateErrorListener,
                getRatingUrl(),
                getHeaders());
    }

    private String getRatingUrl() {
        return Definitions.rateOrderUrls[Definitions.urlIndex];
    }

    /**
     * Same fields as the history request, plus the order id, the star rating as a float and the
     * comment text.
     */
    private String getJsonRatingReq(int orderId, float rating, String comment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserSession.userId);
            jsonObject.put("shop_id", ShopActivity.shopId);
            jsonObject.put("language", LanguageConfig.language);
            jsonObject.put("order_id", orderId);
            jsonObject.put("rating", rating);
            jsonObject.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Identifies the device and session from static state; MenuFragment builds the same four
     * headers.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.token);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 1002 both read the sign-in result extra, while 1004 checks the current
        // sign-in state directly instead of reading an extra.
        switch (requestCode) {
            case 1002:
            case 1001:
                onSignInActivityResult(data);
                break;
            case 1003:
                onSignAccountResult(data);
                break;
            case 1004:
                if (NetworkUtils.isSignedIn(MyApplication.getAppContext())) {
                    refreshAfterSignIn();
                } else {
                    showSignInRequired();
                }
                break;
        }
    }
}
