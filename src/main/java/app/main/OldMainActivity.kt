/*
 * Hosts the app's main screen and drives its startup chain: after the splash screen it asks for
 * call and phone permissions, then contacts permissions when the app is the default dialer, then
 * reads SIM and network country codes into UserSession and Prefs. It then either opens the
 * call-assistant intro for result or goes straight on to build the views and start loading. The
 * views are a tabbed ViewPager of fragments, a search toolbar that filters AppData's lookup maps
 * into a RecyclerView overlay, and a floating keypad button that moves when the tab changes.
 * MainLoadTask and SecondaryLoadTask are built with this activity, and the overridden callbacks
 * here store what arrives in Prefs, rebuild the options menu and poke the pager fragments. Most
 * view fields stay null until setupViews runs, so search, refresh and tab callbacks assume that
 * step has already happened.
 */
package app.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.renmera.phoneivr.Definitions
import com.renmera.phoneivr.MyApplication
import com.renmera.phoneivr.R
import com.renmera.phoneivr.activities.AboutActivity
import com.renmera.phoneivr.activities.CallAssistantInfo1Activity
import com.renmera.phoneivr.activities.ContactsActivity
import com.renmera.phoneivr.activities.CouponsActivity
import com.renmera.phoneivr.activities.NumberKeyPadActivity
import com.renmera.phoneivr.activities.SettingsActivity
import com.renmera.phoneivr.activities.SignAccountActivity
import com.renmera.phoneivr.browser.activities.ReservationMyActivity
import com.renmera.phoneivr.utils.views.CustomSearchView
import com.renmera.phoneivr.utils.views.CustomSpinner
import app.adapter.IvrListAdapter
import app.adapter.MainPagerAdapter
import app.api2.DialerPermissions
import app.api2.NotificationHelper
import app.api2.RequestManager
import app.api2.ClipboardHelper
import app.model.Config
import app.model.Coupon
import app.data.AppData
import app.helpers.AppHelper
import app.helpers.AutoStartHelper
import app.helpers.Prefs
import app.helpers.UserSession
import ui.callback.QueryListener
import ui.callback.Refreshable
import app.listeners.FeaturedListListener
import ui.callback.InputListener
import ui.callback.ResultListener
import app.model.Ivr
import app.model.PermissionRequest
import app.tasks.MainLoadTask
import app.tasks.SecondaryLoadTask
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class OldMainActivity : BaseActivity(), ResultListener, InputListener, SwipeRefreshLayout.OnRefreshListener,
    CustomSearchView.OnVoiceIconClickListener, CustomSearchView.OnQueryTextListener {
    private var toolbar: Toolbar? = null
    private var menuItem: MenuItem? = null
    private var resultsList: RecyclerView? = null
    private var ivrListAdapter: IvrListAdapter? = null
    /**
     * Result list for search; setupRecyclerView passes this same instance to IvrListAdapter, and
     * filterSearchResults refills it in place before telling the adapter.
     */
    private var ivrs: MutableList<Ivr?>? = null
    private var searchView: CustomSearchView? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: MainPagerAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var searchLayout: ConstraintLayout? = null
    private var floatingButton: FloatingActionButton? = null
    private var tabsLayout: RelativeLayout? = null
    /**
     * Layout params of the floating button, kept so tab changes can rewrite its margins directly.
     */
    private var fabLayoutParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Margins from the layout XML, captured once in setupViews so the first tab can put the button
     * back where it started.
     */
    private var fabBottomMargin = 0
    private var fabRightMargin = 0
    private var fabLeftMargin = 0
    private var simSpinner: CustomSpinner? = null
    private var mainLoadTask: MainLoadTask? = null
    private var secondaryLoadTask: SecondaryLoadTask? = null
    private var mainLayout: ConstraintLayout? = null

    /**
     * Pages within this distance of the current page stay attached, so switching tabs keeps their
     * fragments and data alive.
     */
    private val offscreenPageLimit: Int = 7

    /**
     * Both sets are cloned from the same layout; the first tab applies fabConstraintSet and every
     * other tab applies tabConstraintSet.
     */
    private val fabConstraintSet = ConstraintSet()
    private val tabConstraintSet = ConstraintSet()

    /**
     * Coupon ids queued by addPendingCoupon until a sign-in result under request code 1013 opens
     * the first one.
     */
    private val pendingCouponIds = mutableListOf<String>()
    private val viewModel: IvrViewModel by viewModels()

    /**
     * Callbacks for the token upload in sendTokenToServer; both the response and any error are
     * ignored.
     */
    private val tokenResponseListener = Response.Listener<String> { }
    private val tokenErrorListener = Response.ErrorListener { }

    /**
     * Shows nothing when the network is available. The layout must be non-null when offline,
     * because the snackbar needs it as its anchor.
     */
    private fun showNoInternetSnackbar(layout: RelativeLayout?) {
        if (!AppHelper.isNetworkAvailable()) {
            // Retry reloads and calls this method again, so a still-offline device gets a fresh
            // snackbar after each retry.
            Snackbar.make(layout!!, R.string.No_internet_connection, Snackbar.LENGTH_LONG).apply {
                // retry reloads the data and checks the connection again
                setAction(R.string.Retry) {
                    startMainLoad()
                    showNoInternetSnackbar(layout)
                }
                // 4000 ms overrides the LENGTH_LONG passed to make().
                duration = 4000
                show()
            }
        }
    }

    @SuppressLint("HardwareIds")
    private fun loadSimInfo() {
        // The autostart prompt appears once after arriving from the IVR flow, because the flag is
        // cleared before the dialog is shown.
        if (Prefs.isFromIvr(this)) {
            Prefs.setFromIvr(this, false)
            if (AutoStartHelper.getInstance().isAutoStartAvailable(this)) {
                showAutostartDialog()
            }
        }

        NotificationHelper.getInstance().callName(this)
        NotificationHelper.getInstance().callAssistantName(this)
        NotificationHelper.getInstance().couponsName(this)
        NotificationHelper.getInstance().otherName(this)
        NotificationHelper.getInstance().ivrName(this)
        NotificationHelper.getInstance().shopName(this)

        // Server index chosen in settings; tokenUrls and empTexts are indexed by it later.
        Definitions.urlIndex = Prefs.getServerIndex(MyApplication.getAppContext())

        //KOTLIN START CHECKING PHONES AND SIMS
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The country codes are read before the permission check, so they are set even when the
        // method returns early below.
        UserSession.simCountryIso = telephonyManager.getSimCountryIso().uppercase()
        UserSession.networkCountryIso = telephonyManager.getNetworkCountryIso().uppercase()
        //KOTLIN CHECKS IF PHONE & SIM PERMISSIONS ARE ALLOWED
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without READ_PHONE_STATE the method stops here, so neither setupViews nor any
            // loading runs, and the screen stays bare.
            return
        }
        UserSession.simOperatorName = telephonyManager.getSimOperatorName()
        UserSession.simOperator = telephonyManager.getSimOperator()
        UserSession.privileged = Prefs.isPrivileged(this)
        // The raw codes are kept in countryCopyA and countryCopyB before they are merged. The
        // network code wins when it is present, for example sim "US" with network "CA" gives both
        // "CA". Otherwise the SIM code fills the blank, so sim "US" with network "" gives both
        // "US".
        UserSession.countryCopyA = UserSession.simCountryIso
        UserSession.countryCopyB = UserSession.networkCountryIso
        if (UserSession.networkCountryIso != "") UserSession.simCountryIso =
            UserSession.networkCountryIso else UserSession.networkCountryIso =
            UserSession.simCountryIso
        // The tabs pick their lists by this country.
        UserSession.countryCode = UserSession.networkCountryIso
        Prefs.setSimOperator(this, UserSession.simOperator)
        Prefs.setSimCountryIso(this, UserSession.simCountryIso)
        Prefs.setDeviceId(this, UserSession.deviceId)
        Prefs.setSimSerial(this, UserSession.simSerial)
        // On the first run the intro screen opens for result 1004, and onActivityResult then calls
        // checkSimAndProceed, so the views are built on both paths.
        if (!Prefs.isFirstTimeCallAssistantNew(MyApplication.getAppContext())) {
            checkSimAndProceed()
        } else {
            Prefs.setFirstTimeCallAssistantNew(MyApplication.getAppContext(), false)
            openCallAssistantInfo()
        }
    }

    //KOTLIN SETUP ALL VIEWS FROM THE UI
    private fun setupViews() {
        // Clearing FirstTimeRn here means checkSimAndProceed's coupon reset can run only before
        // the first call to setupViews.
        Prefs.setFirstTime(MyApplication.getAppContext(), false)
        Prefs.setFirstTimeRn(MyApplication.getAppContext(), false)

        //KOTLIN SETUP ALL VIEW ABJECTS FROM XML
        val mainToolbar: Toolbar = findViewById(R.id.activity_main_toolbar)
        setSupportActionBar(mainToolbar)
        simSpinner = findViewById(R.id.spinner)
        // The SIM spinner is shown but disabled.
        simSpinner!!.setEnabled(false)
        simSpinner!!.setVisibility(View.VISIBLE)
        floatingButton = findViewById(R.id.fab)
        // The lambda's view argument is unused; each tap opens the keypad screen.
        floatingButton!!.setOnClickListener { v -> startActivity(Intent(this, NumberKeyPadActivity::class.java)) }

        mainLayout = findViewById(R.id.constraintLayout)
        // Cloning before any tab change captures the XML constraints that both sets start from.
        tabConstraintSet.clone(mainLayout)
        fabConstraintSet.clone(mainLayout)

        // The cast needs the button's parent to supply MarginLayoutParams, which ConstraintLayout
        // does.
        fabLayoutParams = floatingButton!!.getLayoutParams() as ViewGroup.MarginLayoutParams
        fabBottomMargin = fabLayoutParams!!.bottomMargin
        fabRightMargin = fabLayoutParams!!.rightMargin
        fabLeftMargin = fabLayoutParams!!.leftMargin

        tabsLayout = findViewById(R.id.tabsLayout)
        viewPager = findViewById(R.id.viewpager)

        viewPager!!.offscreenPageLimit = offscreenPageLimit

        // The pager adapter has to exist before tabs.setupWithViewPager below, since the tabs take
        // their titles and count from it.
        setupViewPager(viewPager)
        showNoInternetSnackbar(tabsLayout)

        searchLayout = findViewById(R.id.rl_activity_main_search)
        refreshLayout = findViewById(R.id.activity_main_refresh_layout)
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.setColorSchemeResources(
            android.R.color.holo_green_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark
        )

        resultsList = findViewById(R.id.searchResultsList)
        val tabs: TabLayout = findViewById(R.id.sliding_tabs)

        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // The first tab restores the original margins and centres the button on both axes of
            // the layout. Other tabs use 45 dp side margins and reuse the original right margin as
            // the bottom margin. beginDelayedTransition runs before applyTo so the constraint
            // change animates, and requestLayout picks up the margins written straight into the
            // params.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val constraintSet: ConstraintSet
                if (tab.position == 0) {
                    fabLayoutParams!!.setMargins(
                        fabLeftMargin,
                        0,
                        fabRightMargin,
                        fabBottomMargin
                    )
                    TransitionManager.beginDelayedTransition(mainLayout!!)
                    fabConstraintSet.setMargin(R.id.fab, ConstraintSet.START, 0)
                    fabConstraintSet.setMargin(R.id.fab, ConstraintSet.END, 0)
                    fabConstraintSet.setMargin(R.id.fab, ConstraintSet.TOP, 0)
                    fabConstraintSet.setMargin(R.id.fab, ConstraintSet.BOTTOM, 0)
                    fabConstraintSet.centerHorizontally(R.id.fab, R.id.constraintLayout)
                    fabConstraintSet.centerVertically(R.id.fab, R.id.constraintLayout)
                    constraintSet = fabConstraintSet
                } else {
                    fabLayoutParams!!.setMargins(
                        dpToPx(45),
                        0,
                        dpToPx(45),
                        fabRightMargin
                    )
                    TransitionManager.beginDelayedTransition(
                        mainLayout!!
                    )
                    tabConstraintSet.centerHorizontally(R.id.constraintLayout, R.id.fab)
                    constraintSet = tabConstraintSet
                }
                constraintSet.applyTo(mainLayout)
                floatingButton!!.requestLayout()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        mainToolbar.setVisibility(View.VISIBLE)
        tabsLayout!!.setVisibility(View.VISIBLE)

        setupSearchToolbar()
        setupRecyclerView()
    }

    private fun checkSimAndProceed() {
        // After the merge in loadSimInfo, the two codes are either both empty or both filled, so
        // this check only fails on a device with neither a SIM country nor a network country.
        if (UserSession.networkCountryIso != "" && UserSession.simCountryIso != "") {
            if (!Prefs.isFirstGetCoupon(MyApplication.getAppContext()) && Prefs.isFirstTimeRn(
                    MyApplication.getAppContext()
                )
            ) {
                // Sets the coupon update time to "0" for the current server and the joined country
                // pair. For example, "US" and "US" give the key "USUS", so coupons are fetched
                // again for that pair.
                Prefs.setCouponsUpdateTime(
                    MyApplication.getAppContext(),
                    "0",
                    Definitions.urlIndex,
                    UserSession.simCountryIso + UserSession.networkCountryIso
                )
                Prefs.setFirstTimeRn(MyApplication.getAppContext(), false)
            }
            setupViews()
            startSecondaryLoad()
        } else {
            // Without country codes the views are still built, but the secondary load is skipped
            // and the user is asked to insert a SIM.
            setupViews()
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.Please_insert_SIM_card_to_enjoy_fully_functional_service)
                .setNeutralButton(R.string.OK) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
            builder.show()
        }
    }

    private fun filterSearchResults(newText: String) {
        // The query is lower-cased and stripped of characters at or below space. For example, "
        // Bank " becomes "bank", which then matches any key containing it, such as "citybank".
        // Matching is case-sensitive against the keys as stored.
        var s: String = newText
        s = s.lowercase(Locale.getDefault())
        s = s.trim({ it <= ' ' })
        val keysListTypeC = AppData.getInstance().getKeysListTypeC()
        val mapTypeC = AppData.getInstance().getMapTypeC()
        val keysListTypeB = AppData.getInstance().getKeysListTypeB()
        val mapTypeB = AppData.getInstance().getMapTypeB()

        // Type C matches are added before type B matches, and a key whose map lookup returns null
        // adds a null entry to the list.
        ivrs!!.clear()
        if (s.isNotEmpty()) {
            for (i in keysListTypeC) {
                if (i.contains(s)) ivrs!!.add(mapTypeC[i])
            }
            for (i2 in keysListTypeB) {
                if (i2.contains(s)) ivrs!!.add(mapTypeB[i2])
            }
            resultsList!!.visibility = View.VISIBLE
            ivrListAdapter!!.updateIvrs(ivrs)
            // A query with no matches hides the overlay. An empty query keeps the overlay visible
            // but with an empty list.
            if (ivrs!!.size == 0) resultsList!!.visibility = View.GONE
        } else {
            resultsList!!.visibility = View.VISIBLE
            ivrs!!.clear()
            ivrListAdapter!!.updateIvrs(ivrs)
        }
    }

    private fun requestCallPermissions() {
        // Request code 20. When checkPermission returns true the chain goes on at once; otherwise
        // the outcome arrives in onRequestPermissionsResult under 20.
        if (DialerPermissions.getInstance().checkPermission(
                this, 20, PermissionRequest(
                    Manifest.permission.READ_PHONE_STATE, "needed"
                ), PermissionRequest(
                    Manifest.permission.CALL_PHONE, "needed"
                ), PermissionRequest(
                    Manifest.permission.PROCESS_OUTGOING_CALLS, "needed"
                ), PermissionRequest(
                    Manifest.permission.READ_CALL_LOG, "needed"
                ), PermissionRequest(
                    Manifest.permission.WRITE_CALL_LOG, "needed"
                )
            )
        ) checkPermissionsThenInit()
    }

    private fun startSecondaryLoad() {
        // Any running secondary load is cancelled first, so at most one is in flight.
        if (secondaryLoadTask != null) {
            secondaryLoadTask!!.cancel(true)
            secondaryLoadTask = null
        }
        secondaryLoadTask = SecondaryLoadTask(this)
        secondaryLoadTask!!.execute()
    }

    private fun checkPermissionsThenInit() {
        // Contacts permissions are requested only when the app is the default dialer. Their
        // result, under 30, goes on to loadSimInfo whether or not they are granted.
        if (!DialerPermissions.getInstance().isDefaultDialer(this)) {
            loadSimInfo()
        } else {
            if (DialerPermissions.getInstance().checkPermission(
                    this,
                    30,
                    PermissionRequest(Manifest.permission.WRITE_CONTACTS, "needed"),
                    PermissionRequest(Manifest.permission.READ_CONTACTS, "needed")
                )
            ) loadSimInfo()
        }
    }

    private fun showAutostartDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // The dialog has no dismiss button; it closes through back or an outside tap.
        builder.setMessage(R.string.In_order_to_use_Star_Phone_features_properly_please_go_to_setting_and_enable_Autostart)
            .setPositiveButton(R.string.Go_to_Settings) { dialog, id ->
                AutoStartHelper.getInstance().openAutoStartSettings(this)
            }
        builder.show()
    }

    /**
     * Used for first load, pull-to-refresh, snackbar retry, returning from settings and the
     * onError callback. Each call replaces any running main task.
     */
    fun startMainLoad() {
        if (mainLoadTask != null) {
            mainLoadTask!!.cancel(true)
            mainLoadTask = null
        }
        mainLoadTask = MainLoadTask(this)
        mainLoadTask!!.execute()
        // The view model's category fetch runs in the lifecycle scope next to the task and is
        // given the current network country code.
        lifecycleScope.launchWhenCreated { viewModel.fetchCategories(); viewModel.setNetworkCountryIso(UserSession.networkCountryIso) }
    }

    override fun onRefresh() {
        // Posting to the refresh layout's queue runs the reload and shows the spinner after the
        // current gesture has been handled.
        refreshLayout!!.post {
            startMainLoad()
            if (tabsLayout != null) showNoInternetSnackbar(tabsLayout)
            refreshLayout!!.isRefreshing = true
        }
    }

    /**
     * The user id passed to this callback is saved in Prefs and UserSession before the token
     * upload and reload, so both of those send the new id.
     */
    override fun onError(userId: String) {
        Prefs.setUserId(MyApplication.getAppContext(), userId)
        UserSession.userId = userId

        fetchFcmToken()
        startMainLoad()
    }

    fun addPendingCoupon(couponId: String) {
        pendingCouponIds.add(couponId)
    }

    private fun openPendingCoupon() {
        // Only the first queued coupon is opened, under request code 5001, and the whole queue is
        // then cleared.
        if (pendingCouponIds.size > 0) {
            AppHelper.openCouponForResult(this, pendingCouponIds[0], 5001)
            pendingCouponIds.clear()
        }
    }

    /**
     * Page 0 must implement FeaturedListListener, or this cast throws.
     */
    override fun onClear() {
        (pagerAdapter!!.getItem(0) as FeaturedListListener).onFeaturedListReady()
    }

    /**
     * Switches to page 2 and hands it the category id. The fragment there must implement
     * QueryListener, and its answer is returned to the caller.
     */
    override fun accepts(catId: String): Boolean {
        viewPager!!.setCurrentItem(2)
        return (pagerAdapter!!.getItem(2) as QueryListener).onQuery(catId)
    }

    override fun onVoiceIconClick() {
        // Request code 100. If the permission is not already granted, listening starts from
        // onRequestPermissionsResult instead.
        if (DialerPermissions.getInstance().checkPermission(
                this, 100, PermissionRequest(
                    Manifest.permission.RECORD_AUDIO, "neededText"
                )
            )
        ) {
            searchView!!.startVoice(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 comes back from settings, which may have changed the server index, so the data is
        // reloaded.
        if (requestCode == 1003) {
            startMainLoad()
            return
        }

        if (requestCode == 1001) {
            requestCallPermissions()
            return
        }

        if (requestCode == 1004) {
            // data must be non-null for 1004. A response type of 1002 turns on auto-run, and a
            // missing extra counts as 1001.
            if (data!!.getIntExtra("callassistantinfoactivity.response.type", 1001) == 1002) {
                Prefs.setFirstTimeAutoRun(this, true)
            }

            checkSimAndProceed()
            return
        }

        if (requestCode == 1011) {
            // 1011, 1012 and 1013 return from sign-in; a back type of 1 continues to orders,
            // coupons or the pending coupon, and any other value does nothing.
            if (data != null && data.getIntExtra("signinactivity.back.type", 2) == 1) {
                openOrders()
            }

            return
        }

        if (requestCode == 1012) {
            if (data != null && data.getIntExtra("signinactivity.back.type", 2) == 1) {
                openCoupons()
            }

            return
        }

        if (requestCode == 1013) {
            if (data != null && data.getIntExtra("signinactivity.back.type", 2) == 1) {
                openPendingCoupon()
            }

            return
        }

        // Every other code, including the voice request code, is also handed to every pager
        // fragment.
        for (i in 0 until pagerAdapter!!.count) {
            val f: Fragment = pagerAdapter!!.getItem(i)
            f.onActivityResult(requestCode, resultCode, data)
        }

        // The speech recogniser started by the search view's voice icon answers under its request
        // code.
        if ((requestCode == CustomSearchView.VOICE_REQUEST_CODE) && (resultCode == RESULT_OK) && (data != null)) {
            val voiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if ((voiceResults != null) && (voiceResults.size > 0)) searchView!!.setVoiceResult(
                voiceResults
            )
        }
    }

    private fun openCallAssistantInfo() {
        val intent: Intent = Intent(this, CallAssistantInfo1Activity::class.java)
        startActivityForResult(intent, 1004)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Startup runs once the lifecycle reaches CREATED, after the content view is set.
        lifecycleScope.launchWhenCreated {
            handleStartup()
        }
    }

    private fun handleStartup() {
        // The flag is read before the permission chain starts and is then cleared, so the
        // first-time state lasts for a single launch.
        val firstTimePhoneHandler = Prefs.isFirstTimePhoneHandler(this)

        requestCallPermissions()

        if (firstTimePhoneHandler) {
            Prefs.setFirstTimePhoneHandler(this, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        // The menu is rebuilt on every invalidateOptionsMenu call, from onStart and onLoaded, so
        // it reflects couponsEnabled and the sign-in state at that moment.
        menu.findItem(R.id.action_coupons).isEnabled = couponsEnabled

        // Coupons become visible only when the current network country has at least one coupon;
        // otherwise the menu XML decides.
        val diCoupons: List<Coupon>? =
            AppData.getInstance().getCouponsByCountry().get(UserSession.networkCountryIso) as List<Coupon>?
        if ((diCoupons != null) && (diCoupons.size > 0)) {
            menu.findItem(R.id.action_coupons).isVisible = true
        }

        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            menu.findItem(R.id.action_sign_in).isVisible = false
            menu.findItem(R.id.action_account).isVisible = true
        } else {
            menu.findItem(R.id.action_sign_in).isVisible = true
            menu.findItem(R.id.action_account).isVisible = false
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The task reference is cleared so no later code works with a task that belongs to a
        // destroyed activity.
        if (mainLoadTask != null) {
            mainLoadTask!!.cancel(true)
            mainLoadTask = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_about -> {
                openAbout()
                return true
            }

            R.id.action_privacy -> {
                showPrivacy()
                return true
            }

            R.id.action_settings -> {
                val intentSettings: Intent = Intent(this, SettingsActivity::class.java)
                // Opened for result so that returning from settings reloads the data under 1003.
                startActivityForResult(intentSettings, 1003)
                return true
            }

            R.id.app_bar_search -> {
                searchView!!.openSearch(toolbar, searchLayout, menuItem)
                return true
            }

            R.id.action_share -> {
                AppHelper.shareApp(this)
                return true
            }

            R.id.action_sign_in -> {
                // Request code 1010 has no branch in onActivityResult, so it falls through to the
                // pager fragments.
                AppHelper.openSignInForResult(this, 1010)
                return true
            }

            R.id.action_account -> {
                val intent: Intent = Intent(this, SignAccountActivity::class.java)
                startActivity(intent)
                return true
            }

            R.id.action_orders -> {
                // Orders and coupons need a signed-in user. Otherwise sign-in opens under 1011 or
                // 1012, and onActivityResult continues to the screen once sign-in succeeds.
                if (Prefs.isSignedIn(MyApplication.getAppContext())) openOrders() else AppHelper.openSignInForResult(
                    this,
                    1011
                )
                return true
            }

            R.id.action_contacts -> {
                val i: Intent = Intent(this, ContactsActivity::class.java)
                startActivity(i)
                return true
            }

            R.id.action_coupons -> {
                if (Prefs.isSignedIn(MyApplication.getAppContext())) openCoupons() else AppHelper.openSignInForResult(
                    this,
                    1012
                )
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun openOrders() {
        val i: Intent = Intent(this, ReservationMyActivity::class.java)
        startActivityForResult(i, 1005)
    }

    private fun openCoupons() {
        val couponsI: Intent = Intent(this, CouponsActivity::class.java)
        startActivity(couponsI)
    }

    private fun openAbout() {
        val intentAbout: Intent = Intent(this, AboutActivity::class.java)
        startActivity(intentAbout)
    }

    private fun showPrivacy() {
        AppHelper.showInfoWebDialog(
            this,
            null,
            Definitions.lastText,
            AppHelper.TYPE_URL
        ) { dialogInterface ->
        }
    }

    private fun openStoreListing() {
        ClipboardHelper.getInstance().openUrl(
            this,
            "https://play.google.com/store/apps/details?id=com.renmera.phoneivr",
            0
        )
    }

    private fun sendTokenToServer(token: String?) {
        // The endpoint follows the server index chosen in settings.
        val url = Definitions.tokenUrls[Definitions.urlIndex]
        val json = JSONObject()
        // org.json drops a key whose value is null, so a missing token or id is left out of the
        // body. A JSONException is only printed, and whatever was built is still sent.
        try {
            json.put("device_id", UserSession.deviceId)
            json.put("user_id", UserSession.userId)
            json.put("device_token", token)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        RequestManager.getInstance().sendRequest(null, json.toString(), tokenResponseListener, tokenErrorListener, url)
    }

    private fun fetchFcmToken() {
        // When fetching the token fails, nothing is stored or sent.
        // Without a Firebase project (no google-services configuration) there is no token.
        if (FirebaseApp.getApps(this).isEmpty()) return
        // The request is asynchronous; the token is stored and uploaded only when the task
        // succeeds.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            UserSession.fcmToken = task.result
            sendTokenToServer(UserSession.fcmToken)
        }
    }

    private fun setupSearchToolbar() {
        // The layout must contain the search toolbar, because menuItem is set only inside this
        // branch and is dereferenced below.
        toolbar = findViewById(R.id.searchtoolbar)
        if (toolbar != null) {
            toolbar!!.inflateMenu(R.menu.menu_search)
            val menu = toolbar!!.menu
            // Closing happens from the navigation icon and from collapsing the action view; both
            // pass the same toolbar and search layout.
            toolbar!!.setNavigationOnClickListener {
                searchView!!.closeSearch(toolbar, searchLayout)
            }
            menuItem = menu.findItem(R.id.action_filter_search)
            menuItem!!.actionView = CustomSearchView(this)
            menuItem!!.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    searchView!!.closeSearch(toolbar, searchLayout)
                    return true
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }
            })
        }
        // The search view is the action view created above, so it exists only when the toolbar was
        // found.
        searchView = menuItem!!.actionView as CustomSearchView?
        if (searchView != null) {
            searchView!!.setVoiceText(getString(R.string.Listening))
            searchView!!.setSearchHint(getString(R.string.Search))
            searchView!!.setOnVoiceIconClickListener(this)
            searchView!!.setOnQueryTextListener(this)
        }
    }

    private fun setupRecyclerView() {
        val list = ArrayList<Ivr?>()
        ivrs = list
        // The adapter and ivrs share one list, which is why filterSearchResults can clear and
        // refill it in place.
        ivrListAdapter = IvrListAdapter(this, list)
        val layoutManager = LinearLayoutManager(this)
        resultsList!!.layoutManager = layoutManager
        resultsList!!.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        resultsList!!.adapter = ivrListAdapter
    }

    private fun setupViewPager(pager: ViewPager?) {
        // The adapter uses the activity's fragment manager; populateTabs must run before the
        // adapter is attached to the pager.
        pagerAdapter = MainPagerAdapter(supportFragmentManager, MyApplication.getAppContext())
        pagerAdapter!!.populateTabs()
        pager!!.adapter = pagerAdapter
    }

    /**
     * The last two pager fragments must implement Refreshable, or these casts throw.
     */
    private fun refreshLastTab() {
        val fragment: Refreshable =
            pagerAdapter!!.getItem(pagerAdapter!!.getCount() - 1) as Refreshable
        fragment.onDataUpdated()
    }

    /**
     * Needs at least two pages, and the second-to-last page must implement Refreshable, or this
     * cast throws.
     */
    private fun refreshSecondLastTab() {
        val fragment: Refreshable =
            pagerAdapter!!.getItem(pagerAdapter!!.getCount() - 2) as Refreshable
        fragment.onDataUpdated()
    }

    /**
     * Scales by the screen's horizontal physical dpi divided by 160. For example, an xdpi of 320
     * gives a factor of 2.0, so 45 dp becomes 90 px.
     */
    fun dpToPx(dp: Int): Int {
        val metrics: DisplayMetrics = resources.displayMetrics
        val densityDPI: Float = metrics.xdpi
        val coeff: Float = densityDPI / DisplayMetrics.DENSITY_DEFAULT
        val pixels: Float = dp * coeff
        return Math.round(pixels)
    }

    override fun onQueryTextChange(newText: String) {
        filterSearchResults(newText)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 100 is voice, 1002 is the default-dialer step, 20 is the call permissions from
        // requestCallPermissions and 30 is contacts. Any other code goes to the superclass.
        when (requestCode) {
            100 -> {
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    searchView!!.startVoice(this)
                } else {
                    Toast.makeText(
                        MyApplication.getAppContext(),
                        R.string.Permission_is_denied,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            1002 -> {
                if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) DialerPermissions.getInstance()
                    .requestDefaultDialer(this)
            }

            // Refusing the call permissions shows a toast and closes the activity, since the
            // startup chain cannot continue without them.
            20 -> if (DialerPermissions.getInstance()
                    .allGranted(permissions, grantResults)
            ) {
                checkPermissionsThenInit()
            } else {
                Toast.makeText(
                    MyApplication.getAppContext(),
                    R.string.Permission_is_denied,
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }

            // Contacts results continue startup whatever the user chose.
            30 -> loadSimInfo()

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // pagerAdapter is null until setupViews runs, so resumes during the permission steps skip
        // the tab refresh.
        if (pagerAdapter != null) {
            refreshLastTab()
            refreshSecondLastTab()
        }

        // Unlocks result clicks that the adapter may have locked while opening an item.
        ivrListAdapter?.setClickLocked(false)
    }

    override fun onStart() {
        super.onStart()

        // Rebuilds the menu on every start so sign-in and account items follow changes made in
        // other screens.
        invalidateOptionsMenu()
    }

    fun onTouchTransparentArea(view: View?) {
        searchView!!.closeSearch(toolbar, searchLayout)
    }

    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    override fun onLoaded(config: Config) {
        // Stores the privilege flag and the remote flag, then rebuilds the menu so the new state
        // shows.
        Prefs.setPrivileged(this, config.isPrivileged())
        remoteFlagEnabled = config.isFlag()
        invalidateOptionsMenu()

        Definitions.empTexts[Definitions.urlIndex] = config.getEmpText()

        // The update dialog appears only when the reported version is above the fixed version
        // string. It is skipped for a finishing activity, because showing a dialog there can fail
        // for lack of a valid window.
        if (compareVersions(config.getVersion(), "2.9.2.2") > 0) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.Update_Available)
            builder.setMessage(R.string.A_new_version_of_Star_Phone_is_available_Please_make_sure_to_get_the_latest_version)
                .setPositiveButton(R.string.Update) { dialog: DialogInterface, id: Int ->
                    openStoreListing()
                }
                .setNeutralButton(
                    R.string.Not_now
                ) { dialog: DialogInterface, id: Int ->
                    dialog.dismiss()
                }

            if (!isFinishing()) {
                builder.show()
            }
        }

        // Clears the image cache in the background when the config asks for it.
        if (config.isClearCache()) {
            AppHelper.clearGlideCacheAsync()
        }
    }

    /**
     * These flags live on the class, not the instance, so any other code and any later instance
     * read the same values.
     */
    companion object {
        @JvmField
        var couponsEnabled: Boolean = false

        @JvmField
        var remoteFlagEnabled: Boolean = false
    }
}
