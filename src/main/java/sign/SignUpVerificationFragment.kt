/*
 * Shows the sign-up code-entry screen for the email passed in the arguments, with a four-slot
 * OtpView and a header that shows the email in bold. The OTP listener stores the typed code and
 * pushes its readiness into SignUpViewModel.loading, which is also its isActive flow.
 * onNextPressed sends the email and code to AuthViewModel.login behind a progress dialog. On
 * success it puts MainFragment on top. Otherwise it shows a toast. Create it with newInstance so
 * the email argument exists before onViewCreated runs.
 */
package sign

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.base2.getText2
import app.base2.makeTop
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import com.renmera.phoneivr.R
import com.renmera.phoneivr.utils.views.OtpView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class SignUpVerificationFragment : LayoutFragment(R.layout.sign_up_verification_fragment, true) {

    private lateinit var email: String
    private val viewModel: SignUpViewModel by viewModels()
    private val otpViewModel: AuthViewModel by viewModels()

    override fun getUiState(): ObservableState {
        return viewModel
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalStateException if the fragment was built without newInstance, so the key
        // must match the one set in newInstance.
        email = checkNotNull(requireArguments().getString("email_key")) { "email is required" }
        val optView: OtpView = view.findViewById(R.id.otp_view)
        val title: TextView = view.findViewById(R.id.otp_header)
        title.let {
            val txt = SpannableStringBuilder()
            txt.run {
                append("${getString(R.string.We_have_sent_a_code_to)} ")
                val bold = StyleSpan(Typeface.BOLD)
                // The span runs from the end of the prefix to the end of the email. For example, a
                // 23-character prefix plus a 13-character email gives a bold range of 23 to 36.
                val sIdx = length
                append(email)
                val eIdx = length
                setSpan(bold, sIdx, eIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            it.text = SpannedString(txt)
        }
        optView.apply {
            setItemCount(4)
            // Fires as digits change. It stores the latest code and whether all four slots are
            // filled.
            setOnOtpReadyListener { isReady, otp ->
                viewModel.loading.value = isReady
                this@SignUpVerificationFragment.otp = otp
            }
        }
    }

    /**
     * Stays empty until the OTP listener fires, so an early press sends an empty code to login.
     */
    private var otp: String = ""

    override fun onNextPressed() {
        lifecycleScope.launch {
            val progressDialog = showProgressDialog()
            val loginPair = otpViewModel.login(email, otp)
            progressDialog.dismiss()
            // The first value is the success flag. The second is an error message, and a generic
            // string is used when it is empty.
            if (loginPair.first)
                this@SignUpVerificationFragment.makeTop(MainFragment())
            else
                Toast.makeText(
                    requireContext(),
                    loginPair.second.ifEmpty { getString(R.string.Oops_Something_went_wrong_Try_later) },
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    class SignUpViewModel(app: Application) : AndroidViewModel(app),
        ObservableState {

        val loading = MutableStateFlow(false)

        override val isVisible = flowOf(true)

        override val titleText: Flow<CharSequence> = flowOf(getText2(R.string.verify))

        /**
         * Mirrors loading, so it is true exactly while the OtpView reports a complete code.
         */
        override val isActive: Flow<Boolean> = loading

        override val subtitleText: Flow<CharSequence> = flowOf(getText2(R.string.Sign_up))
    }

    companion object {

        fun newInstance(email: String): SignUpVerificationFragment {
            val fragment = SignUpVerificationFragment()
            fragment.arguments = bundleOf("email_key" to email)
            return fragment
        }

    }
}
