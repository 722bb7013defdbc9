/*
 * Collects an email address and, when the next action is pressed, checks it against Android's
 * Patterns.EMAIL_ADDRESS before moving on to ForgotPasswordEmailConfirmFragment with that address.
 * The two views are looked up in onViewCreated, so onNextPressed relies on that having run first.
 * ForgotPasswordViewModel supplies a fixed title, a fixed subtitle and an active flag through
 * getUiState.
 */
package sign

import android.app.Application
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.base2.getText2
import app.evtevo.LayoutFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class ForgotPasswordEmailFragment : LayoutFragment(R.layout.forgot_password_email_fragment, true) {

    class ForgotPasswordViewModel(application: Application) : AndroidViewModel(application), ObservableState {
        override val titleText: Flow<CharSequence> = flowOf(getText2( R.string.Forgot_Password))
        override val subtitleText: Flow<CharSequence> = flowOf(getText2( R.string.Send))
        /**
         * This flag always emits true, and the address is checked only when onNextPressed runs.
         */
        override val isActive: Flow<Boolean> = flowOf(true)
    }

    private val viewModel: ForgotPasswordViewModel by viewModels()

    /**
     * Both views are bound in onViewCreated, and reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emailField: TextInputEditText
    private lateinit var emailLayout: TextInputLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emailField = view.findViewById(R.id.emailField)
        emailLayout = view.findViewById(R.id.emailLayout)
    }

    override fun onNextPressed() {
        lifecycleScope.launch {
            // Null text becomes an empty string, which fails the pattern. For example, an empty
            // field or "name@" both show the error below.
            val email = emailField.text?.toString() ?: ""
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // This clears any message left from an earlier invalid try before leaving the
                // screen.
                emailLayout.error = ""

                replaceFragment(ForgotPasswordEmailConfirmFragment.newInstance(email))
            } else {
                emailLayout.error = getString(R.string.Please_enter_a_valid_email_address)
            }
        }
    }

    override fun getUiState(): ForgotPasswordViewModel = viewModel
}
