/*
 * Drives the screen for one IVR entry, from loading its settings to sending the user to a call, an
 * operator list or an internal URL. onCreate looks up the IvrItem for the id in the intent and
 * parses its languages. Unless the launch came "fromApp", it also starts a 10 second timer that
 * dials the real number if loading is too slow, and it then runs a LoadIvrTask. onIvrLoaded
 * cancels that timer and chains password check, registration check and connectToIvr. connectToIvr
 * either opens an internal URL or shows the operators fragment, optionally with a countdown that
 * auto-dials. A BrowserCache entry follows the lifecycle: resumed in onStart, paused and saved in
 * onStop, closed in onDestroy and re-created on a language switch.
 */
package com.renmera.phoneivr.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import cache.BrowserCache;
import cache.BrowserCache.CacheEntry;

import data.AppData;

import dialogs.ProgressDialogFragment;

import events.ProgressEvent;

import listeners.IvrLoadListener;
import listeners.PasswordCheckListener;
import listeners.RegistrationCallback;
import listeners.BrowserListener;

import logging.AppLogger;

import managers.ContactSaver;
import managers.IvrRepository;
import managers.RecentIvrs;
import managers.OperatorsLoader;
import managers.PermissionHelper;
import managers.RegistrationManager;
import managers.FavouritesManager;
import managers.FragmentHelper;
import managers.UrlOpener;

import models.IvrItem;
import models.LanguageItem;
import app.model.PermissionRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import steps.StepFragment;
import steps.NumberStep;
import steps.EmailStep;
import steps.PinStep;
import steps.ConfirmStep;
import steps.TermsStep;
import steps.SmsStep;
import steps.PhotoStep;

import tasks.LoadIvrTask;

import utils.AppUtils;
import utils.ImageLoader;
import utils.LanguageConfig;
import utils.NetworkUtils;
import utils.UserSession;

import fragments.OperatorsFragment;
import fragments.PasswordDialogFragment;

public class NewBrowserActivity extends BaseActivity implements IvrLoadListener, PopupMenu.OnMenuItemClickListener,
        RegistrationCallback, PasswordDialogFragment.Listener, BrowserListener, PasswordCheckListener {

    private DialogFragment progressDialog;
    private RelativeLayout countDownLayout;
    private RelativeLayout timeoutLayout;
    private ProgressBar loadingProgress;
    private ImageButton callButton;
    private ImageButton stayButton;
    private RelativeLayout progressLayout;
    private TextView closeText;
    private ImageView menuImage;
    private ProgressBar backProgressBar;
    private ProgressBar progressBar;
    private TextView timeoutText;
    private RelativeLayout poweredByLayout;
    private ImageView closeOperatorImage;
    private ImageView operatorImage;
    private TextView operatorText;
    private ConstraintLayout operatorViewsLayout;
    /**
     * Replaced in startRegistrationIfNeeded by the settings' "registration" object, which may be
     * null there. The menu, unregister and the 1026 retry all use whatever object is held here at
     * that moment.
     */
    private JSONObject registration = new JSONObject();
    /**
     * Null when no auto-dial timeout is armed; cancelTimeoutTimer nulls it, so it is never
     * restarted once cancelled.
     */
    private TimeoutCountDown timeoutCountDown;
    /**
     * Non-null only while an auto-dial countdown exists; cancelProgressTimer nulls it and
     * collapses the countdown views.
     */
    private ProgressCountDown progressCountDown;
    /**
     * True between onResume and onPause; startProgressTimer only starts the countdown while this
     * is true.
     */
    private boolean resumed = false;
    /**
     * Holds the intent extra; the value "fromApp" means no timeout timer and a different
     * dial-number choice in loadIvrList.
     */
    private String realNumber;
    private String ivrId;
    private String languageCode;
    private int languageIndex;
    private List<LanguageItem> languages;
    private IvrItem ivrData;
    private JSONArray operators;
    private int bgColor;
    private boolean starNumberSupporting;
    /**
     * Number dialled by dialSelectedNumber; set only in loadIvrList, so it keeps its previous
     * value when no number could be chosen.
     */
    private String selectedNumber = "";
    /**
     * Seconds for the countdown, read from countdown_options (default 10). It is also the progress
     * value, and each tick lowers it, so after a run it no longer holds the configured value.
     */
    private int defaultTime;
    private int buttonColor;
    public BrowserCache browserCache;
    private CacheEntry cacheEntry;
    private OperatorsFragment contentFragment;
    private View coverView;
    private LoadIvrTask loadTask;
    private JSONObject settings;
    private boolean hideWhenClosed;
    /**
     * Step fragments waiting for an activity result; removePendingDialogs drops them by class when
     * the matching request code returns.
     */
    private final List<StepFragment> pendingDialogs = new ArrayList<>();
    /**
     * Registrations held back while offline; only the first is replayed when request code 1027
     * comes back.
     */
    private final List<RegistrationManager.PendingRegistration> pendingRegistrations = new ArrayList<>();

    /**
     * Pauses then persists the current entry; used by onStop and before a language switch so the
     * old entry is stored before a new one starts.
     */
    private void releaseCacheEntry() {
        browserCache.pause(cacheEntry);
        browserCache.save(MyApplication.getContext(), cacheEntry);
    }

    /**
     * Renders the first child of baseLayout into an ARGB_8888 bitmap the child's size, or returns
     * null when there is no child, for sharing.
     */
    private Bitmap captureScreen() {
        ViewGroup wholeLayout = findViewById(R.id.baseLayout);

        if (wholeLayout.getChildCount() > 0) {
            View screenView = wholeLayout.getChildAt(0);
            Drawable wholeLayoutBackground = wholeLayout.getBackground();

            if (screenView != null) {
                int totalHeight = screenView.getHeight();
                int totalWidth = screenView.getWidth();

                Bitmap wholeBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(wholeBitmap);

                // The layout background is painted first so the child view is drawn on top of it;
                // otherwise transparent parts of the child would come out empty in the shared
                // image.
                if (wholeLayoutBackground != null) {
                    wholeLayoutBackground.setBounds(0, 0, totalWidth, totalHeight);
                    wholeLayoutBackground.draw(canvas);
                }

                screenView.draw(canvas);

                return wholeBitmap;
            }
        }

        return null;
    }

    /**
     * Pops back to and including the bottom back stack entry, which clears the whole stack, not
     * only the top. popBackStack is asynchronous, so the fragments go on the next manager pass.
     */
    private void popTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Receives the loaded settings, operators and raw response, and decides whether the screen
     * continues or closes.
     */
    @Override
    public void onIvrLoaded(JSONObject settings, JSONArray operators, String response) {
        // Data has arrived, so the auto-dial timeout must not fire and take the user away.
        cancelTimeoutTimer();

        browserCache.setResponse(response, cacheEntry);

        // With no operators there is nothing to show, so the activity closes.
        if (operators.length() == 0) finish();
        else {
            this.operators = operators;
            // Default colours for the operators fragment; applyCountdownOptions overwrites both
            // fields before showContentFragment reads them when countdown options are present.
            bgColor = Color.WHITE;
            buttonColor = ContextCompat.getColor(this, R.color.primary);

            countDownLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);

            // With null or empty settings nothing connects; only the close and menu clicks below
            // are bound.
            if ((settings != null) && (settings.length() > 0)) {
                this.settings = settings;
                checkPasswordThenConnect();
            }

            bindCloseAndMenuClicks();
        }
    }

    /**
     * Only appId 1 is handled; it dismisses the dialog from startUnregister. HTTP 200 reloads the
     * activity from its own intent, any other code only shows a toast.
     */
    @Override
    public void onUnregistered(int appId, String url, int resultCode) {
        switch (appId) {
            case 1:
                progressDialog.dismiss();

                if (resultCode == HttpURLConnection.HTTP_OK) {
                    Toast.makeText(MyApplication.getContext(), R.string.Successfully_unregistered, Toast.LENGTH_SHORT)
                            .show();

                    restartActivity();
                } else Toast.makeText(MyApplication.getContext(), R.string.Could_not_unregister, Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Delivered on the main thread while registered between onStart and onStop. The same
     * visibility goes to the spinner and to coverView, whose no-op click listener swallows taps on
     * the views under it while visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent progressEvent) {
        loadingProgress.setVisibility(progressEvent.visibility);
        coverView.setVisibility(progressEvent.visibility);
    }

    /**
     * Records the event on the current entry and saves it right away, so it survives even if the
     * activity is killed before onStop.
     */
    public void logCacheEvent(String categoryId, String action, String value) {
        browserCache.logEvent(categoryId, action, value, cacheEntry);
        browserCache.save(MyApplication.getContext(), cacheEntry);
    }

    /**
     * The ivr id and check URL travel to the dialog only through these two argument keys, which
     * the dialog must read back under the same names.
     */
    public void showPasswordDialog(PasswordDialogFragment.Listener listener, String url) {
        PasswordDialogFragment dialogFragment = PasswordDialogFragment.newInstance(listener);

        Bundle bundle = new Bundle();
        bundle.putString("com.renmera.phoneivr.password.ivr.id", ivrId);
        bundle.putString("com.renmera.phoneivr.password.check.url", url);
        dialogFragment.setArguments(bundle);

        dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
    }

    public void addPendingDialog(StepFragment dialog) {
        pendingDialogs.add(dialog);
    }

    /**
     * appId 1 is the only case handled: true continues with connectToIvr, false closes the screen.
     * It is reached through connectOrRegister when no registration is required.
     */
    @Override
    public void onResult(int appId, boolean result) {
        switch (appId) {
            case 1:
                if (result) connectToIvr();
                else finish();

                break;
        }
    }

    /**
     * Pops one fragment immediately if any is stacked; only an empty stack leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().popBackStackImmediate();
        else {
            // The OK result is set before super.onBackPressed() begins finishing the activity.
            setResult(RESULT_OK, new Intent());
            super.onBackPressed();
        }
    }

    /**
     * A correct password moves on to the registration check and connection; a wrong one shows a
     * toast and closes the screen.
     */
    @Override
    public void onPasswordChecked(boolean result) {
        if (result) connectIfRegistered(this, 1, 2, 1);
        else {
            Toast.makeText(MyApplication.getContext(), R.string.The_entered_password_is_wrong, Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    /**
     * Request codes 1020 to 1025 and 1028 release the pending step of the matching class. 1026 and
     * 1027 are the codes handed to AppUtils.requestAccess when offline, so they retry the menu
     * registration or the queued registration.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1020) removePendingDialogs(data, NumberStep.class);
        else if (requestCode == 1021) removePendingDialogs(data, EmailStep.class);
        else if (requestCode == 1022) removePendingDialogs(data, PinStep.class);
        else if (requestCode == 1023) removePendingDialogs(data, ConfirmStep.class);
        else if (requestCode == 1024) removePendingDialogs(data, TermsStep.class);
        else if (requestCode == 1025) removePendingDialogs(data, SmsStep.class);
        else if (requestCode == 1026)
            openRegistration(this, 2, 2, ivrId, registration);
        else if (requestCode == 1027) runPendingRegistration();
        else if (requestCode == 1028) removePendingDialogs(data, PhotoStep.class);
    }

    /**
     * Binds the views, resolves the IVR and language, and starts loading. Every exit path still
     * reaches the cache setup at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_browser);

        countDownLayout = this.findViewById(R.id.countDownLayout);
        timeoutLayout = this.findViewById(R.id.timeoutLayout);
        loadingProgress = this.findViewById(R.id.loadingProgress);
        callButton = this.findViewById(R.id.callButton);
        stayButton = this.findViewById(R.id.stayButton);
        progressLayout = this.findViewById(R.id.progressLayout);
        closeText = this.findViewById(R.id.closeText);
        menuImage = this.findViewById(R.id.menuImage);
        backProgressBar = this.findViewById(R.id.backProgressBar);
        progressBar = this.findViewById(R.id.progressBar);
        timeoutText = this.findViewById(R.id.timeoutText);
        poweredByLayout = this.findViewById(R.id.poweredByLayout);
        closeOperatorImage = this.findViewById(R.id.closeOperatorImage);
        operatorImage = this.findViewById(R.id.operatorImage);
        operatorText = this.findViewById(R.id.operatorText);
        operatorViewsLayout = this.findViewById(R.id.operatorViewsLayout);
        coverView = this.findViewById(R.id.coverView);
        // coverView consumes taps through a no-op listener so clicks do not pass through while it
        // is shown.
        coverView.setOnClickListener(NewBrowserActivity::ignoreClick);

        if (AppData.getInstance().getIvrs().size() == 0)
            IvrRepository.getInstance().load(this, Definitions.APP_ID, null, null, null,
                    null);

        realNumber = getIntent().getStringExtra("com.horizondvp.visualivr.browser.real.number");
        ivrId = getIntent().getStringExtra("com.horizondvp.visualivr.browser.data");
        ivrData = (IvrItem) AppData.getInstance().getIvrs().get(ivrId);
        // An unknown id closes the screen, but execution falls through to the cache setup below,
        // so onStop and onDestroy still find a browserCache and entry.
        if (ivrData == null) finish();
        else {
            Definitions.setCurrentDomain(ivrData.getDomain());
            RecentIvrs.getInstance().add(ivrData.getListId(), System.currentTimeMillis());

            try {
                // A parse failure leaves languages null, which the check below turns into
                // finish().
                languages = LanguageConfig.parseLanguages(ivrData.getLanguages());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (languages == null || languages.size() <= 0) finish();
            else {
                // The list entry at the found index supplies languageCode, so the code used for
                // loading always comes from this IVR's own list.
                languageIndex = LanguageConfig.indexOf(languages, LanguageConfig.currentCode);
                languageCode = languages.get(languageIndex).getCode();

                // A 10000 ms timer with 1000 ms ticks; if nothing cancels it,
                // TimeoutCountDown.onFinish dials realNumber.
                if (!realNumber.equals("fromApp")) {
                    timeoutCountDown = new TimeoutCountDown(10000, 1000);
                    startTimeoutTimer();
                }

                // Loads with the ivr id and chosen language code. The task is cancelled on
                // destroy, on timeout and on a language change, so only one load is live.
                loadTask = new LoadIvrTask(this);
                loadTask.execute(ivrId, languageCode);
            }
        }

        // Set up after every branch, including the finishing ones, because lifecycle callbacks use
        // browserCache and cacheEntry unconditionally.
        browserCache = BrowserCache.getInstance();
        initCacheEntry();
    }

    /**
     * Closes the cache entry, cancels any running load and clears the domain set in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        saveCacheEntry(ivrId);

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        Definitions.clearCurrentDomain();
    }

    /**
     * Favourite items hide themselves after toggling; showPopup rebuilds the menu each time, so
     * the next popup shows the opposite item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            onShareClicked();
            return true;
        }
        if (id == R.id.action_select_language) {
            showLanguageDialog();
            return true;
        }
        if (id == R.id.action_add_to_contact) {
            requestContactPermission();
            return true;
        }
        if (id == R.id.action_add_to_favourite) {
            item.setVisible(false);
            FavouritesManager.getInstance().add(ivrId);
            return true;
        }
        if (id == R.id.action_remove_from_favourite) {
            item.setVisible(false);
            FavouritesManager.getInstance().remove(ivrId);
            return true;
        }
        if (id == R.id.action_registration) {
            // Offline, access is requested with code 1026, and onActivityResult then opens the
            // registration with the current registration object.
            if (NetworkUtils.isConnected(MyApplication.getContext())) openRegistration(this, 2, 2, ivrId, registration);
            else AppUtils.requestAccess(this, 1026);
            return true;
        }
        if (id == R.id.action_unregister) {
            startUnregister();
            return true;
        }
        return false;
    }

    /**
     * Cancelling here also collapses the countdown views, and onResume does not restart it, so a
     * countdown never survives a pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        cancelProgressTimer();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 20 is deliberately ignored; code 22 matches requestContactPermission, and the
        // contact is only added when PermissionHelper reports the grant.
        switch (requestCode) {
            case 20:
                break;
            case 22:
                if (PermissionHelper.getInstance().isGranted(permissions, grantResults))
                    ContactSaver.getInstance().addToContacts(ivrData);
                else {
                    Toast.makeText(MyApplication.getContext(), getText(R.string.Permission_is_denied), Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        // Set before notifying the steps so startProgressTimer calls made from then on can start
        // the countdown.
        super.onResume();

        resumed = true;
        StepFragment.onHostResumed();
    }

    /**
     * Re-registers the cache entry before events start flowing; onStop mirrors both steps.
     */
    @Override
    protected void onStart() {
        super.onStart();

        refreshCacheEntry();
        EventBus.getDefault().register(this);
    }

    /**
     * Leaving the screen before the load finishes cancels the auto-dial timeout for good, since
     * the timer is nulled and never recreated.
     */
    @Override
    protected void onStop() {
        super.onStop();

        cancelTimeoutTimer();
        releaseCacheEntry();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike onPasswordChecked, this reports to the given callback instead of connecting directly.
     */
    @Override
    public void onRegister(RegistrationCallback registrationCallback) {
        connectOrRegister(registrationCallback, 1, 2, 2);
    }

    /**
     * A fresh menu is inflated each time. Exactly one favourite item is switched visible,
     * depending on whether ivrId is already a favourite, and both registration items appear only
     * when RegistrationManager reports registration as available.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_browser, popup.getMenu());
        if (FavouritesManager.getInstance().contains(ivrId))
            popup.getMenu().findItem(R.id.action_remove_from_favourite).setVisible(true);
        else popup.getMenu().findItem(R.id.action_add_to_favourite).setVisible(true);
        if (RegistrationManager.getInstance().isAvailable(registration)) {
            popup.getMenu().findItem(R.id.action_registration).setVisible(true);
            popup.getMenu().findItem(R.id.action_unregister).setVisible(true);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public void onClose() {
        finish();
    }

    /**
     * Needs settings, so it only runs after onIvrLoaded. Returns true when a registration flow was
     * opened or queued for the offline case, telling the caller to stop. Returns false when none
     * is required, letting the caller go on.
     */
    private boolean startRegistrationIfNeeded(RegistrationCallback registrationCallback, int domainId, int status,
                                              int regType) {
        boolean started;

        // Stored in the field so later menu actions and unregister use the same object;
        // optJSONObject yields null when the key is missing.
        registration = settings.optJSONObject("registration");
        if (RegistrationManager.getInstance().isRequired(registration, regType)) {

            if (NetworkUtils.isConnected(MyApplication.getContext())) {
                openRegistration(registrationCallback, domainId, status, ivrData.getListId(), registration);
            } else {
                pendingRegistrations.add(new RegistrationManager.PendingRegistration(registrationCallback, domainId, status,
                        ivrData.getListId(), registration));
                AppUtils.requestAccess(this, 1027);
            }

            started = true;
        } else started = false;

        return started;
    }

    /**
     * Ticks do nothing; only expiry matters.
     */
    private class TimeoutCountDown extends CountDownTimer {

        TimeoutCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        /**
         * The load is cancelled first so it cannot report into a finishing activity. The screen is
         * then closed and realNumber dialled, so a slow load sends the user straight to the call.
         */
        @Override
        public void onFinish() {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            finish();

            AppUtils.dial(NewBrowserActivity.this, realNumber);
        }
    }

    /**
     * Built with (defaultTime + 1) * 1000 ms, so defaultTime 10 runs 11000 ms with one-second
     * ticks.
     */
    private class ProgressCountDown extends CountDownTimer {

        ProgressCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Remaining time is truncated to whole seconds, so 9500 ms shows "9". Each tick lowers
         * defaultTime by one, and the bar, whose max was set to defaultTime, drains one step per
         * tick.
         */
        @Override
        public void onTick(long l) {
            String text = "" + (int) (l / 1000);
            timeoutText.setText(text);

            progressBar.setProgress(--defaultTime);
        }

        /**
         * On expiry the display is forced to 0, the bar takes a last step and the selected number
         * is dialled without user action.
         */
        @Override
        public void onFinish() {
            timeoutText.setText("0");

            progressBar.setProgress(--defaultTime);

            dialSelectedNumber();
        }
    }

    private void openRegistration(RegistrationCallback registrationCallback, int domainId, int status, String listId,
                                  JSONObject registration) {
        RegistrationManager.getInstance().open(this, registrationCallback, domainId, status, listId, registration);
    }

    /**
     * Only the first queued entry is opened, then the queue is cleared, so duplicates queued while
     * offline open once.
     */
    private void runPendingRegistration() {
        if (pendingRegistrations.size() > 0) {
            RegistrationManager.PendingRegistration pendingRegistration = pendingRegistrations.get(0);
            openRegistration(pendingRegistration.getCallback(),
                    pendingRegistration.getDomainId(),
                    pendingRegistration.getStatus(),
                    pendingRegistration.getListId(),
                    pendingRegistration.getRegistration());
            pendingRegistrations.clear();
        }
    }

    /**
     * Resets the screen to the loading look before a reload. The stay button and progress layout
     * are shown again because cancelProgressTimer or type "4" may have hidden them.
     */
    private void showLoadingState() {
        popTopFragment();

        FragmentHelper.getInstance().remove(getSupportFragmentManager(), contentFragment);

        loadingProgress.setVisibility(View.VISIBLE);
        countDownLayout.setVisibility(View.GONE);
        poweredByLayout.setVisibility(View.GONE);
        timeoutLayout.setVisibility(View.GONE);
        stayButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Removing then re-adding re-inserts the entry under its key before resuming it. It does
     * nothing when either the cache or the entry is missing.
     */
    private void refreshCacheEntry() {
        if (browserCache == null || cacheEntry == null) return;
        browserCache.remove(cacheEntry.getKey());
        browserCache.add(cacheEntry);
        browserCache.resume(cacheEntry);
    }

    /**
     * Reopens the screen from the same intent so settings and registration state load again.
     */
    private void restartActivity() {
        finish();
        startActivity(getIntent());
    }

    /**
     * With fewer than two languages there is nothing to switch to, so only an informational dialog
     * is shown. Otherwise the current languageIndex is preselected.
     */
    private void showLanguageDialog() {
        if (languages.size() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
            builder.setTitle(R.string.No_languages_available)
                    .setNegativeButton(R.string.Cancel, (DialogInterface dialog, int which) -> ignoreNoLanguages(dialog, which));
            builder.show();
        } else {
            CharSequence[] languagesArrayOfStrings = AppUtils.toLanguageNames(languages);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
            builder.setTitle(R.string.Select_Language)
                    .setSingleChoiceItems(languagesArrayOfStrings, languageIndex,
                            (DialogInterface dialog, int which) -> onLanguageSelected(dialog, which))
                    .setNegativeButton(R.string.Cancel, (DialogInterface dialog, int which) -> onLanguageCancelled(dialog, which));
            builder.show();
        }
    }

    /**
     * Closes the entry under the given ivr id; skipped when the cache was never obtained.
     */
    private void saveCacheEntry(String ivrId) {
        if (browserCache == null) return;
        browserCache.close(cacheEntry, ivrId);
    }

    /**
     * Picks the number to dial from realNumbers and dialNumbers, two JSON arrays matched by index.
     * For example, real ["A","B"], dial ["a","b"] and realNumber "B" give selection 1 and
     * selectedNumber "b". An unmatched realNumber keeps selection 0.
     */
    private void loadIvrList() {
        String firstRealNumb = "";

        try {
            JSONArray numberIds = new JSONArray(ivrData.getRealNumbers());
            JSONArray numbers = new JSONArray(ivrData.getDialNumbers());

            if (numberIds.length() > 0) {
                int selection = 0;
                firstRealNumb = numberIds.optString(selection, "");

                if (!realNumber.equals("fromApp")) {
                    for (int i = 0; i < numberIds.length(); i++) {
                        if (numberIds.optString(i, "").equals(realNumber)) {
                            selection = i;
                            break;
                        }
                    }
                    if (numbers.length() > 0) selectedNumber = numbers.optString(selection, "");
                } else {
                    // From the app, star-number support dials the first real number itself instead
                    // of its dial-number counterpart.
                    if (starNumberSupporting) selectedNumber = firstRealNumb;
                    else if (numbers.length() > 0) selectedNumber = numbers.optString(selection, "");
                }
            }
        } catch (JSONException e) {
            AppLogger.log("firstRealNumb error", "getAllIVRsListAndInit " + e.getMessage());
        }

        // Operators are always loaded for the first real number, whichever entry was selected for
        // dialling.
        if (!firstRealNumb.equals(""))
            OperatorsLoader.getInstance().load(this, firstRealNumb, 0L, 2,
                    LanguageConfig.getDefaultLanguage(ivrData.getLanguages()), 0);
    }

    /**
     * countdown_options is optional. Without it defaultTime stays 0, so a type "3" countdown would
     * run only (0 + 1) * 1000 = 1000 ms.
     */
    private void applyTimeoutSettings() {
        JSONObject countdownOptions = settings.optJSONObject("countdown_options");
        if (countdownOptions != null) applyCountdownOptions(countdownOptions);

        timeoutLayout.setVisibility(View.VISIBLE);

        loadIvrList();
    }

    /**
     * Every colour falls back to white, the corner radius to 0 and the time to 10 seconds when a
     * key is missing.
     */
    private void applyCountdownOptions(JSONObject options) {
        hideWhenClosed = options.optInt("hide_when_closed", 0) == 1;

        int bgColor = AppUtils.parseColor(options.optString("bg_color", "#FFFFFF"));

        int buttonColor = AppUtils.parseColor(options.optString("button_color", "#FFFFFF"));
        int buttonIconColor = AppUtils.parseColor(options.optString("button_icon_color",
                "#FFFFFF"));
        int buttonCornerRadius = AppUtils.dpToPx(options.optInt("button_corner_radius",
                0));

        int timerTextColor = AppUtils.parseColor(options.optString("timer_text_color",
                "#FFFFFF"));
        int timerPassedColor = AppUtils.parseColor(options.optString("timer_passed_color",
                "#FFFFFF"));
        int timerRemainingColor = AppUtils.parseColor(options.optString("timer_remaining_color",
                "#FFFFFF"));

        defaultTime = options.optInt("default_time", 10);

        starNumberSupporting = options.optInt("star_number_supporting", 0) == 1;

        countDownLayout.setBackgroundColor(bgColor);
        // The locals shadow the fields; copying them here and at buttonColor below is what gives
        // showContentFragment the configured colours.
        this.bgColor = bgColor;

        // One drawable instance backs both buttons, so both share the same corner radius and
        // colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(buttonCornerRadius));
        gradientDrawable.setColor(buttonColor);

        callButton.setBackground(gradientDrawable);
        stayButton.setBackground(gradientDrawable);
        callButton.setColorFilter(buttonIconColor);
        stayButton.setColorFilter(buttonIconColor);
        callButton.setOnClickListener(this::onCallClicked);
        stayButton.setOnClickListener(this::onStayClicked);

        closeText.setTextColor(buttonColor);
        menuImage.setColorFilter(buttonColor);

        this.buttonColor = buttonColor;

        timeoutText.setTextColor(timerTextColor);

        backProgressBar.getProgressDrawable().setColorFilter(timerPassedColor, PorterDuff.Mode.SRC_ATOP);
        backProgressBar.setProgress(1);

        progressBar.getProgressDrawable().setColorFilter(timerRemainingColor, PorterDuff.Mode.SRC_ATOP);
        // Max and progress both start at defaultTime, so the bar begins full and ProgressCountDown
        // drains it.
        progressBar.setMax(defaultTime);
        progressBar.setProgress(defaultTime);
    }

    private void bindCloseAndMenuClicks() {
        closeText.setOnClickListener(this::onCloseClicked);
        menuImage.setOnClickListener(this::onMenuClicked);
    }

    /**
     * Uses only the first operator whose id equals UserSession.OPERATOR_ID. A missing id reads as
     * "-1", and with no match the powered-by panel stays hidden.
     */
    private void applyOperatorInfo(JSONArray operators) {
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.optJSONObject(i);
            if (operator != null && operator.optString("id", "-1").equals(UserSession.OPERATOR_ID)) {
                String text = operator.optString("text", "");
                int textColor = AppUtils.parseColor(operator.optString("text_color", ""));
                String logo = operator.optString("logo", "");
                String logoPosition = operator.optString("logo_position", "left");
                int closeButtonColor = AppUtils.parseColor(operator.optString("close_button_color", ""));
                int bgColor = AppUtils.parseColor(operator.optString("bg_color", ""));

                operatorText.setText(text);
                operatorText.setTextColor(textColor);

                ImageLoader.getInstance().load(Definitions.SERVER_URLS[Definitions.APP_ID] +
                        logo, operatorImage);

                closeOperatorImage.setOnClickListener(this::onCloseOperatorClicked);

                // For "right", the old horizontal constraints are cleared and rebuilt so the text
                // is pinned to the parent start and the logo to the parent end, each linked to the
                // other. Any other value keeps the layout as inflated.
                if (logoPosition.equals("right")) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(operatorViewsLayout);
                    constraintSet.clear(operatorText.getId(),
                            ConstraintSet.END);
                    constraintSet.clear(operatorText.getId(),
                            ConstraintSet.START);
                    constraintSet.clear(operatorImage.getId(),
                            ConstraintSet.END);
                    constraintSet.clear(operatorImage.getId(),
                            ConstraintSet.START);
                    constraintSet.connect(operatorImage.getId(),
                            ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraintSet.connect(operatorText.getId(),
                            ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(operatorImage.getId(),
                            ConstraintSet.START, operatorText.getId(), ConstraintSet.END);
                    constraintSet.connect(operatorText.getId(),
                            ConstraintSet.END, operatorImage.getId(), ConstraintSet.START);
                    constraintSet.applyTo(operatorViewsLayout);
                }

                closeOperatorImage.setColorFilter(closeButtonColor);

                poweredByLayout.setBackgroundColor(bgColor);
                poweredByLayout.setVisibility(View.VISIBLE);

                break;
            }
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onShareClicked() {
        shareScreenshot();
    }

    /**
     * captureScreen can return null when baseLayout has no child; that null is passed on as is.
     */
    private void shareScreenshot() {
        AppUtils.shareScreenshot(this, captureScreen(), LanguageConfig.getDefaultLanguage(ivrData.getLanguages()));
    }

    private void onMenuClicked(View v) {
        showPopup(menuImage);
    }

    private void startTimeoutTimer() {
        timeoutCountDown.start();
    }

    /**
     * While paused the countdown object exists but is not started, and onPause will later cancel
     * and null it.
     */
    private void startProgressTimer() {
        if (resumed) progressCountDown.start();
    }

    private void onCallClicked(View v) {
        dialSelectedNumber();
    }

    /**
     * Stopping the countdown keeps the user on the screen and collapses the countdown views.
     */
    private void onStayClicked(View view) {
        cancelProgressTimer();
    }

    private void onCloseOperatorClicked(View view) {
        poweredByLayout.setVisibility(View.GONE);
    }

    /**
     * The progress dialog shown here is dismissed in onUnregistered when the result for appId 1
     * arrives.
     */
    private void startUnregister() {
        progressDialog = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ProgressDialogFragment.ARG_MESSAGE, getString(R.string.Sending));
        progressDialog.setArguments(bundle);
        progressDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");
        RegistrationManager.getInstance().unregister(this, ivrId, registration);
    }

    private static void ignoreClick(View v) {
    }

    private static void ignoreNoLanguages(DialogInterface dialog, int which) {
    }

    /**
     * Choosing the current language does nothing and leaves the dialog open. Otherwise the old
     * entry is released and closed before languageCode changes, because initCacheEntry starts the
     * new entry with the new code.
     */
    private void onLanguageSelected(DialogInterface dialog, int which) {
        String selectedLangCode = languages.get(which).getCode();
        if (!selectedLangCode.equals(languageCode)) {
            releaseCacheEntry();

            saveCacheEntry(ivrId);

            languageCode = selectedLangCode;
            languageIndex = LanguageConfig
                    .indexOf(languages, selectedLangCode);

            showLoadingState();

            // The old load is cancelled so its result cannot overwrite the screen for the new
            // language.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new LoadIvrTask(NewBrowserActivity.this);
            loadTask.execute(ivrId, languageCode);

            initCacheEntry();

            refreshCacheEntry();

            dialog.dismiss();
        }
    }

    private static void onLanguageCancelled(DialogInterface dialog, int which) {
    }

    /**
     * Each call adds a new instance with the current operators and colours; showLoadingState
     * removes the previous one before a reload.
     */
    private void showContentFragment() {
        contentFragment = OperatorsFragment.newInstance(operators, bgColor, buttonColor);

        FragmentHelper.getInstance().add(getSupportFragmentManager(), contentFragment, R.id.baseRelativeLayout, false);
    }

    /**
     * The countdown is stopped first so it cannot dial a second time after a manual call.
     */
    private void dialSelectedNumber() {
        cancelProgressTimer();

        AppUtils.dial(this, selectedNumber);
    }

    /**
     * Nulling the timer makes repeated calls harmless, as in onIvrLoaded followed by onStop.
     */
    private void cancelTimeoutTimer() {
        if (timeoutCountDown != null) {
            timeoutCountDown.cancel();
            timeoutCountDown = null;
        }
    }

    /**
     * Only acts when a countdown exists. hideWhenClosed hides the whole timeout layout; otherwise
     * only the stay button and progress bar go and the call button stays.
     */
    private void cancelProgressTimer() {
        if (progressCountDown != null) {
            progressCountDown.cancel();
            progressCountDown = null;
            if (hideWhenClosed) timeoutLayout.setVisibility(View.GONE);
            else {
                stayButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the string "1" requires a password; a missing key reads as "0" and goes straight to the
     * registration check.
     */
    private void checkPasswordThenConnect() {
        String passwordRequired = settings.optString("password_required", "0");

        if (passwordRequired.equals("1")) showPasswordDialog(this, Definitions.getPasswordCheckUrl());
        else connectIfRegistered(this, 1, 2, 1);
    }

    /**
     * When PermissionHelper reports both permissions already satisfied the contact is added now;
     * otherwise the answer comes back through onRequestPermissionsResult with code 22.
     */
    private void requestContactPermission() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        boolean permissionsSatisfied = permissionHelper.request(this, 22,
                new PermissionRequest(Manifest.permission.WRITE_CONTACTS, "needed"),
                new PermissionRequest(Manifest.permission.READ_CONTACTS, "needed"));
        if (permissionsSatisfied) ContactSaver.getInstance().addToContacts(ivrData);
    }

    private void connectOrRegister(RegistrationCallback registrationCallback, int domainId, int status, int regType) {
        if (!startRegistrationIfNeeded(registrationCallback, domainId, status, regType)) registrationCallback.onResult(domainId, true);
    }

    /**
     * Connects directly when no registration is needed; otherwise the registration flow decides
     * what happens next.
     */
    private void connectIfRegistered(RegistrationCallback registrationCallback, int domainId, int status, int regType) {
        if (!startRegistrationIfNeeded(registrationCallback, domainId, status,
                regType)) connectToIvr();
    }

    /**
     * A non-empty internal_url replaces the whole number screen. Type "3" adds an auto-dial
     * countdown, type "4" a countdown panel without stay button or progress bar, and any other
     * type, "2" by default, only picks the number.
     */
    private void connectToIvr() {
        String internalUrl = settings.optString("internal_url", "");

        if (internalUrl.equals("")) {
            switch (settings.optString("type", "2")) {
                case "3":
                    applyTimeoutSettings();
                    // A countdown from an earlier pass is cancelled so only one can dial.
                    if (progressCountDown != null) progressCountDown.cancel();
                    progressCountDown = new ProgressCountDown((defaultTime + 1) * 1000L, 1000);
                    startProgressTimer();
                    break;
                case "4":
                    applyTimeoutSettings();
                    stayButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    break;
                default:
                    loadIvrList();
                    break;
            }

            JSONArray operators = settings.optJSONArray("mobile_operators");

            if (operators != null && operators.length() > 0) applyOperatorInfo(operators);

            showContentFragment();
        } else {
            // an internal url is opened instead of showing numbers
            UrlOpener.getInstance().open(this, internalUrl, 0);
            finish();
        }
    }

    /**
     * Gets the entry for this IVR and starts it with the current language; onLanguageSelected
     * calls it again after changing the code.
     */
    private void initCacheEntry() {
        cacheEntry = browserCache.getEntry(ivrId);

        browserCache.start(ivrId, languageCode, cacheEntry);
    }

    /**
     * Matching fragments are collected first and removed in a second loop, so the list is not
     * changed while being scanned. A null data removes them without calling goBack.
     */
    private void removePendingDialogs(Intent data, Class<?> stepClass) {
        List<StepFragment> stepFragments = new ArrayList<>();

        for (int i = 0; i < pendingDialogs.size(); i++) {
            StepFragment pendingDialog = pendingDialogs.get(i);
            if (stepClass.isInstance(pendingDialog)) stepFragments.add(pendingDialog);
        }

        for (int i = 0; i < stepFragments.size(); i++) {
            StepFragment stepFragment = stepFragments.get(i);

            pendingDialogs.remove(stepFragment);

            // back type 1 returns to the step, default 2 skips it
            if ((data != null) && (data.getIntExtra("signinactivity.back.type", 2)
                    == 1))
                stepFragment.goBack(this);
        }
    }
}
