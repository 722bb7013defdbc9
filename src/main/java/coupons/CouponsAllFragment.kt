/*
 * Shows the full coupon list shared across the activity. The coupons come from the IvrViewModel
 * options flow, which fills a CouponAdapter and toggles an empty-state group. Tapping a coupon
 * replaces this screen with a CouponFragment for that coupon's id. The nested view model serves as
 * this fragment's UI state and reports focus as a fixed value.
 */
package coupons

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.renmera.phoneivr.R
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.binding.CouponListBinding
import app.evtevo.LayoutFragment
import app.main.IvrViewModel
import app.model.Coupon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class CouponsAllFragment : LayoutFragment(R.layout.coupons_all_fragment) {

    private val viewModel: CouponsViewModel by viewModels()
    private val sharedViewModel: IvrViewModel by activityViewModels()

    override fun getUiState(): CouponsViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val couponListBinding = CouponListBinding.bind(view.findViewById(R.id.all_coupons))

        val adapter = CouponAdapter(
            { coupon: Coupon ->
                replaceFragment(CouponFragment.newInstance(coupon.couponId))
            }
        )

        couponListBinding.couponList.adapter = adapter

        // The collection is bound to viewLifecycleOwner, not to the fragment itself, so the
        // adapter and views it touches are those of the current view.
        sharedViewModel.options.collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED
        ) { coupons: List<Coupon> ->
            adapter.setCoupons(coupons)
            // An empty list shows the empty group. A list with at least one coupon hides it, and
            // each emission updates both the adapter and this visibility.
            couponListBinding.emptyGroup.visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    class CouponsViewModel : ViewModel(), ObservableState {

        /**
         * flowOf(false) emits a single false and then completes, so isFocused never reports true.
         */
        private val focused: Flow<Boolean> = flowOf(false)

        override val isFocused: Flow<Boolean> get() = focused

    }

}
