/*
 * Shows the address passed in through newInstance and, when its background is tapped, checks it
 * with AuthViewModel.checkEmail while a progress dialog is shown. A true first value moves on to
 * ForgotPasswordVerificationFragment with the same address. Otherwise the second value is shown as
 * a toast, or a generic message if that value is empty. The screen title comes from
 * EmailConfirmViewModel, which getUiState returns.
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
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class ForgotPasswordEmailConfirmFragment : LayoutFragment(R.layout.forgot_password_email_confirm_fragment, true) {

    companion object EmailConfirmFragmentFactory {
        fun newInstance(email: String) =
            ForgotPasswordEmailConfirmFragment().apply {
                // The key must match the one read in onViewCreated, because the view setup throws
                // when this argument is missing.
                arguments = bundleOf("email_key" to email)
            }
    }

    class EmailConfirmViewModel(application: Application) : AndroidViewModel(application), ObservableState {
        override val titleText: Flow<CharSequence> = flowOf(getText2(R.string.Forgot_Password))
    }

    private val confirmViewModel: EmailConfirmViewModel by viewModels()
    private val resetViewModel: AuthViewModel by viewModels()

    private lateinit var email: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // error throws IllegalStateException, so creating this fragment without newInstance
        // crashes here rather than showing a blank address.
        email = requireArguments().getString("email_key") ?: error("email is required")

        view.findViewById<TextView>(R.id.email).text = email

        // Tapping the shown address requests the reset and moves on to verification
        view.findViewById<View>(R.id.email_background).setOnClickListener {

            lifecycleScope.launch {
                val progress = showProgressDialog()
                val valid = resetViewModel.checkEmail(email)
                // The dialog is dismissed before branching, so it is gone whether the next step is
                // a fragment change or a toast.
                progress.dismiss()

                if (valid.first) replaceFragment(ForgotPasswordVerificationFragment.newInstance(email))
                else Toast.makeText(requireContext(), valid.second.ifEmpty { getString(R.string.Oops_Something_went_wrong_Try_later)}, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getUiState(): EmailConfirmViewModel = confirmViewModel
}
