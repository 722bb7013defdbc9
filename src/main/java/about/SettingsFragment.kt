/*
 * Builds the settings screen: binds its views, shows the current language name, shows or hides the
 * provider entry according to UserSession, and routes each tap to a handler. Language, provider
 * and assistant taps replace this fragment with the matching screen. Clear-cache asks for
 * confirmation, then refetches IVRs through the activity-shared IvrViewModel behind a progress
 * dialog and makes MainFragment the top screen. The phone-handler entry sets the stored
 * default-handler-asked flag to false through SettingsViewModel and pops this fragment.
 */
package about

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.base2.getText2
import app.base2.makeTop
import app.base2.popBackStackFragment
import app.binding.SettingsBinding2
import app.helper.showConfirmationBottomSheet
import app.helper.showProgressDialog
import app.helpers.LocaleUtils
import app.helpers.UserSession
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import com.renmera.phoneivr.helpers.PreferenceHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsFragment : LayoutFragment(R.layout.settings_fragment, true) {

    /**
     * Besides the title, holds the preferences obtained once at construction, which setFlag writes
     * to.
     */
    class SettingsViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        private val prefs = PreferenceHelper.getPreferences(app)
        private val title = MutableStateFlow(getText2(R.string.Settings))

        override val titleText get() = title

        /**
         * resetApp is the caller here and always passes false.
         */
        fun setFlag(flag: Boolean) {
            PreferenceHelper.setDefaultHandlerAsked(prefs, flag)
        }
    }

    private val settingsModelLazy by viewModels<SettingsViewModel>()

    private val repositoryLazy by activityViewModels<IvrViewModel>()

    override fun getUiState() = settingsModelLazy

    /**
     * Each of these handlers takes a View so it can be passed as a method reference to
     * setOnClickListener in onViewCreated.
     */
    private fun openHelpScreen(view: View) {
        replaceFragment(CallAssistantFragment())
    }

    private fun onLogoutClick(view: View) {
        resetApp()
    }

    /**
     * The flag is written before the fragment is popped, so the preference already holds false
     * once this screen leaves the back stack.
     */
    private fun resetApp() {
        getUiState().setFlag(false)
        popBackStackFragment()
    }

    private fun openFirstPage(view: View) {
        replaceFragment(LanguagesFragment())
    }

    private fun openSelectProvider(view: View) {
        replaceFragment(SelectProviderFragment())
    }

    /**
     * The trailing lambda is the callback handed to showConfirmationBottomSheet together with the
     * Cancel and Yes labels; nothing is refetched until it runs.
     */
    private fun confirmClearCache(view: View) {
        showConfirmationBottomSheet(
            getText(R.string.Clear_Cache), getText(R.string.are_you_sure_you_want_to_clear_cache),
            getText(R.string.Cancel), getText(R.string.Yes)
        ) {
            lifecycleScope.launch {
                val dialog = showProgressDialog()
                // No try/finally here: if fetchIvrs throws, the dismiss and makeTop calls below
                // are skipped.
                repositoryLazy.fetchIvrs()
                dialog.dismiss()
                makeTop(MainFragment())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SettingsBinding2.bind(view.findViewById(R.id.settings_page))
        binding.languageNameText.text = LocaleUtils.getLanguageName(LocaleUtils.currentLanguage)
        binding.languageClickView.setOnClickListener(this::openFirstPage)
        // Visibility is decided once per view creation; a later change to
        // UserSession.isShowSelectProvider shows up only when the view is rebuilt.
        binding.selectProviderText.setVisibility(if (UserSession.isShowSelectProvider) View.VISIBLE else View.GONE)
        binding.selectProviderText.setOnClickListener(this::openSelectProvider)
        binding.clearCacheText.setOnClickListener(this::confirmClearCache)
        binding.callAssistantText.setOnClickListener(this::openHelpScreen)
        // The phone-handler entry is wired to onLogoutClick, which resets the stored flag and
        // leaves this screen.
        binding.phoneHandlerText.setOnClickListener(this::onLogoutClick)
    }
}
