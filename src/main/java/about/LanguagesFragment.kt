/*
 * Shows the available languages in a list, marks the one now in use and scrolls to it. Picking a
 * different language saves it and restarts the main activity. The list comes from the
 * activity-scoped `IvrViewModel`'s `phoneNumbers` flow, and each emission is mapped into
 * `LanguageItem` entries for the adapter. The fragment's own view model supplies only the title.
 */
package about

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.base2.getText2
import app.binding.RecyclerListBinding
import app.helper.FragmentUtilsKt.startMainActivity
import app.helpers.LocaleUtils
import app.evtevo.LayoutFragment
import app.main.IvrViewModel
import app.util.ViewLayoutKt
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.flowOf
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LanguagesFragment :
    LayoutFragment(R.layout.languages_fragment) {

    /**
     * Scoped to this fragment and returned by `getUiState`, so it provides only the title state.
     */
    private val languagesViewModel: LanguagesViewModel by viewModels()

    /**
     * Shared with the hosting activity, so the language list comes from state that lives beyond
     * this fragment.
     */
    private val settingsViewModel: IvrViewModel by activityViewModels()

    override fun getUiState(): LanguagesViewModel = languagesViewModel

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerListBinding.bind((view.findViewById(R.id.list)))
        // Picking the language already in use does nothing. Any other choice is saved before the
        // restart, so the new activity starts with that language.
        val languageAdapter = LanguageAdapter { newLanguage ->
            if (LocaleUtils.currentLanguage != newLanguage) {
                LocaleUtils.saveLanguage(newLanguage)
                startMainActivity(this)
            }
        }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = languageAdapter
        binding.recyclerView.layoutManager = layoutManager

        // Each emission rebuilds and resubmits the whole list while the view lifecycle is at least
        // CREATED.
        settingsViewModel.phoneNumbers.collectWithLifecycle(
            viewLifecycleOwner, Lifecycle.State.CREATED
        ) { languages ->
            val mappedLanguages = languages.map { language ->
                LanguageAdapter.LanguageItem(
                    language.name,
                    LocaleUtils.currentLanguage == language.name
                )
            }

            // An item is flagged selected when its name equals the current language, so with
            // current "fr" only the "fr" entry is marked.
            languageAdapter.submitLanguages(mappedLanguages)
            val currentLang = languages.find { it.name == LocaleUtils.currentLanguage }
            // If the current language is not in the list, the view keeps its scroll position.
            if (currentLang != null) {
                val position = languages.indexOf(currentLang)
                // Wait for layout before scrolling
                suspendCoroutineUninterceptedOrReturn { ViewLayoutKt.awaitPost(binding.recyclerView, it) }
                // An offset of 0 aligns the current language's row with the top edge of the list.
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    class LanguagesViewModel(app: Application) : AndroidViewModel(app), ObservableState {

        override val titleText = flowOf(getText2(R.string.Select_Language))
    }

}
