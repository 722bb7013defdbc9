/*
 * Shows one coupon's details and lets the user activate it. The coupon id travels in the arguments
 * bundle and is passed to the package-level view model, whose coupon flow refills every view on
 * each emission. A nested view model holds the title and the privacy-accepted flag: the checkbox
 * writes the flag, and a collector turns it into the activate button's enabled state. Activation
 * passes the coupon id to the activity-scoped view model while a progress dialog shows.
 */
package coupons

import android.app.Application
import android.os.Bundle
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.base2.getText2
import app.binding.CouponDetailBinding
import app.helper.LocalizationKt.localizedText
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import app.evtevo.WebViewFragment
import app.main.IvrViewModel
import coil.imageLoader
import coil.request.ImageRequest
import com.renmera.phoneivr.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class CouponFragment : LayoutFragment(R.layout.coupon_fragment, true) {

    /**
     * The nested view model below, also returned by getUiState, so the privacy flag survives
     * configuration changes.
     */
    private val couponViewModel by viewModels<CouponViewModel>()
    /**
     * Scoped to the host activity; used here only when the activate button is pressed.
     */
    private val repository by activityViewModels<IvrViewModel>()

    companion object Factory {
        // The key must match the one read in onViewCreated, which throws if it is absent.
        fun newInstance(couponId: String) = CouponFragment().apply {
            arguments = bundleOf("coupon_id_key" to couponId)
        }
    }

    /**
     * The package-level class, not the nested one of the same simple name; it supplies the coupon
     * flow.
     */
    private val detailViewModel by viewModels<coupons.CouponViewModel>()
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())


    class CouponViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        override val titleText: Flow<CharSequence> = flowOf(getText2(R.string.Coupon))
        // Starts false, so the activate button stays disabled until the checkbox, or a coupon
        // without a policy, sets it.
        val privacyAccepted = MutableStateFlow(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val couponId = requireArguments().getString("coupon_id_key") ?: error("no coupon id")
        val binding = CouponDetailBinding.bind(view.findViewById(R.id.rootLayout))

        // Every checkbox change, whether from the user or from the assignment in the coupon
        // collector, is copied into the flag.
        binding.privacyPolicy.setOnCheckedChangeListener { _, b -> binding.apply { getUiState().privacyAccepted.value = b } }

        getUiState().privacyAccepted.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            binding.activateButton.isEnabled = it
        }

        detailViewModel.observeCoupon(couponId).collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            binding.apply {
                couponImage.run { context.imageLoader.enqueue(ImageRequest.Builder(context).data(it.imageUrl).target(this).build()) }
                couponSpecial.visibility = if (it.isSpecial) View.VISIBLE else View.GONE
                couponName.text = localizedText(it.name)
                couponIvrName.text = localizedText(it.ivrName)
                couponDiscount.text = buildSpannedString {
                    append("${getText(R.string.Discount)}: ")
                    append(
                        it.discount.toString(),
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.accent)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                couponEndDate.text = "${getString(R.string.End_Date)}: ${dateFormat.format(it.endDate)}"
                // A non-empty description URL swaps the short text for the web view.
                if (it.descriptionUrl.isNotEmpty()){
                    couponDescription.visibility = View.GONE
                    couponDescriptionWebView.visibility = View.VISIBLE
                    launch { couponDescriptionWebView.loadUrl(it.descriptionUrl) }
                }else{
                    couponDescriptionWebView.visibility = View.GONE
                    couponDescription.visibility = View.VISIBLE
                    couponDescription.text = it.descriptionShort
                }
                // An empty personal code means not yet activated: the activate button shows and
                // the code group hides, and a non-empty code reverses both.
                val myCodeIsEmpty = it.myCode.isEmpty()
                myGroup.visibility = if (myCodeIsEmpty) View.GONE else View.VISIBLE
                activateButton.visibility = if (myCodeIsEmpty) View.VISIBLE else View.GONE
                // The privacy checkbox must be ticked before activation only when a policy exists
                val isUrlEmpty = it.privacyPolicyUrl.isEmpty()
                read.visibility = if (isUrlEmpty) View.GONE else View.VISIBLE
                privacyPolicy.visibility = if (isUrlEmpty || !myCodeIsEmpty) View.GONE else View.VISIBLE
                // With no policy URL the box is forced checked, so the listener sets the flag true
                // and enables the button; with a URL the box mirrors the stored flag.
                privacyPolicy.isChecked = isUrlEmpty || getUiState().privacyAccepted.value
                // Once a code exists, this text replaces the checkbox.
                privacyPolicyText.visibility = if (isUrlEmpty || myCodeIsEmpty) View.GONE else View.VISIBLE
                couponBarcode.run { context.imageLoader.enqueue(ImageRequest.Builder(context).data(it.barcode).target(this).build()) }
                couponQrCode.run { context.imageLoader.enqueue(ImageRequest.Builder(context).data(it.qrCode).target(this).build()) }
                couponCode.text = it.myCode
                // Listeners are reattached on each emission, so they use the latest coupon's
                // policy URL.
                read.setOnClickListener { _ ->
                    replaceFragment(WebViewFragment.companion.newInstance(it.privacyPolicyUrl))
                }
                activateButton.setOnClickListener {
                    // Runs in the fragment's lifecycle scope, so it is cancelled when the fragment
                    // is destroyed, and the dialog stays up until saveIvrName returns.
                    lifecycleScope.launch {
                        val progress = showProgressDialog()
                        repository.saveIvrName(couponId)
                        progress.dismiss()
                    }
                }
            }
        }
    }

    override fun getUiState(): CouponViewModel {
        return couponViewModel
    }


}
