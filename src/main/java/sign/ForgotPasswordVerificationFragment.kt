/*
 * Collects a four-digit one-time code and a new password entered twice, checks them, then submits
 * the email, code and password and moves to MainFragment on success. The email arrives through the
 * arguments set by newInstance. The OtpView listener saves the latest code and pushes its validity
 * into VerificationViewModel.loadingState, which getUiState hands to BaseFragment as isActive.
 * onNextPressed validates both password fields and only then calls verifyOtp, which runs the
 * request in lifecycleScope behind a progress dialog.
 */
package sign

import android.app.Application
import android.os.Bundle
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
import app.base2.BaseFragment
import app.evtevo.MainFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renmera.phoneivr.R
import com.renmera.phoneivr.utils.views.OtpView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class ForgotPasswordVerificationFragment : BaseFragment(R.layout.forgot_password_verification_fragment,true) {

    companion object {
        /**
         * onViewCreated throws IllegalStateException when "email_key" is missing, so instances
         * should be created through this factory.
         */
        fun newInstance(email: String) = ForgotPasswordVerificationFragment().apply {
            arguments = bundleOf("email_key" to email)
        }
    }

    private val viewModel: VerificationViewModel by viewModels()
    private val resetViewModel: AuthViewModel by viewModels()
    private lateinit var passwordField1: TextInputEditText
    private lateinit var passwordLayout1: TextInputLayout
    private lateinit var passwordField2: TextInputEditText
    private lateinit var passwordLayout2: TextInputLayout

    private lateinit var email: String
    /**
     * Holds the last code the OTP view reported; stays empty until its listener first fires.
     */
    private var otp = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        email = requireArguments().getString("email_key") ?: run {
            throw IllegalStateException("email is required")
        }

        passwordLayout1 = view.findViewById(R.id.passwordLayout1)
        passwordField1 = view.findViewById(R.id.passwordField1)
        passwordLayout2 = view.findViewById(R.id.passwordLayout2)
        passwordField2 = view.findViewById(R.id.passwordField2)


        view.findViewById<TextView>(R.id.otp_header).text =
            "${getString(R.string.We_have_sent_a_code_to)}\n${email}"

        val otpView = view.findViewById<OtpView>(R.id.otp_view)
        otpView.setItemCount(4)
        // Each callback overwrites otp and sets loadingState to isValid, so isActive follows
        // whether the entered code is complete.
        otpView.setOnOtpReadyListener { isValid, otp ->
            viewModel.loadingState.value = isValid
            this.otp = otp
        }
    }

    override fun onNextPressed() {
        var isValid = true

        // Null text becomes an empty string, which then fails the six-character check.
        val password1 = passwordField1.text?.toString() ?: ""
        val password2 = passwordField2.text?.toString() ?: ""

        // Both checks always run so a single press sets or clears both errors; for example "abc"
        // and "abd" flag both fields.
        if (password1.length < 6) {
            isValid = false
            passwordLayout1.error = getText(R.string.The_password_should_have_at_least_6_digits)
        } else {
            passwordLayout1.error = ""
        }

        if (password2 != password1) {
            isValid = false
            passwordLayout2.error = getText(R.string.The_passwords_do_not_match)
        } else {
            passwordLayout2.error = ""
        }

        if (isValid) {
            verifyOtp(password1)
        }
    }

    override fun getUiState(): VerificationViewModel = viewModel

    private fun verifyOtp(password: String) {
        lifecycleScope.launch {
            val dialog = showProgressDialog()
            // The coroutine suspends here while the dialog stays shown; it is dismissed before the
            // result is inspected.
            val (result, message) = resetViewModel.createAccount(email, otp, password)
            dialog.dismiss()

            if (result) {
                makeTop(MainFragment())
            } else {
                // An empty failure message falls back to the generic error string.
                Toast.makeText(
                    requireContext(),
                    message.ifEmpty { getString(R.string.Oops_Something_went_wrong_Try_later) },
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // View Model
    class VerificationViewModel(application: Application) : AndroidViewModel(application),
        ObservableState {
        /**
         * Mutable so the fragment's OTP listener can write it; isActive exposes it read-only.
         */
        val loadingState = MutableStateFlow(false)
        private val visible = flowOf(true)
        /**
         * Title and subtitle are single-value flows resolved once when the view model is created.
         */
        private val title = flowOf(getText2(R.string.create_new_password))
        private val subtitle = flowOf(getText2(R.string.reset))
        override val isActive: Flow<Boolean> get() = loadingState
        override val isVisible: Flow<Boolean> get() = visible
        override val titleText: Flow<CharSequence> get() = title
        override val subtitleText: Flow<CharSequence> get() = subtitle

    }
}
