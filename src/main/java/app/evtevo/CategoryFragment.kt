/*
 * Shows the IVR entries of one category in a 4-column grid, and tapping an entry opens its URL in
 * the browser. The category id comes from the fragment arguments and picks the data source.
 * "popular", "emergency" and "sme" have their own filtering, and any other id is looked up through
 * the shared model. Each source is a flow from the activity-scoped model, collected while the view
 * lifecycle is at least CREATED. Each update pushes the list into the adapter and writes the title
 * into this fragment's own view model.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.helper.LocalizationKt.localizedText
import app.helper.BrowserLauncherKt.openBrowser
import app.helpers.UserSession
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class CategoryFragment : LayoutFragment(R.layout.category_fragment) {
    /**
     * Fragment-scoped, so the title and flag state belong to this fragment instance alone.
     */
    private val categoryViewModel: CategoryViewModel by viewModels<CategoryViewModel>()
    override fun getUiState(): CategoryViewModel = categoryViewModel

    /**
     * Activity-scoped, so the IVR lists and settings are shared with the other fragments of the
     * same activity.
     */
    private val sharedModel: IvrViewModel by activityViewModels()


    /**
     * Holds the title and flag as StateFlows. The title stays empty until one of the collectors
     * below sets it.
     */
    class CategoryViewModel() : ViewModel(), ObservableState {
        override val titleText = MutableStateFlow<CharSequence>("")
        override val isFocused = MutableStateFlow(true)
    }

    companion object {
        /**
         * The argument keys written here must match the ones read in onViewCreated. A missing
         * "show_title" there defaults to true.
         */
        fun create(
            categoryId: String,
            showTitle: Boolean = true
        ): CategoryFragment {
            return CategoryFragment().apply {
                arguments = bundleOf(
                    "category_id_key" to categoryId,
                    "show_title" to showTitle
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A missing id throws IllegalStateException, so instances should be built through create.
        val categoryId = requireArguments()
            .getString("category_id_key")
            ?: error("no category id")
        val showTitle = requireArguments()
            .getBoolean("show_title", true)

        val recyclerView = view.findViewById<RecyclerView>(R.id.ivr_list)
        val ivrAdapter =
            IvrAdapter2 { url ->
                openBrowser(requireContext(), url)
            }

        recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = ivrAdapter
        }

        // The "show_title" argument is stored into isFocused as given.
        getUiState().isFocused.value = showTitle
        when (categoryId) {
            "popular" -> {
                // Keeps only IVRs of the session's country and keys them by ivrId. With duplicate
                // ids the last one wins. The result is paired with the latest settings, so a
                // change to either flow re-runs the block.
                sharedModel.ivrList
                    .map { ivrs ->
                        ivrs
                            .filter { it.countryIso == UserSession.countryIso }
                            .associateBy { it.ivrId }
                    }.combine(sharedModel.ivrSettings, ::Pair)
                    .collectWithLifecycle(
                        viewLifecycleOwner,
                        Lifecycle.State.CREATED
                    ) { (ivrMap, settings) ->

                        val orderedIds = settings.topIvrIds
                        // filterKeys keeps the insertion order of ivrList, so the list follows
                        // ivrList order rather than the order of topIvrIds. Ids with no IVR in
                        // this country are simply absent.
                        val mostPopularIvrs = ivrMap.filterKeys { it in orderedIds }.values.toList()

                        ivrAdapter.submitIvrs(mostPopularIvrs)
                        getUiState().apply {
                            titleText.value = this@CategoryFragment.getString(R.string.popular)
                        }
                    }
            }

            "emergency" -> {
                // Same country map as "popular". Here the ids are sorted by sortOrder first, then
                // distinct keeps each id's first occurrence. For example, entries (b,2), (a,1),
                // (b,3) become a, b. Ids missing from the map are dropped by mapNotNull.
                sharedModel.ivrList
                    .map { ivrs ->
                        ivrs.filter { it.countryIso == UserSession.countryIso }
                            .associateBy { it.ivrId }
                    }.combine(sharedModel.ivrSettings, ::Pair)
                    .collectWithLifecycle(
                        viewLifecycleOwner,
                        Lifecycle.State.CREATED
                    ) { (ivrMap, settings) ->

                        val emergencyIds = settings.emergencyIvrs
                            .sortedBy { it.sortOrder }
                            .map { it.ivrId }

                        // keep the configured sort order
                        val emergencyIvrs = emergencyIds.distinct().mapNotNull { ivrMap[it] }

                        ivrAdapter.submitIvrs(emergencyIvrs)
                        getUiState().apply {
                            titleText.value = this@CategoryFragment.getString(R.string.emergency)
                        }
                    }
            }
            "sme" -> {
                // This branch has no settings lookup. It is only the country filter over
                // categoryIvrList, in its given order.
                sharedModel.categoryIvrList
                    .map { ivrs -> ivrs.filter { it.countryIso == UserSession.countryIso } }
                    .collectWithLifecycle(
                        viewLifecycleOwner,
                        Lifecycle.State.CREATED
                    ) { smeList ->
                        ivrAdapter.submitIvrs(smeList)

                        getUiState().apply {
                            titleText.value = this@CategoryFragment.getString(R.string.SMEs)
                        }
                    }
            }
            else -> {
                // The list and the title are collected separately, so either one can update
                // without the other.
                sharedModel.ivrsByCategory(categoryId)
                    .collectWithLifecycle(
                        viewLifecycleOwner,
                        Lifecycle.State.CREATED
                    ) { ivrs ->
                        ivrAdapter.submitIvrs(ivrs)
                    }

                // Entries in categories may be null, which is why the safe call is used. If no
                // category matches or it has no name, the title becomes an empty string.
                sharedModel.categories
                    .map { it.firstOrNull { c -> c?.categoryId == categoryId } }

                    .collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { cat ->
                        getUiState().titleText.value = cat?.name?.let { localizedText(it) }.orEmpty()
                    }


            }
        }
    }
}
