/*
 * Shows a fixed two-entry list and, when the user taps an entry not marked current, calls
 * deleteIvr with that entry's id behind a progress dialog and then starts the main activity. The
 * fragment-scoped SelectProviderViewModel only supplies the title through ObservableState, which
 * LayoutFragment receives from getUiState. IvrViewModel is obtained with activityViewModels, so
 * this screen works on the same instance as other fragments of the host activity.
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
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.getText2
import app.binding.RecyclerListBinding
import app.helper.showProgressDialog
import app.helper.FragmentUtilsKt.startMainActivity
import app.evtevo.LayoutFragment
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SelectProviderFragment : LayoutFragment(R.layout.select_provider_fragment) {

    /**
     * Carries only the screen title; getText2 is called once when the ViewModel is created, so the
     * flow keeps that text for the ViewModel's lifetime.
     */
    class SelectProviderViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        private val title = MutableStateFlow(getText2(R.string.Select_Provider))

        override val titleText get() = title
    }

    private val providerModelLazy by viewModels<SelectProviderViewModel>()
    private val repositoryLazy by activityViewModels<IvrViewModel>()

    override fun getUiState() = providerModelLazy

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerListBinding.bind(view.findViewById(R.id.list))
        // Tapping the entry already marked current does nothing; only the other entry starts the
        // delete-then-restart sequence.
        val listener: (ProviderAdapter.ProviderItem) -> Unit = { provider ->
            if (!provider.isCurrent) {
                // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                // destroyed, in which case startMainActivity is never reached.
                lifecycleScope.launch {
                    val dialog = showProgressDialog()
                    try {
                        repositoryLazy.deleteIvr(provider.id)
                    } finally {
                        // The dialog is dismissed once deleteIvr ends, even if it throws or is
                        // cancelled; if it throws, the restart is skipped.
                        dialog.dismiss()
                    }
                    // Reached only when deleteIvr returned normally.
                    startMainActivity(this@SelectProviderFragment)
                }
            }
        }
        // getIvrCount() is read once per entry while the list is built, so a count of 1 marks only
        // Production as current, and any count other than 0 or 1 marks neither entry, leaving both
        // tappable.
        val adapter = ProviderAdapter(listener)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        // The item whose id matches the current selection is marked as current
        adapter.submitProviders(
            listOf(
                ProviderAdapter.ProviderItem(
                    "Development",
                    0,
                    repositoryLazy.getIvrCount() == 0
                ),
                ProviderAdapter.ProviderItem(
                    "Production",
                    1,
                    repositoryLazy.getIvrCount() == 1
                )
            )
        )
    }

}
