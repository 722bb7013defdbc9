/*
 * Shows one IVR page for the IVR id passed in the launching intent. onCreate loads the IVR entry,
 * picks a language and asks the view model for the IVR source. Each emission of ivrSourceFlow goes
 * to onExtraReady, which runs the chain checkPasswordAndStart, then startAfterRegistrationCheck,
 * then startIvr. startIvr either finishes early on an internal url, dials at once, or shows a
 * countdown before dialing, and it places ScreenFragment. Statistics calls go through two
 * CompletableDeferreds that the onCreate coroutine completes, so calls made earlier from onStart
 * wait until then. Sign-in and action results come back through onActivityResult and release
 * queued registrations or actions.
 */
package com.renmera.phoneivr.browser

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.MyApplication
import com.renmera.phoneivr.R
import com.renmera.phoneivr.helpers.PreferenceHelper
import com.renmera.phoneivr.ivr.AboutIvrActivity
import app.dialer.LoadingDialogFragment
import app.helper.DebugLog
import utils.IvrUtils
import app.helpers.AppHelper
import app.helper.LocalizationKt
import app.helpers.ImageLoader
import app.helpers.LocaleUtils
import app.helpers.UserSession
import app.ivr.browser.BrowserViewModel
import app.main.BaseActivity
import app.action.BrowserAction
import app.action.CandidateVoteAction
import app.action.CustomContactFormAction
import app.action.ImmigrationAction
import app.action.LiveReportAction
import app.action.ReservationAction
import app.action.VotingAction
import app.action.CouponAction
import app.api2.CallLogManager
import app.api2.ClipboardHelper
import app.api2.DialerPermissions
import app.api2.RegistrationHelper
import app.api2.FragmentTransactor
import app.model.Ivr
import app.model.IvrSource
import app.model.Language
import app.model.PermissionRequest
import app.camera.PasswordDialog
import app.camera.ScreenFragment
import app.model2.UiEvent
import app.binding.SettingsBinding
import app.base2.collectWithLifecycle
import statistics.StatisticsManager
import ui.callback.ActionHost
import ui.callback.RegistrationHost
import ui.callback.ResponseListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The activity is its own ActionHost, PasswordCallback and ResponseListener, so the password
 * dialog, the registration dialogs and the unregister request all report back to the override
 * methods below.
 */
class NewBrowserActivity : BaseActivity(), ActionHost, PasswordDialog.PasswordCallback, RegistrationHost, ResponseListener {
    /**
     * Assigned in the onCreate coroutine before fetchIvrSource runs, so every later use
     * (startCheck, initCallNumber, openAboutIvr) sees it set.
     */
    private lateinit var ivr: Ivr
    /**
     * Read from the intent before anything else in onCreate; statistics, favourites and
     * registration all key on it.
     */
    private lateinit var ivrId: String
    /**
     * A one-element array that wraps the fetched IVR source; onExtraReady rebuilds it and
     * ScreenFragment receives it.
     */
    private var ivrArray: JSONArray? = null

    private var timeoutText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var coverView: View? = null

    /**
     * The number callRealNumber dials. It stays empty unless initCallNumber finds a matching
     * entry.
     */
    private var phoneNumber: String = ""

    /**
     * Actions queued by setPendingAction; removeActionsOfType takes them out by class when their
     * activity result arrives.
     */
    private val ivrActions: MutableList<BrowserAction> = mutableListOf()

    /**
     * At most the first entry is ever used: processPendingRegistrations opens it and then clears
     * the whole list.
     */
    private val pendingRegistrations: MutableList<RegistrationHelper.RegistrationArgs> = mutableListOf()
    val viewModel: BrowserViewModel by viewModels()

    // Completed once the statistics manager and the current statistic are available
    private val statisticsManager = CompletableDeferred<StatisticsManager>()
    /**
     * getCurrentStatistic completes this in createNewStatistic, which runs only after
     * statisticsManager completes; saveStatistic reads it with getCompleted and so throws if that
     * has not happened yet.
     */
    private val currentStatistic = CompletableDeferred<StatisticsManager.Statistic>()

    /**
     * From countdown_options. When the page is opened with the "fromApp" real number, it chooses
     * the first listed number over the first shadow number.
     */
    private var starNumberSupporting: Boolean = false
    /**
     * startCheck replaces this with the config's registration object, or with an empty object if
     * there is none; a non-empty value shows the register and unregister menu items.
     */
    private var registrationJson: JSONObject = JSONObject()
    /**
     * The source's ivrExtra, set only when it is non-empty; startIvr and the other readers that
     * use !! run only after that assignment.
     */
    private var ivrConfig: JSONObject? = null
    private var cancelBackTimer: BackCountdownTimer? = null
    private var exitTimer: ExitCountdownTimer? = null
    /**
     * Gates startBackTimer, so a countdown starts only while the activity is in the foreground.
     */
    private var resumed: Boolean = false

    private lateinit var languages: List<Language>
    /**
     * Index into languages. The language dialog shows it as the checked item.
     */
    private var languageIndex: Int = 0
    private lateinit var language: String
    /**
     * hide_when_closed: when true, cancelBackCounter hides the whole timeout layout instead of
     * only the stay button and progress.
     */
    private var hideWhenClosed: Boolean = false

    /**
     * Countdown length in seconds and the progress bar's max; BackCountdownTimer decrements it on
     * each tick and on finish to drain the bar.
     */
    private var defaultTime: Int = 0
    /**
     * White in onExtraReady unless bg_color overrides it; handed to ScreenFragment together with
     * buttonColor.
     */
    private var backgroundColor: Int = 0
    private var buttonColor: Int = 0

    /**
     * Intent extra. The value "fromApp" skips the exit timer and changes how initCallNumber picks
     * phoneNumber; otherwise it is matched against the IVR's numbers and dialed by the exit timer.
     */
    private var realNumber: String? = null
    /**
     * Lazy, so preferences load only on first use, in applyOperatorInfo, to pick the server index.
     */
    private val sharedPrefs:SharedPreferences by lazy {
        PreferenceHelper.getPreferences(this)
    }

    private var menuImage:ImageView? = null
    private var closeText:TextView? = null
    private var poweredByLayout:RelativeLayout? = null
    private var closeOperatorImage:ImageView? = null
    private var operatorImage:ImageView? = null
    private var operatorText:TextView? = null
    private var operatorViewsLayout:ConstraintLayout? = null

    private var loadingProgress: ProgressBar? = null
    private var countDownLayout: RelativeLayout? = null
    private var timeoutLayout: RelativeLayout? = null
    private var callButton: ImageButton? = null
    private var stayButton: ImageButton? = null
    private var progressLayout: RelativeLayout? = null
    private var backProgressBar: ProgressBar? = null

    /**
     * Kept so showLoading can remove it before a language change fetches the source again.
     */
    private var screenFragment: ScreenFragment? = null

    /**
     * Shown by sendRegistration and dismissed in onResponse for request code 1.
     */
    private var loadingDialog: DialogFragment? = null

    /**
     * Views are bound before anything else because every later step dereferences them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_browser)
        countDownLayout = findViewById(R.id.countDownLayout)
        timeoutLayout = findViewById(R.id.timeoutLayout)
        loadingProgress = findViewById(R.id.loadingProgress)
        callButton = findViewById(R.id.callButton)
        stayButton = findViewById(R.id.stayButton)
        progressLayout = findViewById(R.id.progressLayout)
        closeText = findViewById(R.id.closeText)
        menuImage = findViewById(R.id.menuImage)
        backProgressBar = findViewById(R.id.backProgressBar)
        progressBar = findViewById(R.id.progressBar)
        timeoutText = findViewById(R.id.timeoutText)
        poweredByLayout = findViewById(R.id.poweredByLayout)
        closeOperatorImage = findViewById(R.id.closeOperatorImage)
        operatorImage = findViewById(R.id.operatorImage)
        operatorText = findViewById(R.id.operatorText)
        operatorViewsLayout = findViewById(R.id.operatorViewsLayout)
        coverView = findViewById(R.id.coverView)
        realNumber = intent.getStringExtra("com.horizondvp.visualivr.browser.real.number")
        // Without an id there is nothing to load, so the activity fails at creation.
        ivrId = intent.getStringExtra("com.horizondvp.visualivr.browser.data") ?: throw IllegalStateException("IVR id is missing")
        // Collection runs while the activity is at least CREATED, and every emission re-runs
        // onExtraReady, including the one that follows a language change.
        viewModel.ivrSourceFlow.collectWithLifecycle(this, Lifecycle.State.CREATED) { source ->
            onExtraReady(source!!)
        }

        // Steps run in order: load the entry (finish if missing), apply its base url, resolve
        // languages (finish if none), start the exit timer, fetch the source, then complete the
        // statistics deferreds.
        lifecycleScope.launch {
            val ivr = viewModel.loadIvrEntry(ivrId)
            if (ivr == null) {
                finish()
                return@launch
            }
            this@NewBrowserActivity.ivr = ivr
            // This must come before fetchIvrSource so the fetch goes to the IVR's own server.
            if (ivr.baseUrl.isNotEmpty()) {
                viewModel.useAlternativeBaseUrl(ivr.baseUrl)
            }

            languages = IvrUtils.getLanguages(ivr.keywords)
            if (languages.isEmpty()) {
                finish()
                return@launch
            }

            LocaleUtils.fillLanguageLabels(languages)
            // Falls back to whatever index LocaleUtils returns for the app's current language; the
            // resulting code drives both the fetch and the statistic.
            languageIndex = LocaleUtils.indexOfLanguage(languages, LocaleUtils.currentLanguage)
            language = languages[languageIndex].code

            // Outside the "fromApp" case, a 10,000 ms timer with 1,000 ms ticks starts. If
            // onExtraReady does not cancel it within 10 seconds, it dials realNumber and closes.
            if(realNumber !=  "fromApp") {
                exitTimer = ExitCountdownTimer(10000, 1000)
                startExitTimer()
            }
            // Triggers the ivrSourceFlow emission that onExtraReady handles.
            viewModel.fetchIvrSource(ivrId, language)
            // Completing the manager releases every suspended statistics call (for example
            // prepareStatistic from onStart); createNewStatistic then completes currentStatistic.
            statisticsManager.complete(StatisticsManager.getInstance())
            createNewStatistic()
        }
    }


    /**
     * If the activity closes before the deferreds complete, such as a missing entry,
     * saveStatistic's getCompleted throws and the exception is caught there.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveStatistic(ivrId)
    }

    /**
     * EventBus delivers this on the main thread, only between register in onStart and unregister
     * in onStop. event.value is a View visibility constant applied to both the spinner and the
     * cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UiEvent) {
        loadingProgress!!.visibility = event.value
        coverView!!.visibility = event.value
    }

    /**
     * Back first pops one fragment entry. Only with an empty back stack does it return RESULT_OK
     * with an empty intent and close.
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            setResult(Activity.RESULT_OK, Intent())
            super.onBackPressed()
        }
    }

    /**
     * Leaving the screen stops any running countdown, so nothing is dialed in the background.
     * resumed=false then blocks new back timers.
     */
    override fun onPause() {
        super.onPause()
        cancelBackCounter()
        resumed = false
    }

    /**
     * Each action request code maps to one action class whose queued actions are then removed, for
     * example 1023 to VotingAction. 1026 and 1027 return from sign-in and reopen registration,
     * whatever resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        var actionClock: Class<*>? = null
        when (requestCode) {
            1020 -> {
                actionClock = ReservationAction::class.java
            }
            1021 -> {
                actionClock = CandidateVoteAction::class.java
            }
            1022 -> {
                actionClock = ImmigrationAction::class.java
            }
            1023 -> {
                actionClock = VotingAction::class.java
            }
            1024 -> {
                actionClock = CustomContactFormAction::class.java
            }
            1025 -> {
                actionClock = CouponAction::class.java
            }
            1026 -> {
                openRegistration(this, 2, 2, ivrId, registrationJson)
            }
            1027 -> {
                processPendingRegistrations()
            }
            1028 -> {
                actionClock = LiveReportAction::class.java
            }
        }
        if (actionClock != null) {
            removeActionsOfType(intent, actionClock!!)
        }
    }

    /**
     * prepareStatistic suspends on the deferreds, so on the first start it runs only after
     * onCreate's coroutine has completed them.
     */
    override fun onStart() {
        super.onStart()
        prepareStatistic()
        EventBus.getDefault().register(this)
    }

    /**
     * The exit timer is cancelled here, so leaving the screen within the first 10 seconds stops
     * the automatic call.
     */
    override fun onStop() {
        super.onStop()
        cancelExitTimer()
        finishStatistic()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ends the current statistic and sends it; both steps suspend until the deferreds are
     * complete.
     */
    private fun finishStatistic() {
        lifecycleScope.launch {
            statisticsManager.await().endStatistic(currentStatistic.await())
            statisticsManager.await().sendStatistics(MyApplication.getAppContext(), currentStatistic.await())
        }
    }


    /**
     * Code 20 is ignored. Code 22 comes from requestContactPermissions and shows a toast if any
     * requested permission was denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            20 -> {
            }
            22 -> {
                if (!DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                    Toast.makeText(MyApplication.getAppContext(), getText(R.string.Permission_is_denied), Toast.LENGTH_SHORT).show()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Allows startBackTimer to start the countdown again.
        resumed = true
        BrowserAction.invalidate()
    }

    /**
     * Records one view/action event on the current statistic and sends it at once; it waits for
     * the deferreds if they are not yet complete.
     */
    fun onAddStatistic(ivrViewId: String, viewType: String, actionType: String) {

        lifecycleScope.launch {
            statisticsManager.await().addStatistic(ivrViewId, viewType, actionType, currentStatistic.await())
            statisticsManager.await().sendStatistics(MyApplication.getAppContext(), currentStatistic.await())
        }
    }

    /**
     * getCompleted needs both deferreds complete; if either is not, the IllegalStateException is
     * caught and nothing is closed.
     */
    private fun saveStatistic(ivrSource: String) {
        try {
            statisticsManager.getCompleted().closeStatistic(currentStatistic.getCompleted(), ivrSource)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Cancelling the password prompt closes the IVR page.
     */
    override fun onCancelled() {
        finish()
    }

    /**
     * A correct password continues to the registration check with request code 1, register code 2
     * and type 1; a wrong one shows a toast and closes.
     */
    override fun onResult(b: Boolean) {
        if (b) {
            startAfterRegistrationCheck(this, 1, 2, 1)
        } else {
            Toast.makeText(MyApplication.getAppContext(), R.string.The_entered_password_is_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Runs the type-2 registration check for another ActionHost. If no registration is needed,
     * that listener gets onToggle(requestCode, true) right away.
     */
    override fun setToggleListener(onRegistrationEndListener: ActionHost) {
        registerOrWait(onRegistrationEndListener, 1, 2, 2)
    }

    /**
     * Request code 1 is the one startAfterRegistrationCheck passes for this activity. Success
     * starts the IVR; failure closes the page.
     */
    override fun onToggle(requestCode: Int, success: Boolean) {
        if (requestCode == 1) {
            if (success) {
                startIvr()
            } else {
                finish()
            }
        }
    }

    /**
     * Request code 1 here is the reply to sendRegistration's submit. HTTP 200 restarts the
     * activity so the page reloads in its unregistered state.
     */
    override fun onResponse(requestCode: Int, response: String, responseCode: Int) {
        if (requestCode == 1) {
            loadingDialog!!.dismiss()
            if (responseCode == 200) {
                Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_unregistered, Toast.LENGTH_SHORT).show()
                restartActivity()
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Could_not_unregister, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Clears the countdown, all fragments and the ScreenFragment, then shows the spinner and
     * stay/progress views while a new source loads.
     */
    private fun showLoading() {
        cancelBackCounter()
        popFragmentBackStack()
        FragmentTransactor.getInstance().removeFragment(supportFragmentManager, screenFragment)
        loadingProgress!!.visibility = View.VISIBLE
        countDownLayout!!.visibility = View.GONE
        poweredByLayout!!.visibility = View.GONE
        timeoutLayout!!.visibility = View.GONE
        stayButton!!.visibility = View.VISIBLE
        progressLayout!!.visibility = View.VISIBLE
    }

    /**
     * The favourite label and icon are filled in a coroutine, so they may update after the sheet
     * is already shown. The registration items appear only when registrationJson is non-empty.
     */
    private fun showBottomSheetDialog() {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.browser_bottom_sheet_dialog, null)
        val binding = SettingsBinding.bind(view)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(view)
        lifecycleScope.launch {
            val isFavorite = viewModel.isIvrFavorite(ivrId).first()
            viewModel.dialogShown = isFavorite
            val drawable: Drawable?
            val itemText: CharSequence
            if (isFavorite) {
                itemText = getText(R.string.Remove_from_Favorites)
                binding.favorite.text = itemText
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_24_star_full, null)
            } else {
                itemText = getText(R.string.Add_to_Favorites)
                binding.favorite.text = itemText
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_24_star_empty, null)
            }
            binding.favorite.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
        if (registrationJson.length() > 0) {
            binding.registration.visibility = View.VISIBLE
            binding.unregistration.visibility = View.VISIBLE
        }
        binding.language.text = LocaleUtils.getLanguageName(language)
        // The about item opens About, and the contact item requests contact permissions.
        binding.about.setOnClickListener{ onAboutClick(bottomSheetDialog)}
        binding.share.setOnClickListener{ onShareMenuClick(bottomSheetDialog)}
        binding.languageClickView.setOnClickListener{ onLanguageMenuClick(bottomSheetDialog)}
        binding.contact.setOnClickListener{ onContactsClick(bottomSheetDialog)}
        binding.favorite.setOnClickListener{ onFavoriteClick(bottomSheetDialog)}
        binding.registration.setOnClickListener{ onRegisterMenuClick(bottomSheetDialog)}
        binding.unregistration.setOnClickListener{ onUnregisterClick(bottomSheetDialog)}

        bottomSheetDialog.show()
    }

    /**
     * Each menu handler runs its action first and then dismisses the sheet.
     */
    private fun onShareMenuClick(bottomSheetDialog: BottomSheetDialog) {
        shareScreenshot()
        bottomSheetDialog.dismiss()
    }

    private fun onLanguageMenuClick(bottomSheetDialog: BottomSheetDialog) {
        showLanguageDialog()
        bottomSheetDialog.dismiss()
    }

    private fun onAboutClick(bottomSheetDialog: BottomSheetDialog) {
        openAboutIvr()
        bottomSheetDialog.dismiss()
    }

    private fun onContactsClick(bottomSheetDialog: BottomSheetDialog) {
        requestContactPermissions()
        bottomSheetDialog.dismiss()
    }

    /**
     * The favourite state is read fresh from the view model at click time rather than from the
     * label shown in the sheet.
     */
    private fun onFavoriteClick(bottomSheetDialog: BottomSheetDialog) {
        lifecycleScope.launch {
            if (viewModel.isIvrFavorite(ivrId).first()) {
                viewModel.removeFavorite(ivrId)
            } else {
                viewModel.addFavorite(ivrId)
            }
        }
        bottomSheetDialog.dismiss()
    }

    /**
     * A signed-out user goes through sign-in with request code 1026, and onActivityResult then
     * opens the same registration dialog.
     */
    private fun onRegisterMenuClick(bottomSheetDialog: BottomSheetDialog) {
        val signedIn = UserSession.isSignedIn(MyApplication.getAppContext())
        if (signedIn) {
            openRegistration(this, 2, 2, ivrId, registrationJson)
        } else {
            AppHelper.openSignInForResult(this, 1026)
        }
        bottomSheetDialog.dismiss()
    }

    /**
     * Submits registrationJson through RegistrationHelper; the outcome arrives in onResponse with
     * request code 1.
     */
    private fun onUnregisterClick(bottomSheetDialog: BottomSheetDialog) {
        sendRegistration()
        bottomSheetDialog.dismiss()
    }

    private fun onCallButtonClick() {
        callRealNumber()
    }

    private fun onStayButtonClick() {
        stopCountdown()
    }

    /**
     * Queued actions wait here until onActivityResult removes them by class.
     */
    fun setPendingAction(ivrActionBase: BrowserAction) {
        ivrActions.add(ivrActionBase)
    }

    /**
     * Thin wrapper so every registration dialog is shown with this activity as its context.
     */
    private fun openRegistration(listener: ActionHost, requestCode: Int, signin: Int, id: String, json: JSONObject) {
        RegistrationHelper.getInstance().showRegistrationDialog(this, listener, requestCode, signin, id, json)
    }

    private fun onMenuClick() {
        showBottomSheetDialog()
    }

    private fun onOperatorCloseClick() {
        poweredByLayout!!.visibility = View.GONE
    }

    /**
     * Stay button handler; it only stops the countdown and leaves the page open.
     */
    private fun stopCountdown() {
        cancelBackCounter()
    }

    /**
     * Cancels the countdown first, so the timer cannot dial a second time after a manual call.
     * phoneNumber is passed as is, even if it is empty.
     */
    private fun callRealNumber() {
        cancelBackCounter()
        AppHelper.makeCall(this, phoneNumber)
    }

    /**
     * AboutIvrActivity receives the id from the loaded entry, not from the intent extra.
     */
    private fun openAboutIvr() {
        val intent = Intent(this, AboutIvrActivity::class.java)
        intent.putExtra("ivr_id", ivr.ivrId)
        startActivity(intent)
    }

    /**
     * With fewer than two languages there is nothing to switch to, so only an informational dialog
     * opens.
     */
    private fun showLanguageDialog() {
        if (languages.size < 2) {
            val builder = AlertDialog.Builder(this, R.style.MyDialog)
            builder.setTitle(R.string.No_languages_available).setNegativeButton(R.string.Cancel) { _, _ -> }
            builder.show()
            return
        }

        val items = AppHelper.buildFormattedLabels(languages)
        val builder = AlertDialog.Builder(this, R.style.MyDialog)
        // A new choice closes the statistic for the old language, fetches the source in the new
        // one and re-prepares statistics. Because the deferreds are already complete, the same
        // currentStatistic is reused.
        builder.setTitle(R.string.Select_Language).setSingleChoiceItems(items, languageIndex) { dialog, which ->
            lifecycleScope.launch {
                dialog.dismiss()
                languageIndex = which
                language = languages[which].code
                showLoading()
                finishStatistic()
                saveStatistic(ivrId)
                viewModel.fetchIvrSource(ivrId, language)
                prepareStatistic()
            }
        }.setNegativeButton(R.string.Cancel) { _, _ -> }
        builder.show()
    }

    /**
     * The loading dialog stays up until onResponse dismisses it.
     */
    private fun sendRegistration() {
        loadingDialog = LoadingDialogFragment()
        val bundle = Bundle()
        bundle.putString("extra_title", getString(R.string.Sending))
        loadingDialog?.arguments = bundle

        loadingDialog?.show(supportFragmentManager, "ProgressDialogFragment")

        RegistrationHelper.getInstance().submitRegistration(this, ivrId, registrationJson)
    }

    /**
     * The bitmap may be null when baseLayout has no child; it is still passed to the share helper.
     */
    private fun shareScreenshot() {
        val bitmap: Bitmap? = capture()

        AppHelper.shareStoreLinksImage(this, bitmap)
    }

    /**
     * Draws baseLayout's background and then its first child into an ARGB_8888 bitmap sized to
     * that child. It returns null when the layout has no child.
     */
    private fun capture(): Bitmap? {
        var bitmap: Bitmap?

        val vg = this.findViewById<ViewGroup>(R.id.baseLayout)
        if (vg.childCount > 0) {
            var v1: View? = vg.getChildAt(0)
            val bg = vg.background
            if (v1 != null) {
                val height = v1.height
                val width = v1.width
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // The background is stretched to the child's size so it fills the whole bitmap
                // behind the child.
                bg?.setBounds(0, 0, width, height)
                bg?.draw(canvas)

                v1.draw(canvas)
            } else {
                return null
            }
        } else {
            return null
        }
        return bitmap
    }

    // Picks the number to dial and the real number used by the call button
    private fun initCallNumber() {
        // The first listed number is also what gets logged in the call history at the end.
        var firstNumber = ""
        try {
            val numbers = ivr.realNumber
            val realNumbers = ivr.shadowNumber
            if (numbers.isNotEmpty()) {
                var index = 0
                firstNumber = numbers[0]
                // Example: numbers ["A","B"] with realNumber "B" gives index 1, so phoneNumber is
                // shadowNumber[1]. With no match, index 0 is used.
                if (realNumber != "fromApp") {
                    for (i in numbers.indices) {
                        if (numbers[i] == realNumber) {
                            index = i
                            break
                        }
                    }
                    if (realNumbers.isNotEmpty()) {
                        phoneNumber = realNumbers[index]
                    }
                } else if (starNumberSupporting) {
                    phoneNumber = firstNumber
                } else if (realNumbers.isNotEmpty()) {
                    phoneNumber = realNumbers[0]
                }
            } else {
                firstNumber = ""
            }
        } catch (e: JSONException) {
            DebugLog.log("firstRealNumb error", "getAllIVRsListAndInit " + e.message)
        }
        // A call-log entry is added only when the IVR has at least one number; it carries the
        // IVR's localized name.
        if (firstNumber != "") {
            CallLogManager.getInstance().addCallLogEntry(this, firstNumber, 0L, 2, LocalizationKt.localizedText(ivr.name), 0)
        }
    }

    /**
     * Pops back to and including the oldest entry, which clears the whole back stack in one call.
     */
    private fun popFragmentBackStack() {
        val fm: FragmentManager = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Bound after each source load; close finishes the activity and the menu opens the bottom
     * sheet.
     */
    private fun bindCloseButtons() {
        closeText!!.setOnClickListener{ onClose()}
        menuImage!!.setOnClickListener { onMenuClick() }
    }

    private fun onClose() {
        finish()
    }

    /**
     * Every color defaults to white and default_time to 10 seconds. The corner radius is converted
     * from dp once, here.
     */
    private fun applyCountdownOptions(response: JSONObject) {
        hideWhenClosed = response.optInt("hide_when_closed", 0) == 1
        backgroundColor = AppHelper.parseColor(response.optString("bg_color", "#FFFFFF"))
        buttonColor = AppHelper.parseColor(response.optString("button_color", "#FFFFFF"))
        val buttonIconColor = AppHelper.parseColor(response.optString("button_icon_color", "#FFFFFF"))
        // The radius is given in dp in the config; for example, 8 becomes 8 dp in pixels for the
        // GradientDrawable below.
        val buttonRadius = AppHelper.dpToPx(response.optInt("button_corner_radius", 0))
        val timerTextColor = AppHelper.parseColor(response.optString("timer_text_color", "#FFFFFF"))
        val timerPassed = AppHelper.parseColor(response.optString("timer_passed_color", "#FFFFFF"))
        val timerRemaining = AppHelper.parseColor(response.optString("timer_remaining_color", "#FFFFFF"))
        defaultTime = response.optInt("default_time", 10)
        starNumberSupporting = response.optInt("star_number_supporting", 0) == 1

        countDownLayout!!.setBackgroundColor(backgroundColor)
        // One drawable is shared as the background of both buttons, so both get the same color and
        // radius.
        val buttonShape = GradientDrawable()
        buttonShape.cornerRadius = buttonRadius.toFloat()
        buttonShape.setColor(buttonColor)
        callButton!!.background = buttonShape
        stayButton!!.background = buttonShape

        callButton!!.setColorFilter(buttonIconColor)

        stayButton!!.setColorFilter(buttonIconColor)

        callButton!!.setOnClickListener{ onCallButtonClick()}
        stayButton!!.setOnClickListener{ onStayButtonClick()}

        closeText!!.setTextColor(buttonColor)
        menuImage!!.setColorFilter(buttonColor)

        timeoutText!!.setTextColor(timerTextColor)
        backProgressBar!!.progressDrawable.setColorFilter(timerPassed, PorterDuff.Mode.SRC_ATOP)
        // The back bar shows the passed colour at progress 1, behind the remaining bar.
        backProgressBar!!.progress = 1

        progressBar!!.progressDrawable.setColorFilter(timerRemaining, PorterDuff.Mode.SRC_ATOP)
        // With max equal to the seconds, each tick's decrement of defaultTime removes one step.
        // For example, 10 seconds gives ten steps.
        progressBar!!.max = defaultTime
        progressBar!!.progress = defaultTime
    }

    /**
     * Only the first entry whose id equals the SIM's operator (UserSession.simOperator) is applied; the loop stops
     * after it.
     */
    private fun applyOperatorInfo(mobileArray: JSONArray) {
        for (index in 0 until mobileArray.length()) {
            val jsonOperator = mobileArray.optJSONObject(index) ?: continue
            // A missing id defaults to "-1", and the entry is applied only if that equals
            // UserSession.simOperator.
            val iddd = jsonOperator.optString("id", "-1")
            if (iddd == UserSession.simOperator) {
                val text = jsonOperator.optString("text", "")
                val textColor = AppHelper.parseColor(jsonOperator.optString("text_color", ""))
                val logo = jsonOperator.optString("logo", "")
                val logoPosition = jsonOperator.optString("logo_position", "left")
                val close_button_color = AppHelper.parseColor(jsonOperator.optString("close_button_color", ""))
                val bg_color = AppHelper.parseColor(jsonOperator.optString("bg_color", ""))

                operatorText!!.text = text
                operatorText!!.setTextColor(textColor)

                // The logo path is appended to the base url of the server index stored in
                // preferences.
                ImageLoader.getInstance().loadImage(MainRepository.baseUrls[PreferenceHelper.getServerIndex(sharedPrefs)] + logo, operatorImage)

                closeOperatorImage!!.setOnClickListener{ onOperatorCloseClick()}

                // For "right", the constraints are rewired so the text starts at the parent's
                // start, the logo ends at the parent's end, and the two are chained to each other;
                // any other value keeps the layout's default.
                if (logoPosition == "right") {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(operatorViewsLayout)
                    constraintSet.clear(operatorText!!.id, ConstraintSet.END)
                    constraintSet.clear(operatorText!!.id, ConstraintSet.START)
                    constraintSet.clear(operatorImage!!.id, ConstraintSet.END)
                    constraintSet.clear(operatorImage!!.id, ConstraintSet.START)
                    constraintSet.connect(operatorImage!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintSet.connect(operatorText!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(operatorImage!!.id, ConstraintSet.START, operatorText!!.id, ConstraintSet.END)
                    constraintSet.connect(operatorText!!.id, ConstraintSet.END, operatorImage!!.id, ConstraintSet.START)
                    constraintSet.applyTo(operatorViewsLayout)
                }

                closeOperatorImage!!.setColorFilter(close_button_color)
                poweredByLayout!!.setBackgroundColor(bg_color)
                poweredByLayout!!.visibility = View.VISIBLE
                break
            }
        }
    }

    /**
     * Runs after sign-in (request 1027): only the first queued registration is opened, and the
     * queue is then emptied.
     */
    private fun processPendingRegistrations() {
        if (pendingRegistrations.size > 0) {
            val args = pendingRegistrations[0]
            val listener = args.listener
            val requestCode = args.type
            val register_code = args.mode
            val ivrId = args.ivrId
            val json = args.json
            openRegistration(listener, requestCode, register_code, ivrId, json)
            pendingRegistrations.clear()
        }
    }

    /**
     * Matches are collected first and removed afterwards, so ivrActions is not modified while it
     * is being iterated.
     */
    private fun removeActionsOfType(intent: Intent?, actionClass: Class<*>) {
        val actions = ArrayList<BrowserAction>()
        for (i in ivrActions.indices) {
            val action = ivrActions[i]
            if (actionClass.isInstance(action)) {
                actions.add(action)
            }
        }
        for (action in actions) {
            ivrActions.remove(action)

            // A removed action is relaunched only when the result carries 1 under this key. A
            // missing extra defaults to 2, and a null intent gives null, so neither relaunches.
            if (intent?.getIntExtra("signinactivity.back.type", 2) == 1) {
                action.launch(this)
            }
        }
    }

    /**
     * Restores, resumes and starts tracking the current statistic, each call waiting for the
     * deferreds.
     */
    private fun prepareStatistic() {
        lifecycleScope.launch {
            statisticsManager.await().restoreStatistic(currentStatistic.await().id)
            statisticsManager.await().resumeStatistic(currentStatistic.await())
            statisticsManager.await().startTracking(currentStatistic.await())
        }
    }

    /**
     * Must run after statisticsManager completes and after language is set, since the statistic
     * starts with that language.
     */
    private suspend fun createNewStatistic() {
        currentStatistic.complete(statisticsManager.await().getCurrentStatistic(ivrId))
        statisticsManager.await().startStatistic(ivrId, language, currentStatistic.await())
    }

    /**
     * Does nothing while paused. The timer must already exist, which startIvr guarantees for type
     * "3".
     */
    private fun startBackTimer() {
        if (resumed) {
            cancelBackTimer!!.start()
        }
    }

    /**
     * No-op when no back timer is running, so the visibility change happens once per countdown.
     */
    private fun cancelBackCounter() {
        if (cancelBackTimer != null) {
            cancelBackTimer!!.cancel()
            cancelBackTimer = null
            if (hideWhenClosed) {
                timeoutLayout!!.visibility = View.GONE
            } else {
                stayButton!!.visibility = View.GONE
                progressLayout!!.visibility = View.GONE
            }
        }
    }

    private fun cancelExitTimer() {
        if (exitTimer != null) {
            exitTimer!!.cancel()
            exitTimer = null
        }
    }

    /**
     * Called only right after exitTimer is created in onCreate.
     */
    private fun startExitTimer() {
        exitTimer!!.start()
    }

    /**
     * Without countdown_options the defaults remain, including defaultTime 0. The timeout layout
     * shows and the call number is resolved either way.
     */
    private fun showCountdown() {
        val countdownOptions = ivrConfig?.optJSONObject("countdown_options")
        if (countdownOptions != null) {
            applyCountdownOptions(countdownOptions)
        }
        timeoutLayout!!.visibility = View.VISIBLE
        initCallNumber()
    }

    /**
     * A non-empty internal_url skips the IVR entirely: it is opened as a link and the
     * activity closes.
     */
    private fun startIvr() {
        val internal = ivrConfig!!.optString("internal_url", "")
        if (internal == "") {
            // Type "3" starts a back timer of defaultTime+1 seconds (default_time 10 gives 11,000
            // ms, 1,000 ms ticks). Type "4" shows the countdown without the stay and progress
            // views and without a timer. Any other value, including the default "2", dials at
            // once.
            when (ivrConfig!!.optString("type", "2")) {
                "3" -> { showCountdown(); cancelBackTimer = BackCountdownTimer((defaultTime + 1) * 1000L, 1000); startBackTimer() }
                "4" -> { showCountdown(); stayButton!!.visibility = View.GONE; progressLayout!!.visibility = View.GONE }
                else -> { initCallNumber(); callRealNumber() }
            }
            // In all three cases the operator banner is applied and the page fragment is shown.
            val mobileArray = ivrConfig?.optJSONArray("mobile_operators")
            if (mobileArray != null && mobileArray.length() > 0) {
                applyOperatorInfo(mobileArray)
            }

            showFragment()
        } else {
            ClipboardHelper.getInstance().copy(this, internal, 0)
            finish()
        }
    }

    /**
     * Uses the colors current at this point: white and primary from onExtraReady, unless countdown
     * options replaced them.
     */
    private fun showFragment() {
        screenFragment = ScreenFragment.newInstance(ivrArray, backgroundColor, buttonColor)
        FragmentTransactor.getInstance().replaceFragment(supportFragmentManager, screenFragment, R.id.baseRelativeLayout, false)
    }

    /**
     * Re-reads registrationJson from the config on each call. It returns true when registration is
     * required, either opened now or queued behind sign-in with request 1027, so the caller must
     * not continue.
     */
    private fun startCheck(listener: ActionHost, requestCode: Int, register_code: Int, type: Int): Boolean {
        registrationJson = ivrConfig?.optJSONObject("registration") ?: JSONObject()
        if (RegistrationHelper.getInstance().shouldShowRegistration(registrationJson, type)) {
            if (UserSession.isSignedIn(MyApplication.getAppContext())) {
                openRegistration(listener, requestCode, register_code, ivr.ivrId, registrationJson)
            } else {
                pendingRegistrations.add(RegistrationHelper.RegistrationArgs(listener, requestCode, register_code, ivr.ivrId, registrationJson))
                AppHelper.openSignInForResult(this, 1027)
            }
            return true
        }
        return false
    }

    private fun registerOrWait(listener: ActionHost, requestCode: Int, register_code: Int, type: Int) {
        if (!startCheck(listener, requestCode, register_code, type)) {
            listener.onToggle(requestCode, true)
        }
    }

    /**
     * When registration is required, startIvr is not called here; onToggle with request code 1 is
     * where the IVR then starts.
     */
    private fun startAfterRegistrationCheck(listener: ActionHost, requestCode: Int, register_code: Int, type: Int) {
        if (!startCheck(listener, requestCode, register_code, type)) {
            startIvr()
        }
    }

    /**
     * Relaunches with the same intent, so the same IVR id and real-number extras load again.
     */
    private fun restartActivity() {
        finish()
        val intent = intent
        startActivity(intent)
    }

    /**
     * password_required "1" opens the password dialog against the view model's base url plus
     * CheckPassword, and onResult continues from there. Otherwise it goes straight to the
     * registration check.
     */
    private fun checkPasswordAndStart() {
        if (ivrConfig?.optString("password_required", "0") == "1") {
            showPasswordDialog(this, viewModel.baseUrl + "CheckPassword")
        } else {
            startAfterRegistrationCheck(this, 1, 2, 1)
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult under code 22.
     */
    private fun requestContactPermissions() {
        val permissions = DialerPermissions.getInstance()
        permissions.requestPermissions(this, 22,
                PermissionRequest(Manifest.permission.WRITE_CONTACTS, "needed"),
                PermissionRequest(Manifest.permission.READ_CONTACTS, "needed"))
    }

    /**
     * The dialog receives the IVR id and the check url through its arguments bundle.
     */
    fun showPasswordDialog(callback: PasswordDialog.PasswordCallback, url: String) {
        val passwordDialog = PasswordDialog.newInstance(callback)
        val bundle = Bundle()
        bundle.putString("com.renmera.phoneivr.password.ivr.id", ivrId)
        bundle.putString("com.renmera.phoneivr.password.check.url", url)
        passwordDialog.arguments = bundle
        passwordDialog.show(supportFragmentManager, "DialogFragment")
    }

    /**
     * The source has arrived, so the automatic exit call is cancelled first. Colors reset to their
     * defaults on every load. When ivrExtra is empty, no config is stored and nothing further
     * starts.
     */
    private suspend fun onExtraReady(source: IvrSource) {
        cancelExitTimer()
        statisticsManager.await().setViewId(source.ivrExtra.optString("view_id"), currentStatistic.await())

        ivrArray = JSONArray()
        ivrArray!!.put(source.ivrSource)
        backgroundColor = Color.WHITE
        buttonColor = ContextCompat.getColor(this, R.color.primary)

        countDownLayout!!.visibility = View.VISIBLE
        loadingProgress!!.visibility = View.GONE

        if (source.ivrExtra.length() > 0) {
            ivrConfig = source.ivrExtra
            checkPasswordAndStart()
        }
        bindCloseButtons()
    }

    /**
     * Each tick shows the whole seconds left and decrements defaultTime to shrink the bar. At the
     * end it shows 0 and dials phoneNumber. With default_time 10, the label counts down over 11
     * seconds.
     */
    private inner class BackCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            timeoutText!!.text = "0"
            progressBar!!.progress = --defaultTime
            callRealNumber()
        }

        override fun onTick(millisUntilFinished: Long) {
            timeoutText!!.text = "" + (millisUntilFinished / 1000).toInt()
            progressBar!!.progress = --defaultTime
        }
    }

    /**
     * Ticks do nothing. Unless cancelled by onExtraReady or onStop, it dials realNumber through
     * the application context and closes the page.
     */
    private inner class ExitCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            AppHelper.makeCall(applicationContext, realNumber)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    companion object
}
