/*
 * Lists the user's own coupons, meaning those in the activity-shared options that carry a
 * non-empty code, with the coupon whose end date is latest shown first and an empty-state group
 * when none remain. Tapping opens a detail fragment, and the other adapter callback opens a dialog
 * with the code and QR and barcode images. A fragment-scoped view model supplies the title and a
 * focus flag that onViewCreated sets from the creation argument. newInstance writes that argument
 * under the same key onViewCreated reads.
 */
package coupons

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import app.base2.ObservableState
import app.base2.collectInLifecycle
import app.base2.getText2
import app.binding.CouponBinding
import app.binding.CouponListBinding
import app.evtevo.LayoutFragment
import app.main.IvrViewModel
import app.model.Coupon
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class CouponsMyFragment : LayoutFragment(R.layout.coupons_my_fragment) {

    private val couponsViewModel: CouponsViewModel by viewModels()
    /**
     * Hands the fragment-scoped CouponsViewModel to LayoutFragment as its UI state.
     */
    override fun getUiState() = couponsViewModel

    companion object {
        fun  newInstance(fromProfile: Boolean): Fragment {
            return CouponsMyFragment().apply {
                arguments = bundleOf("key_from_profile" to  fromProfile)
            }
        }
    }

    /**
     * Scoped to the host activity, so this fragment reads the same options flow as the activity's
     * other fragments.
     */
    private val sharedViewModel: IvrViewModel by activityViewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument reads as false, so an instance built without newInstance is treated
        // as not opened from the profile.
        getUiState().isFocused.value = requireArguments().getBoolean("key_from_profile" , false)
        val binding = CouponListBinding.bind(view.findViewById(R.id.my_coupons ))
        // The first callback opens CouponFragment by the coupon's id, and the second opens the
        // code dialog.
        val adapter = MyCouponAdapter({
            replaceFragment(CouponFragment.newInstance(it.couponId))
        }, {
            showCouponDialog(it)
        })

        binding.couponList.adapter = adapter

        // Keep only coupons that carry a code
        val countFlow = sharedViewModel.options.map { coupons -> coupons.filter { coupon -> coupon.myCode.isNotEmpty() } }

        countFlow.collectInLifecycle(viewLifecycleOwner , minState = Lifecycle.State.CREATED){
            // Each emission replaces the adapter contents, so end dates 3, 9, 5 display as 9, 5,
            // 3.
            adapter.setCoupons(it.sortedByDescending { it.endDate })
            // Reads the filtered list, so coupons without a code do not count against the empty
            // state.
            binding.emptyGroup.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun showCouponDialog(coupon: Coupon) {
        val layout = layoutInflater.inflate(R.layout.coupon_codes_dialog , null)

        val binding = CouponBinding.bind(layout)
        binding.couponCode.text = coupon.myCode

        // Coil's enqueue loads asynchronously, so the dialog may show before either image arrives.
        binding.couponQrCode.let { view ->
            view.context.imageLoader.enqueue(
                ImageRequest.Builder(view.context)
                    .data(coupon.qrCode)
                    .target(view)
                    .build()
            )
        }
        binding.couponBarcode.let { view ->
            view.context.imageLoader.enqueue(
                ImageRequest.Builder(view.context)
                    .data(coupon.barcode)
                    .target(view)
                    .build()
            )
        }

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(layout)
            .create()

        dialog.show()
    }

    class CouponsViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        /**
         * Starts false, and onViewCreated overwrites it from the argument.
         */
        override val isFocused: MutableStateFlow<Boolean> = MutableStateFlow(false)
        override val titleText: Flow<CharSequence> = flowOf(getText2(R.string.My_Coupons))
    }
}
