/*
 * Hosts a home screen with a horizontal tab strip and a container that swaps between four child
 * fragments. A tab click updates the selected flags of the shared tab models, stores the tab id in
 * a view model that outlives the view, and switches the child fragment through setHomeTab.
 * Switching hides the previous child and either adds the new one under its tag or shows it, so
 * each child is added once and kept afterwards. The fragment also sets the activity-scoped view
 * model's cache flag as its view is created, shown again or destroyed.
 */
package app.evtevo

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.helper.FragmentUtilsKt.hideKeyboard
import app.main.IvrViewModel
import app.ui2.HomeTabItemModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomeFragment2 : LayoutFragment(R.layout.home_fragment) {

    companion object

    /**
     * Fragment-scoped, so selectedTab survives view recreation and is used to restore the last tab
     * in onViewCreated.
     */
    private val homeViewModel by viewModels<HomeViewModel>()
    override fun getUiState() = homeViewModel
    private val searchViewModel by activityViewModels<IvrViewModel>()
    /**
     * Child last shown by setHomeTab; it stays null until the first switch, and that first switch
     * also hides every other child in the container.
     */
    private var currentTabFragment: Fragment? = null

    /**
     * Built together with this fragment; setHomeTab uses one of these only when no child with the
     * matching tag is already registered.
     */
    private val allFragment = IvrsAllFragment()
    private val categoriesFragment = IvrsByCategoriesFragment.newInstance(1)
    private val eshopFragment = CategoryFragment.create("sme", false)
    private val favoritesFragment = FavoritesFragment()
    /**
     * List order is display order, while the first argument is the id that setHomeTab switches on:
     * Categories sits at position 1 but has id 3. Only All starts selected, which matches the
     * default selectedTab of 0.
     */
    private val tabItems = listOf(
        HomeTabItemModel(0, R.drawable.ic_home_all, R.drawable.ic_home_all_un, R.string.all, true),
        HomeTabItemModel(3, R.drawable.ic_home_categories, R.drawable.ic_home_categories_un, R.string.categories, false),
        HomeTabItemModel(2, R.drawable.ic_home_eshop, R.drawable.ic_home_eshop_un, R.string.SMEs, false),
        HomeTabItemModel(1, R.drawable.ic_home_favorite, R.drawable.ic_home_favorite_un, R.string.Favorites, false)
    )

    override fun onDestroyView() {
        super.onDestroyView()
        searchViewModel.setUseCache(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The cache flag is turned back on when the fragment is shown again, but only while its
        // view still exists.
        if (!hidden) searchViewModel.setUseCache(view != null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchViewModel.setUseCache(true)
        hideKeyboard(this)

        val tabList = view.findViewById<RecyclerView>(R.id.tab_list)
        tabList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val adapter = HomeTabAdapter()
        adapter.setOnTabClicked {
            // The pair is (tab id, adapter position), and clicks on the tab that is already
            // selected are ignored.
            if (it.first != getUiState().selectedTab) {
                tabItems.forEach { item ->
                    item.isSelected = item.id == it.first
                }
                // The same model instances were changed in place, so the rows are rebound
                // explicitly instead of through a new list submission.
                adapter.notifyItemRangeChanged(0, tabItems.size)
                setHomeTab(it.first)
                getUiState().selectedTab = it.first
                // Scrolling uses the position, not the id; for example, tapping Favorites gives id
                // 1 and position 3.
                tabList.scrollToPosition(it.second)
            }
        }
        adapter.submitTabs(tabItems)
        tabList.adapter = adapter
        setHomeTab(getUiState().selectedTab)
    }

    private fun setHomeTab(position: Int) {
        // The block runs only while the view lifecycle is at least started, and it waits 300 ms
        // first; an id outside 0..3 throws.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            delay(300)
            val (fragment, tag) = when (position) {
                0 -> allFragment to "tag_all"
                1 -> favoritesFragment to "tag_favorites"
                2 -> eshopFragment to "tag_eshop"
                3 -> categoriesFragment to "tag_categories"
                else -> error("There is no fragment for that ID")
            }
            // Hide the previous tab; add the new one the first time, afterwards just show it
            val ft = childFragmentManager.beginTransaction()
            currentTabFragment?.let { ft.hide(it) }
            // A child already registered under the tag, such as one restored by the child fragment
            // manager, is used instead of the prebuilt instance.
            val shown = childFragmentManager.findFragmentByTag(tag) ?: fragment
            // On the first switch, every other child in the container is hidden so that only the
            // chosen one stays visible.
            if (currentTabFragment == null) childFragmentManager.fragments.forEach {
                if (it !== shown && it.id == R.id.home_fragments_container) ft.hide(it)
            }
            // The child is added on first use; after that, the existing one is shown.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                ft.add(R.id.home_fragments_container, fragment, tag)
            } else {
                ft.show(shown)
            }
            ft.commit()
            currentTabFragment = shown
        }
    }

    class HomeViewModel(application: Application) : AndroidViewModel(application), ObservableState {

        /**
         * Always false; nothing in this class emits a new value to it.
         */
        override val isFocused: StateFlow<Boolean> = MutableStateFlow(false)
        /**
         * Holds a tab id, not a list position.
         */
        var selectedTab = 0
    }
}
