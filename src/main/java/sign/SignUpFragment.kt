/*
 * Runs the sign-up screen. It reads the email, password, name and an optional phone number, and
 * checks all of them on each tap. If they pass, it submits the profile through authViewModel and
 * opens the verification screen for that email. The phone country comes back from a picker screen
 * as a fragment result. It is kept in one PhoneNumber object that survives recreation through
 * saved state, and the national number is written into that object only when the form is checked.
 */
package sign

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.helper.showProgressDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renmera.phoneivr.R
import countries.PhoneCountryPickerFragment
import kotlinx.coroutines.launch
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber

class SignUpFragment : BaseSignInFragment(R.layout.sign_up_fragment) {

    /**
     * Scoped to this fragment and handed to the base class through getUiState.
     */
    private val viewModel by viewModels<SignUpViewModel>()

    /**
     * Lazy because requireContext only works once the fragment is attached, so the instance is
     * created on the first check or country pick.
     */
    private val util by lazy { PhoneNumberUtil.createInstance(requireContext()) }

    // Holds the selected country code; the national number is set while validating
    private val selectedCountryId: PhoneNumber = PhoneNumber().apply {
        // The object starts with a national number of -1. The real value replaces it during
        // validation, and the country code is set by restore or by a country pick.
        setNationalNumber(-1)
    }

    /**
     * Has no fields of its own and only adds ObservableState to a ViewModel.
     */
    class SignUpViewModel : ViewModel(), ObservableState

    override fun getUiState(): ObservableState = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only on recreation and reads the key written in onSaveInstanceState, so the earlier
        // country is still used when the form is checked.
        savedInstanceState?.let { selectedCountryId.setCountryCode(it.getInt("selected_country_code")) }

        val emailLayout = view.findViewById<TextInputLayout>(R.id.emailLayout)
        val emailField = view.findViewById<TextInputEditText>(R.id.emailField)

        val passwordLayout = view.findViewById<TextInputLayout>(R.id.passwordLayout)
        val passwordField = view.findViewById<TextInputEditText>(R.id.passwordField)

        val nameField = view.findViewById<TextInputEditText>(R.id.nameField)

        val phoneCodeClickView = view.findViewById<View>(R.id.phone_code_click_view)
        val phoneCodeField = view.findViewById<TextInputEditText>(R.id.phoneCodeField)
        val phoneNumberLayout = view.findViewById<TextInputLayout>(R.id.phoneNumberLayout)
        val phoneNumberField = view.findViewById<TextInputEditText>(R.id.phoneNumberField)

        val fbButton = view.findViewById<View>(R.id.fb_button)
        val gmailButton = view.findViewById<View>(R.id.gmail_button)
        val signUpButton = view.findViewById<View>(R.id.sign_up_button)

        fbButton.setOnClickListener { onFacebookButtonClick(it) }
        gmailButton.setOnClickListener { onGmailButtonClick(it) }
        // Opens the country picker, whose answer arrives through the listener registered below.
        phoneCodeClickView.setOnClickListener { onPhoneCodeClick(it) }

        signUpButton.setOnClickListener {
            onSignUpButtonClick(
                emailField,
                passwordField,
                nameField,
                phoneNumberField,
                phoneCodeField,
                emailLayout,
                passwordLayout,
                phoneNumberLayout,
                it
            )
        }

        // The picker sends an ISO region under this key. A missing value is ignored and leaves the
        // current country unchanged.
        setFragmentResultListener("request_country_iso") { _, bundle ->
            bundle.getString("result_country_iso")?.let {
                selectPhoneCode(
                    it
                )
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores only the numeric country code, not the national number.
        outState.putInt("selected_country_code", selectedCountryId.countryCode)
    }

    private fun onFacebookButtonClick(view: View) {
        signInWithFacebook()
    }

    private fun onGmailButtonClick(view: View) {
        signInWithGoogle()
    }

    private fun onPhoneCodeClick(view: View) {
        replaceFragment(PhoneCountryPickerFragment())
    }

    private fun onSignUpButtonClick(
        emailField: TextInputEditText,
        passwordField: TextInputEditText,
        nameField: TextInputEditText,
        phoneNumberField: TextInputEditText,
        phoneCodeField: TextInputEditText,
        emailLayout: TextInputLayout,
        passwordLayout: TextInputLayout,
        phoneNumberLayout: TextInputLayout,
        view: View
    ) {
        // Null text becomes "", so each check sees an empty string rather than null.
        val email = emailField.text?.toString() ?: ""
        val password = passwordField.text?.toString() ?: ""
        val name = nameField.text?.toString() ?: ""
        val phoneNumber = phoneNumberField.text?.toString() ?: ""
        val phoneCode = phoneCodeField.text?.toString() ?: ""
        // Joins the shown code text and the digits, for example "+1" plus "5551234" gives
        // "+15551234". With no digits entered, phone is the code text alone.
        val phone = phoneCode + phoneNumber

        // All three checks run even after one fails, so every bad field shows its error at the
        // same time.
        var isValid = true

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false
            emailLayout.error = getString(R.string.Please_enter_a_valid_email_address)
        } else {
            emailLayout.error = ""
        }

        // Counts characters of any kind, not only digits.
        if (password.length < 6) {
            isValid = false
            passwordLayout.error = getString(R.string.The_password_should_have_at_least_6_digits)
        } else {
            passwordLayout.error = ""
        }

        // An empty phone number passes. Text that is not a number, such as "12a", gives null and
        // fails. Otherwise the number is written into selectedCountryId, and setNationalNumber
        // returns that same object, which is then checked against the chosen country.
        val nationalNumber = phoneNumber.toLongOrNull()
        if (phoneNumber.isNotEmpty() &&
            (nationalNumber == null || !util.isValidNumber(selectedCountryId.setNationalNumber(nationalNumber)))
        ) {
            isValid = false
            phoneNumberLayout.error = getString(R.string.Please_enter_a_valid_phone_number)
        } else {
            phoneNumberLayout.error = ""
        }

        if (isValid) {
            signUp(name, email, phone, password)
        }
    }

    private fun selectPhoneCode(countryIso: String) {

        // For example, region "US" gives "+1".
        val phoneCode = "+" + util.getCountryCodeForRegion(countryIso)

        requireView().findViewById<TextInputEditText>(R.id.phoneCodeField).setText(phoneCode)

        // Keeps the stored code matched to the text now shown in the code field.
        selectedCountryId.setCountryCode(util.getCountryCodeForRegion(countryIso))

    }

    private fun signUp(name: String, email: String, phone: String, password: String) {

        // The coroutine is tied to the fragment's lifecycle, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {

            val progressDialog =
                showProgressDialog()

            // Returns a success flag and an error message, unpacked here as a pair.
            val (isOk, errorMsg) = authViewModel.submitProfile(
                name,
                email,
                phone,
                password,
                1
            )

            // Closed before the branch, so the dialog goes away on both success and failure.
            progressDialog.dismiss()

            if (isOk) {

                replaceFragment(SignUpVerificationFragment.newInstance(email))

            } else {

                Toast.makeText(
                    requireContext(),
                    errorMsg.ifEmpty { getString(R.string.Oops_Something_went_wrong_Try_later) },
                    Toast.LENGTH_SHORT
                )
                    .show()

            }

        }

    }
}
