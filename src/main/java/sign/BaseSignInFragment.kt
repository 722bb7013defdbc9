/*
 * Provides shared Facebook and Google sign-in for fragments that extend it, ending in one backend
 * check. Facebook success triggers a Graph request for the email, and Google's activity result
 * yields an ID token. Both feed signIn, which calls authViewModel.verifyOtp and, on success, loads
 * IVRs into the activity-scoped view model and puts MainFragment on top. onCreate must run before
 * either sign-in entry point, because it creates the callback manager and the result launcher.
 */
package sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base2.makeTop
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import app.main.IvrViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.renmera.phoneivr.R
import kotlinx.coroutines.launch

abstract class BaseSignInFragment(
    layoutRes: Int,
) : LayoutFragment(layoutRes, true) {
    /**
     * Scoped to the activity, so the IVRs fetched after sign-in stay visible to MainFragment once
     * it replaces this fragment.
     */
    private val sharedViewModel by activityViewModels<IvrViewModel>()
    val authViewModel: AuthViewModel by viewModels()

    /**
     * Assigned only in onCreate; calling signInWithGoogle earlier throws an uninitialized-property
     * exception.
     */
    private lateinit var gmailResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var callbackManager: CallbackManager

    private fun setupFacebookCallbacks() {
        // Must exist before registerCallback and before logInWithReadPermissions, which both take
        // this same instance.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                // Cancellation is ignored on purpose, with no message and no sign-in attempt.
                override fun onCancel() {

                }

                override fun onError(error: FacebookException) {
                    Toast.makeText(activity, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show()
                }

                // The token alone is not passed on; a Graph "me" request fetches the email, and
                // only a non-empty email reaches signIn with type 2.
                override fun onSuccess(result: LoginResult) {
                    val graphRequest =
                        result.accessToken.let {
                            GraphRequest.newMeRequest(it) { `object`, response ->
                                val email = `object`!!.optString("email", "")
                                if (email != "") signIn(2, email, "").also { _ ->
                                    return@newMeRequest
                                } else Toast.makeText(
                                    activity,
                                    R.string.Oops_Something_went_wrong_Try_later,
                                    Toast.LENGTH_LONG
                                ).show()
                                return@newMeRequest
                            }
                        }
                    // Limiting "fields" to email keeps the Graph response to the one value read
                    // above.
                    val bundle = Bundle()
                    bundle.apply {
                        putString(
                            "fields",
                            "email"
                        )
                    }
                    graphRequest.parameters = bundle
                    graphRequest.executeAsync()


                }
            })
    }

    /**
     * Relies on setupFacebookCallbacks having run in onCreate, since callbackManager is lateinit.
     */
    fun signInWithFacebook() {
        LoginManager
            .getInstance()
            .logInWithReadPermissions(
                requireActivity(),
                callbackManager,
                listOf("public_profile", "email")
            )
    }

    /**
     * The result comes back through gmailResultLauncher to onGoogleResult, not through a return
     * value.
     */
    fun signInWithGoogle() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        gmailResultLauncher.launch(googleSignInClient.signInIntent)
    }

    /**
     * The dialog is dismissed before branching, so it closes on both success and failure; type 2
     * comes from Facebook with an email, type 3 from Google with an ID token in the email slot.
     */
    fun signIn(type: Int, email: String, password: String) {
        lifecycleScope.launch {
            val dialog = showProgressDialog()
            val verify = authViewModel.verifyOtp(type, email, password)
            dialog.dismiss()
            if (verify) sharedViewModel.fetchIvrs().also {
                makeTop(MainFragment())
            } else Toast.makeText(
                requireContext(),
                R.string.Oops_Something_went_wrong_Try_later,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleGoogleSignInResult(intent: Intent) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            val account = task.getResult(ApiException::class.java)
            // A missing account or ID token shows the same error toast as an ApiException.
            account?.idToken?.let { signIn(3, it, "") }
                ?: Toast.makeText(activity, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show()
        } catch (e: ApiException) {
            Toast.makeText(activity, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show()
        }
    }

    private fun onGoogleResult(result: ActivityResult) {
        // A cancelled or failed result, or one with no data, is dropped silently with no toast.
        if (result.resultCode == Activity.RESULT_OK)
            result.data?.let { handleGoogleSignInResult(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFacebookCallbacks()
        // Activity-result launchers must be registered before the fragment reaches STARTED, hence
        // here rather than in signInWithGoogle.
        gmailResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                onGoogleResult(it)
            }
    }

    companion object
}
