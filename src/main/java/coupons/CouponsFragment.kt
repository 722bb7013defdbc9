/*
 * Shows a two-tab coupon screen. A horizontal tab strip chooses which of two child fragments fills
 * a container, and the view model's title flow changes to match. onViewCreated binds the strip and
 * sends every tab change through setHomeTab, which runs in lifecycleScope after 300 ms. Child
 * fragments stay in childFragmentManager under a tag and are detached or reattached, not
 * recreated. currentFragment records which child is showing.
 */
package coupons

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.getText2
import app.binding.CouponTabsBinding
import app.helper.FragmentUtilsKt.hideKeyboard
import app.evtevo.HomeTabAdapter
import app.evtevo.LayoutFragment
import app.ui2.HomeTabItemModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CouponsFragment : LayoutFragment(R.layout.coupons_fragment) {

    companion object

    private val viewModelLazy by viewModels<CouponsViewModel>()
    private var currentFragment: Fragment? = null
    /**
     * These instances are used only when the manager holds no fragment under the matching tag, so
     * a child restored by the manager takes precedence.
     */
    private val allFragment = CouponsAllFragment()
    private val myCouponsFragment: Fragment = CouponsMyFragment.newInstance(false)
    /**
     * Holds the tab id rather than its list position. Ids 0 and 1 are the only ones setHomeTab
     * accepts.
     */
    private var currentTab = 0
    private val tabs: List<HomeTabItemModel> =
        listOf(
            HomeTabItemModel(
                0,
                R.drawable.ic_home_all,
                R.drawable.ic_home_all_un,
                R.string.all,
                true
            ),
            HomeTabItemModel(
                1,
                R.drawable.ic_coupon_my,
                R.drawable.ic_coupon_my_un,
                R.string.My_Coupons,
                false
            )
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboard(this)
        val binding = CouponTabsBinding.bind(
            view.findViewById(
                R.id.coupons_page
            )
        )
        binding.tabList.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL,
            false
        )
        val mAdapter = HomeTabAdapter()
        // A click on the tab already showing does nothing. Otherwise every tab's selection flag is
        // rewritten, and the strip scrolls to the clicked position pos.
        mAdapter.setOnTabClicked { (tabId, pos) ->
            if (tabId != currentTab) {
                tabs.forEach {
                    it.isSelected = it.id == tabId
                }
                // Both the old and the new tab change appearance, so the whole range is rebound.
                mAdapter.notifyItemRangeChanged(0, tabs.size)
                setHomeTab(tabId)
                currentTab = tabId
                binding.tabList.scrollToPosition(pos)
            }
        }
        mAdapter.submitTabs(tabs)
        binding.tabList.adapter = mAdapter
        // Opens the tab held in currentTab, which is 0 on a fresh fragment.
        setHomeTab(currentTab)
    }

    override fun getUiState(): CouponsViewModel = viewModelLazy

    // Swaps the child fragment shown for the selected tab after a short delay
    private fun setHomeTab(id: Int) {
        lifecycleScope.launch {
            delay(300L)
            // Any id other than 0 or 1 throws, since tabs defines no others.
            val (nextFragment, tag, title) = when (id) {
                0 -> Triple(
                    childFragmentManager.findFragmentByTag("tag_all") ?: allFragment, "tag_all", getString(
                        R.string.Coupons
                    )
                )
                1 -> Triple(
                    childFragmentManager.findFragmentByTag("tag_my") ?: myCouponsFragment, "tag_my", getString(
                        R.string.My_Coupons
                    )
                )
                else -> throw IllegalStateException("There is no fragment for that ID")
            }
            getUiState().titleText.value = title
            childFragmentManager.beginTransaction().apply {
                // Detaching the previous child keeps it in the manager for reuse; on the first
                // call only a child restored after recreation is shown, and it is detached.
                (currentFragment ?: childFragmentManager.findFragmentById(R.id.coupons_fragments_container))?.let { detach(it) }
                // For example, switching 0, then 1, then 0 adds myCouponsFragment under "tag_my"
                // on the first visit. Returning to tab 0 finds "tag_all" and reattaches the
                // existing child.
                if (childFragmentManager.findFragmentByTag(tag) == null) {
                    add(
                        R.id.coupons_fragments_container,
                        nextFragment,
                        tag
                    )
                } else {
                    attach(nextFragment)
                }
                commit()
            }
            // commit is asynchronous, so the next setHomeTab reads this field to find the child it
            // must detach.
            currentFragment = nextFragment
        }
    }

    /**
     * The title flow starts with the Coupons string, and setHomeTab overwrites it on each tab
     * change. titleText returns the same mutable flow, so every observer sees one shared value.
     */
    class CouponsViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        private val title: MutableStateFlow<CharSequence> =
            MutableStateFlow(getText2(R.string.Coupons))

        override val titleText: MutableStateFlow<CharSequence> get() = title
    }
}
