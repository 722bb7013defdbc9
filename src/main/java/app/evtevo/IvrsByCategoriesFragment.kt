/*
 * Shows a list of IVR entries sorted into sections. It reads the section type from the fragment
 * arguments and feeds the matching map flow from the activity-scoped IvrViewModel into a
 * CategoriesAdapter. Tapping a section name replaces the root fragment with a CategoryFragment for
 * it, and link taps open the URI in a browser. Create it through newInstance, because
 * onViewCreated calls requireArguments.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.helper.BrowserLauncherKt.openBrowser
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class IvrsByCategoriesFragment :
    LayoutFragment(R.layout.ivrs_by_categories_fragment) {

    companion object {

        private const val CATEGORIES_TYPE_KEY = "categories_type_key"

        /**
         * The type is kept in the arguments bundle, so it is restored when the fragment is
         * recreated; for example, newInstance(2) later selects the group map.
         */
        fun newInstance(categoriesType: Int): IvrsByCategoriesFragment {
            val categoryFragment = IvrsByCategoriesFragment()
            categoryFragment.arguments = bundleOf(
                CATEGORIES_TYPE_KEY to categoriesType
            )
            return categoryFragment
        }
    }

    private val categoriesViewModel: CategoriesViewModel by viewModels()

    /**
     * Scoped to the activity, so every instance of this fragment reads the same IVR maps.
     */
    private val ivrsViewModel: IvrViewModel by activityViewModels()

    override fun getUiState(): CategoriesViewModel = categoriesViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no arguments were set. getInt returns 0 when the key is
        // missing, and 0 selects the category map.
        val categoriesType =
            requireArguments().getInt(CATEGORIES_TYPE_KEY)
        val listView: RecyclerView = view.findViewById(R.id.ivrs_by_categories)
        val categoriesAdapter = CategoriesAdapter(
            { categoryName ->
                replaceRootFragment(CategoryFragment.create(categoryName))
            },
            { uri ->
                openBrowser(requireContext(), uri.toString())
            },
        )
        listView.adapter = categoriesAdapter
        // Type 2 lists the IVRs by group, any other type by category
        val categoryFlow = if (categoriesType == 2) {
            ivrsViewModel.ivrMapByGroup
        } else {
            ivrsViewModel.ivrMapByCategory
        }
        // Each emitted map is passed whole to submitCategories. Passing viewLifecycleOwner ties
        // collection to the fragment's view rather than to the fragment itself.
        categoryFlow.collectWithLifecycle(
            viewLifecycleOwner, Lifecycle.State.CREATED
        ) { categoryMap ->
            categoriesAdapter.submitCategories(categoryMap)
        }
    }


    class CategoriesViewModel : ViewModel(), ObservableState {

        /**
         * Nothing in this class changes this flow, so isFocused stays false for the life of the
         * view model.
         */
        private val isLoading = MutableStateFlow(false)

        override val isFocused: StateFlow<Boolean>
            get() = isLoading

    }

}
