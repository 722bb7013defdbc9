/*
 * Builds a home screen with three horizontal IVR rows (emergency, popular, eshop) and a horizontal
 * row of category groups. In onViewCreated each row header gets a click that opens a category
 * screen, and each row's adapter opens the browser for a tapped IVR. Four flows from the
 * activity-scoped IvrViewModel are merged by combine into one HomePageData. Each emission
 * re-filters the data, hides rows that end up empty and submits the lists to the adapters, with
 * IvrsMapFlow turning the IVR list into an id map for lookups.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.base2.collectInLifecycle
import app.helper.BrowserLauncherKt.openBrowser
import app.main.IvrViewModel
import app.model.Category
import app.model.HomeData
import app.model.Ivr
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class IvrsAllFragment : LayoutFragment(R.layout.ivrs_all_fragment, true) {
    /**
     * Field order matches the order of combine's flow arguments, so ::HomePageData can be passed
     * to combine and the collector lambda can destructure it in that same order.
     */
    data class HomePageData(
        val ivrsById: Map<String, Ivr>,
        val homeData: HomeData,
        val eshopIvrList: List<Ivr>,
        val ivrsByCategory: Map<Category?, List<Ivr>>
    )

    /**
     * Scoped to the host activity, so this fragment reads the same IvrViewModel instance as the
     * activity, unlike ivrsViewModel, which is scoped to this fragment.
     */
    private val homeViewModel by activityViewModels<IvrViewModel>()


    // Turns each emitted IVR list into a map keyed by IVR id.
    class IvrsMapFlow(
        private val originalFlow: Flow<List<Ivr>>
    ) : Flow<Map<String, Ivr>> {

        /**
         * Each collect of this flow collects originalFlow again and wraps the collector, so every
         * emitted list reaches downstream as a map.
         */
        override suspend fun collect(collector: FlowCollector<Map<String, Ivr>>) {
            originalFlow.collect(IvrsMapEmitter(collector))
        }

        private class IvrsMapEmitter(
            private val downstream: FlowCollector<Map<String, Ivr>>
        ) : FlowCollector<List<Ivr>> {

            override suspend fun emit(value: List<Ivr>) {
                // associateBy keeps the last IVR for a repeated id, e.g. [A(id 1), B(id 1)] gives
                // {1: B}; an empty list gives an empty map, and iteration follows the list order.
                val ivrsMap = value.associateBy { it.ivrId }
                downstream.emit(ivrsMap)
            }
        }
    }


    private val ivrsViewModel by viewModels<IvrsAllViewModel>()

    private fun onEmergencyClick(view: View) = replaceRootFragment(CategoryFragment.create("emergency"))

    private fun onPopularClick(view: View) = replaceRootFragment(CategoryFragment.create("popular"))

    /**
     * The eshop header opens the category with id "sme".
     */
    private fun onEshopClick(view: View) {
        replaceRootFragment(CategoryFragment.create("sme"))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emergency = view.findViewById<View>(
            R.id.emergency
        )
        val emergencyIvrsListView = view.findViewById<RecyclerView>(
            R.id.emergency_ivr_list
        )
        val emergencyGroup = view.findViewById<Group>(
            R.id.emergency_group
        )
        val emergencyCategoryAdapter = IvrListAdapter { openBrowser(requireContext(), it) }
        emergency.setOnClickListener(::onEmergencyClick)
        emergencyIvrsListView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        emergencyIvrsListView.adapter = emergencyCategoryAdapter

        val popular = view.findViewById<View>(
            R.id.popular
        )
        val popularIvrsListView = view.findViewById<RecyclerView>(
            R.id.popular_ivr_list
        )
        val popularGroup = view.findViewById<Group>(
            R.id.popular_group
        )
        val popularCategoryAdapter = IvrListAdapter { openBrowser(requireContext(), it) }
        popular.setOnClickListener(::onPopularClick)
        popularIvrsListView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        popularIvrsListView.adapter = popularCategoryAdapter

        val eshop = view.findViewById<View>(
            R.id.eshop
        )
        val eshopIvrsListView = view.findViewById<RecyclerView>(
            R.id.eshop_ivr_list
        )
        val eshopGroup = view.findViewById<Group>(
            R.id.eshop_group
        )
        val eShoCategoryAdapter = IvrListAdapter { openBrowser(requireContext(), it) }
        eshop.setOnClickListener(::onEshopClick)
        eshopIvrsListView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        eshopIvrsListView.adapter = eShoCategoryAdapter

        val ivrsByCategoryList = view.findViewById<RecyclerView>(
            R.id.ivrs_by_category_list
        )
        // The first lambda receives a category id from a category tap, the second the IVR from an
        // item tap.
        val categoryAdapter2 = CategoryAdapter2({ categoryId ->
            replaceRootFragment(CategoryFragment.create(categoryId))
        }, { ivr ->
            openBrowser(requireContext(), ivr)
        })
        ivrsByCategoryList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        ivrsByCategoryList.adapter = categoryAdapter2
        val ivrsFlow = homeViewModel.ivrList
        // combine emits only after all four flows have emitted once, then again whenever any one
        // emits, using the latest values of the others.
        val merger = combine(
            IvrsMapFlow(ivrsFlow),
            homeViewModel.ivrSettings,
            homeViewModel.categoryIvrList,
            homeViewModel.ivrMapByCategory,
            ::HomePageData
        )
        merger.collectInLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { (ivrsById, homeData, eshopIvrList, ivrsByCategory) ->

            val emergencyIvrs = homeData.emergencyIvrs.sortedBy { it.sortOrder }.map { it.ivrId }
            // Keeps only emergency ids that exist in the IVR map, in the sortOrder order above.
            val filteredEmergencyIvrs = emergencyIvrs.mapNotNull { ivrsById[it] }
            emergencyGroup.visibility = if (filteredEmergencyIvrs.isEmpty()) View.GONE else View.VISIBLE
            emergencyCategoryAdapter.submitIvrs(filteredEmergencyIvrs)

            // The result follows ivrsById iteration order, not the order of topIvrIds, and ids
            // with no matching IVR simply do not appear.
            val popularIvrs = ivrsById.filterKeys { it in homeData.topIvrIds }.values.toList()
            popularGroup.visibility = if (popularIvrs.isEmpty()) View.GONE else View.VISIBLE
            popularCategoryAdapter.submitIvrs(popularIvrs)

            // The eshop list is shown as received, with no lookup or filtering.
            eshopGroup.visibility = if (eshopIvrList.isEmpty()) View.GONE else View.VISIBLE
            eShoCategoryAdapter.submitIvrs(eshopIvrList)

            // A null category gives a null id, so it is kept only if topCategoryIds contains null;
            // categories with an empty IVR list are then dropped.
            val filteredIvrsByCategory = ivrsByCategory
                .filterKeys { category -> category?.categoryId in homeData.topCategoryIds }
                .filterValues { ivrs -> ivrs.isNotEmpty() }
            // Here the RecyclerView itself is hidden, since this section has no Group.
            ivrsByCategoryList.visibility = if (filteredIvrsByCategory.isEmpty()) View.GONE else View.VISIBLE
            categoryAdapter2.submitCategories(filteredIvrsByCategory)
        }
    }

    override fun getUiState(): IvrsAllViewModel = ivrsViewModel

    /**
     * isFocused is a flow that emits a single false and then completes.
     */
    class IvrsAllViewModel : ViewModel(), ObservableState {
        override val isFocused: Flow<Boolean> = flowOf(false)
    }

}
