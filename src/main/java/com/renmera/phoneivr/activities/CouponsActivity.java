/*
 * Shows coupons in four bottom-navigation tabs, with a search overlay and a blinking "added" hint.
 * onCreate and onNewIntent store the upper-cased country code as the list key and start a
 * ClearDataTask. onHide (the VisibilityListener callback) then builds the tab layout and the
 * search views. Each list tab is handed the AppData list for UserSession.listKey just before it is
 * swapped into the fragment container. Typing in search refills the shared results list that
 * SimpleCouponAdapter shows. Request code 100 covers both the record-audio permission and the
 * voice result, and 5001 covers returning from an opened coupon.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CouponAdapter;
import app.adapter.SimpleCouponAdapter;
import app.base.ToolbarActivity;
import ui.callback.CouponListener;
import ui.callback.VisibilityListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.CustomSearchView;
import app.data.AppData;
import app.dialer.CouponListFragment;
import app.dialer.SubCategoryFragment;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import app.api2.DialerPermissions;
import app.api2.FragmentTransactor;
import app.model.Coupon;
import app.model.PermissionRequest;
import app.tasks.ClearDataTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponsActivity extends ToolbarActivity implements CustomSearchView.VoiceIconClickListener, CustomSearchView.QueryTextListener, CouponAdapter.CouponClickListener, VisibilityListener {
    /**
     * The four tab fragments are created once per activity and reused on every tab switch. The
     * three list tabs are cast to CouponListener before they are fed data, so they must implement
     * it.
     */
    Fragment allFragment = CouponListFragment.newInstance(1);
    Fragment industryFragment = new SubCategoryFragment();
    Fragment myFragment = CouponListFragment.newInstance(2);
    Fragment specialFragment = new CouponListFragment();

    /**
     * The same list instance is given to SimpleCouponAdapter in setupResultsList, and
     * onCouponClicked indexes it by position. For that reason it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<Coupon> results = new ArrayList<>();
    /**
     * At most one load task is kept. reloadCoupons cancels any running task before starting a new
     * one, and onDestroy cancels it.
     */
    private ClearDataTask loadTask = null;
    private BottomNavigationView bottomNavigation;
    private View progressBar;

    private ConstraintLayout searchContainer;
    private RecyclerView searchResultsList;
    private SimpleCouponAdapter resultsAdapter;
    private CustomSearchView searchView;
    private Toolbar searchToolbar;
    private MenuItem searchMenuItem;

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = this::showNavigationFragment;

    /**
     * Only onFinish does any work: when the countdown ends it hides the hint and stops the
     * blinking started in showAddedHint. Ticks are ignored.
     */
    private class CountdownHintTimer extends CountDownTimer {

        CountdownHintTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long aMillisUntilFinished) {
        }

        @Override
        public void onFinish() {
            TextView hintTextView = findViewById(R.id.hintTextView);
            Group hintGroup = findViewById(R.id.hintGroup);
            // If the layout has no hint views, the method returns quietly instead of throwing.
            if (hintTextView == null || hintGroup == null) {
                return;
            }
            hintGroup.setVisibility(View.GONE);
            hintTextView.clearAnimation();
        }
    }

    /**
     * Lower-cases and trims the query, then keeps every AppData name string that contains it and
     * maps each hit to its coupon through getCouponsByName. Only the query is lower-cased, not the
     * stored strings. For example, "  Pizza " becomes "pizza" and matches a stored "hot pizza",
     * but not "Hot Pizza".
     */
    private void filterCoupons(String aFilter) {
        String text = aFilter.toLowerCase().trim();
        List<String> list = AppData.getInstance().getStringList();
        HashMap<String, Coupon> map = AppData.getInstance().getCouponsByName();

        // The previous hits are dropped first, so each keystroke produces a fresh result set.
        results.clear();
        if (text.length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (item.contains(text))
                    results.add(map.get(item));
            }
            // The list is made visible and given the hits, then hidden again if there were none. A
            // query that matches nothing therefore hides the list.
            searchResultsList.setVisibility(View.VISIBLE);
            resultsAdapter.setCoupons(results);
            if (results.size() == 0) {
                searchResultsList.setVisibility(View.GONE);
            }
        } else {
            // An empty or all-space query leaves the list visible but empty, unlike a query with
            // no matches, which hides it.
            searchResultsList.setVisibility(View.VISIBLE);
            results.clear();
            resultsAdapter.setCoupons(results);
        }
    }

    /**
     * Builds the tab screen after loading. The "all" tab gets its data before it is attached, so
     * it has items on first display.
     */
    private void initLayout() {
        ((CouponListener) allFragment).onItemsChanged(AppData.getInstance().getAllCoupons().get(UserSession.listKey));
        FragmentTransactor.getInstance()
                .replaceFragment(getSupportFragmentManager(), allFragment, R.id.fragmentLayout, false);
        // On the first call the navigation listener is not attached yet, so selecting the tab here
        // does not run showNavigationFragment a second time.
        bottomNavigation.setSelectedItemId(R.id.navigation_all);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        bottomNavigation.setVisibility(View.VISIBLE);
        // Hides the loading state that onNewIntent shows.
        progressBar.setVisibility(View.GONE);

        // These views must be looked up before setupSearchToolbar and setupResultsList, because
        // both use them.
        searchContainer = findViewById(R.id.rl_activity_main_search);
        searchResultsList = findViewById(R.id.searchResultsList);

        setupSearchToolbar();
        setupResultsList();
    }

    /**
     * Called from onCreate and onNewIntent. Cancelling first keeps two loads from running at once.
     */
    private void reloadCoupons() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ClearDataTask(CouponsActivity.this);
        loadTask.execute();
    }

    /**
     * Returns true for the four known tab ids so the item shows as selected; any other id returns
     * false. Each coupon tab is given a freshly read list for the current listKey before the swap.
     * The industry tab gets no list.
     */
    private boolean showNavigationFragment(MenuItem aMenuItem) {
        switch (aMenuItem.getItemId()) {
            case R.id.navigation_by_industry:
                FragmentTransactor.getInstance()
                        .replaceFragment(getSupportFragmentManager(), industryFragment, R.id.fragmentLayout, false);
                return true;
            case R.id.navigation_all:
                ((CouponListener) allFragment).onItemsChanged(AppData.getInstance().getAllCoupons().get(UserSession.listKey));
                FragmentTransactor.getInstance()
                        .replaceFragment(getSupportFragmentManager(), allFragment, R.id.fragmentLayout, false);
                return true;
            case R.id.navigation_my:
                ((CouponListener) myFragment).onItemsChanged(AppData.getInstance().getMyCoupons().get(UserSession.listKey));
                FragmentTransactor.getInstance()
                        .replaceFragment(getSupportFragmentManager(), myFragment, R.id.fragmentLayout, false);
                return true;
            case R.id.navigation_special:
                ((CouponListener) specialFragment).onItemsChanged(AppData.getInstance().getSpecialCoupons().get(UserSession.listKey));
                FragmentTransactor.getInstance()
                        .replaceFragment(getSupportFragmentManager(), specialFragment, R.id.fragmentLayout, false);
                return true;
        }
        return false;
    }

    private void closeSearch(View aView) {
        searchView.hideSearch(searchToolbar, searchContainer);
    }

    /**
     * Inflates the search menu into the search toolbar and installs a new CustomSearchView as the
     * action view of the filter item. Collapsing that item hides the search overlay. The view is
     * then read back from the item and given its texts and this activity as its voice and query
     * listener.
     */
    private void setupSearchToolbar() {
        searchToolbar = findViewById(R.id.searchtoolbar);
        if (searchToolbar != null) {
            searchToolbar.inflateMenu(R.menu.menu_search);
            Menu search_menu = searchToolbar.getMenu();
            searchToolbar.setNavigationOnClickListener(this::closeSearch);
            searchMenuItem = search_menu.findItem(R.id.action_filter_search);
            searchMenuItem.setActionView(new CustomSearchView(this));
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem aMenuItem) {
                    // Returning true lets the action view expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem aMenuItem) {
                    searchView.hideSearch(searchToolbar, searchContainer);
                    return true;
                }
            });
        }

        // searchView is set here and nowhere else, so every later search call depends on this
        // lookup.
        searchView = (CustomSearchView) searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setVoiceText(getString(R.string.Listening));
            searchView.setSearchHint(getString(R.string.Search));
            searchView.setOnVoiceIconClickListener(this);
            searchView.setOnQueryTextListener(this);
        }
    }

    /**
     * The adapter wraps the shared results list and reports clicks back to onCouponClicked. Rows
     * are laid out vertically with dividers between them.
     */
    private void setupResultsList() {
        resultsAdapter = new SimpleCouponAdapter(this, results, this);
        // 设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(this);
        searchResultsList.setLayoutManager(llm);
        searchResultsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        searchResultsList.setAdapter(resultsAdapter);
    }

    private void shareCoupon() {
        // The share image is decoded from resources on every share.
        Bitmap couponImage = BitmapFactory.decodeResource(getResources(), R.drawable.coupon_share_image);
        AppHelper.shareCouponImage(this, couponImage);
    }

    // begin VisibilityListener

    @Override
    public void onHide() {
        // Each time this is called the whole layout is set up again, including the search toolbar
        // and the results list.
        initLayout();
    }

    // end VisibilityListener

    // begin VoiceIconClickListener

    @Override
    public void startVoiceSearch() {
        // When requestPermissions returns true, recognition starts right away. Otherwise the grant
        // arrives in onRequestPermissionsResult under code 100, which starts it there.
        if (DialerPermissions.getInstance()
                .requestPermissions(this, 100, new PermissionRequest("android.permission.RECORD_AUDIO", "neededText"))) {
            searchView.startVoiceRecognition(this);
        }
    }

    // end VoiceIconClickListener

    // begin CouponAdapter.CouponClickListener

    @Override
    public void onCouponClicked(int position) {
        // The position refers to the shared results list, which holds exactly what the adapter
        // shows.
        Coupon coupon = results.get(position);
        // Request code 5001 is matched in onActivityResult, which unlocks adapter clicks on
        // return.
        AppHelper.openCouponForResult(this, coupon.getId(), 5001);
    }

    // end CouponAdapter.CouponClickListener

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, @Nullable Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);

        // The result is passed to all four tab fragments, whether or not they are currently
        // attached.
        allFragment.onActivityResult(aRequestCode, aResultCode, aData);
        industryFragment.onActivityResult(aRequestCode, aResultCode, aData);
        myFragment.onActivityResult(aRequestCode, aResultCode, aData);
        specialFragment.onActivityResult(aRequestCode, aResultCode, aData);

        // Code 100 is read here as a speech-recognition result. The candidate phrases are passed
        // to the search view only when the list is present and non-empty.
        if (aRequestCode == 100 && aResultCode == RESULT_OK && aData != null) {
            ArrayList<String> text = aData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (text != null && text.size() > 0) {
                searchView.setVoiceResult(text);
            }
        }

        // Returning from a coupon unlocks clicks and redraws the rows, whatever the result code
        // is.
        if (aRequestCode == 5001) {
            if (resultsAdapter != null) {
                resultsAdapter.setClickLocked(false);
                resultsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay, and only leaves the screen when no search is
        // showing.
        if (searchToolbar != null && searchToolbar.getVisibility() == View.VISIBLE) {
            searchView.hideSearch(searchToolbar, searchContainer);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle aInstanceState) {
        // The content view is set before super.onCreate, so the layout views already exist when
        // the base class runs.
        setContentView(R.layout.activity_coupons);
        super.onCreate(aInstanceState);

        bottomNavigation = findViewById(R.id.navigation);
        progressBar = findViewById(R.id.progressBar);
        // Every AppData lookup in this class uses this key. For example, a country code "us"
        // becomes "US".
        UserSession.listKey = UserSession.countryCode.toUpperCase();

        reloadCoupons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        getMenuInflater().inflate(R.menu.menu_coupons, aMenu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onNewIntent(Intent aIntent) {
        super.onNewIntent(aIntent);
        // Puts an empty fragment in the container, shows the progress bar and hides the tabs,
        // returning the screen to its pre-load state until onHide rebuilds it.
        FragmentTransactor.getInstance()
                .replaceFragment(getSupportFragmentManager(), new Fragment(), R.id.fragmentLayout, false);
        progressBar.setVisibility(View.VISIBLE);
        bottomNavigation.setVisibility(View.GONE);

        reloadCoupons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        switch (aItem.getItemId()) {
            case R.id.action_share:
                shareCoupon();
                return true;
            case R.id.action_search:
                // Opens the search overlay, passing the filter menu item to the search view.
                searchView.showSearch(searchToolbar, searchContainer, searchMenuItem);
                return true;
        }
        return super.onOptionsItemSelected(aItem);
    }

    // begin CustomSearchView.QueryTextListener

    @Override
    public void onQueryTextChange(String aText) {
        filterCoupons(aText);
    }

    // end CustomSearchView.QueryTextListener

    @Override
    public void onRequestPermissionsResult(int aRequestCode, @NonNull String[] aPermissions, @NonNull int[] aGrantResults) {
        super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        // Forward the result to the child fragments
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            f.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        }

        // Code 100 is the record-audio request from startVoiceSearch. If every permission was
        // granted, recognition starts; if not, a long toast is shown.
        if (aRequestCode == 100) {
            if (DialerPermissions.getInstance().allGranted(aPermissions, aGrantResults)) {
                searchView.startVoiceRecognition(this);
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Permission_is_denied, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        }
    }

    public void onTouchTransparentArea(View v) {
        // Touching the transparent area outside the results closes the search overlay.
        searchView.hideSearch(searchToolbar, searchContainer);
    }

    /**
     * Called by the coupon list when the user gets a coupon for the first time.
     */
    public void onFirstCoupon() {
        showAddedHint();
    }

    /**
     * Shows a text such as: Your coupon has been added to "My Coupons", built from two string
     * resources. The text fades between full and 0.3 opacity, each way over one second, reversing
     * without end. A 5000 ms timer then hides the group and stops the animation.
     */
    public void showAddedHint() {
        TextView hintTextView = findViewById(R.id.hintTextView);
        Group hintGroup = findViewById(R.id.hintGroup);

        hintTextView.setText(String.format("%s \"%s\"", getString(R.string.Your_coupon_has_been_added_to), getString(R.string.My_Coupons)));

        hintGroup.setVisibility(View.VISIBLE);

        Animation animation = new AlphaAnimation(1.0f, 0.3f); //fade from full to partial opacity
        animation.setDuration(1000); //1 second duration for each animation cycle
        animation.setStartOffset(0); //in animation start delay
        animation.setRepeatMode(Animation.REVERSE); //set the animation repeat mode to reverse
        animation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
        hintTextView.startAnimation(animation); //to start animation

        // The 1000 ms tick interval does nothing, because onTick is empty; only the five-second
        // finish matters.
        new CountdownHintTimer(5000, 1000).start();
    }
}
