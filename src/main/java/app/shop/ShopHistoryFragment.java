/*
 * Shows a signed-in user's past shop orders and lets them rate an order. When signed in, the
 * fragment posts a JSON body with user, shop and language to a history URL. The response listener
 * parses the returned array into Order objects, sorts them and hands them to the adapter, or it
 * shows the empty view. Tapping rate opens a dialog that is read-only for rated orders; submitting
 * validates the rating and comment, posts them to a rate URL and reloads the history on success.
 * Sign-in results come back through onActivityResult and switch between the sign-in prompt and the
 * list.
 */
package app.shop;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ShopHistoryAdapter;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.RequestManager;

import app.shop2.Order;

public class ShopHistoryFragment extends Fragment {

    private RecyclerView historyList;
    private View emptyView;
    private Group signInGroup;
    private ShopHistoryAdapter adapter;
    /**
     * Filled by parseHistory and reassigned there to the sorted list, so the adapter only receives
     * new contents through setItems in showHistory.
     */
    private List<Order> historyItems = new ArrayList<>();
    /**
     * Progress dialog from the most recent request; each new request replaces it, and the
     * callbacks dismiss whichever one is current.
     */
    private DialogFragment loadingDialog;
    /**
     * Rate dialog built by the latest showRateDialog call; it is closed by the close button or by
     * a successful rating response.
     */
    private AlertDialog rateDialog;
    /**
     * Set when a rating submission starts and cleared on validation failure, response or error, so
     * repeated taps on submit send one request at a time.
     */
    private boolean submitting = false;
    private final Response.Listener<JSONObject> historyResponse;
    private final Response.ErrorListener historyError;

    /**
     * Both history listeners are built once per instance and reused by every history request.
     */
    public ShopHistoryFragment() {
        historyResponse = response -> {
            // The response can arrive after the fragment is detached, and getString and the views
            // need it attached.
            if (!isAdded()) return;
            String message = getString(R.string.Oops_Something_went_wrong_Try_later);
            boolean success = false;
            if (response != null) {
                success = response.optBoolean("success", false);
                // Only a true success flag leads to the list or the empty view; a missing data
                // array leaves the views as they were.
                if (success) {
                    message = response.optString("message", "");
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        if (data.length() > 0) {
                            parseHistory(data);
                            showHistory();
                        } else {
                            showEmpty();
                        }
                    }
                }
            }
            // The toast fires only when the call did not succeed, and then it carries the generic
            // error string, because message is only replaced inside the success branch.
            if (!message.equals("") && !success) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();
        };

        historyError = error -> {
            if (!isAdded()) return;
            loadingDialog.dismiss();
            Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
        };
    }

    private final ShopHistoryAdapter.RateListener rateRequested = this::onRateRequested;
    private void onRateRequested(final Order order) {
        // Orders already rated open read-only with their stored rating and comment; other orders
        // open an editable form.
        showRateDialog(order.isRated(), order.getRating(), order.getRatingMessage(), order.getOrderId());
    }

    private final Response.Listener<JSONObject> rateResponse = this::onRateResponse;
    private void onRateResponse(final JSONObject response) {
        if (!isAdded()) return;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean success = false;
        if (response != null) {
            success = response.optBoolean("success", false);
            // Any non-null response replaces the generic text with the server's message, which is
            // toasted whether or not the call succeeded.
            message = response.optString("message", "");
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        submitting = false;
        loadingDialog.dismiss();
        // On success the dialog closes, the adapter's dialog flag is cleared and the history is
        // requested again.
        if (success) {
            rateDialog.cancel();
            adapter.setDialogShowing(false);
            loadHistory();
        }
    }

    private final Response.ErrorListener rateError = this::onRateError;
    private void onRateError(final VolleyError apiError) {
        if (!isAdded()) return;
        submitting = false;
        loadingDialog.dismiss();
        Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    }

    private void onSignInClick(View view) {
        // Both sign-in entry points use request code 1002, which onActivityResult routes to
        // handleSignInResult.
        AppHelper.openSignInForResult(requireActivity(), 1002);
    }

    private void onActionClick(View view) {
        AppHelper.openSignInAsUser(requireActivity(), 1002);
    }

    private void onRateSubmit(final RatingBar ratingBar, final int orderId, final EditText etComment, final TextInputLayout commentLayout, View view) {
        // Taps are ignored while a submission is still pending.
        if (!submitting) {
            submitting = true;
            validateAndSubmit(orderId, ratingBar.getRating(), etComment.getText().toString(), commentLayout);
        }
    }

    private void onRateCancel(View view) {
        rateDialog.cancel();
        adapter.setDialogShowing(false);
    }

    private void submitRating(int orderId, float rating, String comment) {
        loadingDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
        final RequestManager requestManager = RequestManager.getInstance();
        final String body = buildRatingBody(orderId, rating, comment);
        final String url = getRateUrl();
        final Map<String, String> headers = buildHeaders();
        requestManager.postJsonBodyWithHeaders(null, body, rateResponse, rateError, url, headers);
    }

    private void showHistory() {
        signInGroup.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
        // The list must be passed here because parseHistory reassigns historyItems to the sorted
        // list, which is not the list the adapter was built with.
        adapter.setItems(historyItems);
    }

    private void showEmpty() {
        signInGroup.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void validateAndSubmit(int orderId, float rating, String comment, TextInputLayout commentLayout) {
        boolean validForm = true;
        // A rating of 0 means no stars were chosen. Both checks run before deciding, so the user
        // sees every problem at once: 0 stars with an empty comment give a toast plus a field
        // error, and submitting is reset.
        if (rating == 0) {
            Toast.makeText(requireContext(), R.string.Please_rate, Toast.LENGTH_SHORT).show();
            validForm = false;
        }
        if (comment.equals("")) {
            commentLayout.setError(getString(R.string.Please_enter_comment));
            validForm = false;
        } else {
            // Clears an error left on the field by an earlier failed attempt.
            commentLayout.setError("");
        }
        if (validForm) {
            submitRating(orderId, rating, comment);
            adapter.setDialogShowing(false);
        } else {
            submitting = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyList = view.findViewById(R.id.historyList);
        emptyView = view.findViewById(R.id.empty);
        signInGroup = view.findViewById(R.id.signInGroup);
        setupRecyclerView();
        view.findViewById(R.id.signIn).setOnClickListener(this::onSignInClick);
        view.findViewById(R.id.action).setOnClickListener(this::onActionClick);
        // Only the prompt's visibility is set here; loadHistory does nothing when signed out.
        if (!Prefs.isSignedIn(MyApplication.getAppContext())) {
            signInGroup.setVisibility(View.VISIBLE);
        }
        loadHistory();
    }

    private void setupRecyclerView() {
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the shared list and reports a tap to rate an Order through
        // rateRequested.
        adapter = new ShopHistoryAdapter(historyItems, rateRequested);
        historyList.setAdapter(adapter);
    }

    private Map<String, String> buildHeaders() {
        final Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // Header values are read from static fields, so they reflect the session at the moment
        // each request is built.
        header.put("Token", Definitions.jniString);
        header.put("Userid", UserSession.userId);
        header.put("Deviceid", UserSession.deviceId);
        return header;
    }

    private String getHistoryUrl() {
        // Both URL getters index their arrays with the same Definitions.urlIndex.
        return Definitions.shopOrdersHistoryUrls[Definitions.urlIndex];
    }

    private String getRateUrl() {
        return Definitions.shopRateOrderUrls[Definitions.urlIndex];
    }

    private String buildHistoryBody() {
        JSONObject items = new JSONObject();
        try {
            items.put("user_id", UserSession.userId);
            items.put("shop_id", ShopActivity.shopId);
            items.put("language", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    private String buildRatingBody(int orderId, float rating, String comment) {
        JSONObject items = new JSONObject();
        try {
            items.put("user_id", UserSession.userId);
            items.put("shop_id", ShopActivity.shopId);
            items.put("language", LocaleUtils.currentLanguage);
            // Same fields as the history body, plus the order id, the star rating and the comment.
            items.put("order_id", orderId);
            items.put("rating", rating);
            items.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    private void parseHistory(JSONArray data) {
        // Clearing first makes a reload replace the old entries rather than append to them; array
        // entries that are not JSON objects are skipped.
        historyItems.clear();
        for (int i = 0; i< data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                Order historyItem = new Order(item);
                historyItems.add(historyItem);
            }
        }
        // The sorted result replaces the field, so showHistory and later calls see the sorted
        // list.
        historyItems = AppHelper.sortByDescendingValue(historyItems);
    }

    public void loadHistory() {
        // Signed-out users get no request and no progress dialog.
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            loadingDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
            final RequestManager requestManager = RequestManager.getInstance();
            final String body = buildHistoryBody();
            final String url = getHistoryUrl();
            final Map<String, String> headers = buildHeaders();
            requestManager.postJsonBodyWithHeaders(null, body, historyResponse, historyError, url, headers);
        }
    }

    /** ShopActivity's name for loadHistory. */
    public void refresh() {
        loadHistory();
    }

    /** ShopActivity's name for showRateDialog, used when a notification opens an order to rate. */
    public void openOrder(boolean viewOnly, float rating, String comment, int orderId) {
        showRateDialog(viewOnly, rating, comment, orderId);
    }

    private void showSignedIn() {
        signInGroup.setVisibility(View.GONE);
        loadHistory();
    }

    private void showSignInPrompt() {
        signInGroup.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showRateDialog(boolean viewOnly, float rating, String comment, int orderId) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View alertLayout = layoutInflater.inflate(R.layout.item_shop_rate_dialog, null);

        View btnClose = alertLayout.findViewById(R.id.close);
        View btnSubmit = alertLayout.findViewById(R.id.submit);

        TextView title = alertLayout.findViewById(R.id.title);
        RatingBar ratingBar = alertLayout.findViewById(R.id.rateBar);
        EditText etComment = alertLayout.findViewById(R.id.commentField);
        TextInputLayout commentLayout = alertLayout.findViewById(R.id.commentLayout);
        // The asterisk marks the comment as required, matching the empty check in
        // validateAndSubmit.
        commentLayout.setHint(getString(R.string.Comment) + "*");

        // In view-only mode the stored values fill disabled widgets and submit is hidden; in
        // editable mode the rating and comment arguments are not applied to the views.
        if (viewOnly) {
            title.setText(R.string.Your_review);
            btnSubmit.setVisibility(View.GONE);
            ratingBar.setRating(rating);
            etComment.setText(comment);
            commentLayout.setCounterEnabled(false);
            ratingBar.setEnabled(false);
            etComment.setEnabled(false);
        } else {
            btnSubmit.setOnClickListener(v ->
                    onRateSubmit(ratingBar, orderId, etComment, commentLayout, v));
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
        // The dialog is not cancelable, so it goes away only through the close button or a
        // successful submission.
        alert.setCancelable(false);
        alert.setView(alertLayout);
        // Each call builds a new dialog and replaces the field, so cancel acts on the latest one.
        rateDialog = alert.create();

        btnClose.setOnClickListener(v -> onRateCancel(v));
        rateDialog.show();
    }

    public void handleSignInResult(Intent data) {
        if (data != null) {
            // The outcome is read from an intent extra, not from the result code. A missing extra
            // defaults to 2, and only 1 counts as signed in.
            int signinResultCode = data.getIntExtra("signinactivity.back.type", 2);
            if (signinResultCode == 1) {
                showSignedIn();
            }
        }
    }

    private void handleBackFromSignIn(Intent data) {
        if (data != null) {
            // For this request a value of 1 returns the screen to the sign-in prompt.
            int resultCode = data.getIntExtra("SignAccountActivity.back.type", 2);
            if (resultCode == 1) {
                showSignInPrompt();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 1002 share the sign-in handling; 1004 ignores the intent and decides from
        // the stored sign-in state; any other code does nothing.
        switch (requestCode) {
            case 1002:
            case 1001:
                handleSignInResult(data);
                break;
            case 1003:
                handleBackFromSignIn(data);
                break;
            case 1004:
                if (Prefs.isSignedIn(MyApplication.getAppContext())) {
                    showSignedIn();
                } else {
                    showSignInPrompt();
                }
                break;
        }
    }
}
