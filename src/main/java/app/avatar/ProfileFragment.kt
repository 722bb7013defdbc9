/*
 * Shows the signed-in user's profile and sends taps to coupons, reservations, profile editing or
 * logout. The fragment-scoped TitleViewModel supplies the title through getUiState, and
 * ProfileViewModel holds the stored user fields. The activity-scoped IvrViewModel is shared with
 * other screens of the same activity. Logout asks for confirmation, clears the stored fields,
 * refreshes menus and then makes MainFragment the top screen.
 */
package app.avatar

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import app.base2.ObservableState
import app.base2.getText2
import app.base2.makeTop
import app.binding.ProfileBinding
import app.helper.ImageViewExtKt.loadAvatar
import app.helper.showConfirmationBottomSheet
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import app.main.IvrViewModel
import app.reservation.MyReservationsFragment
import coupons.CouponsMyFragment
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProfileFragment : LayoutFragment(R.layout.profile_fragment, true) {

    private val profileViewModel: TitleViewModel by viewModels()
    private val editViewModel by viewModels<app.avatar.ProfileViewModel>()
    /**
     * This view model is scoped to the activity, so refreshMenus acts on the same instance that
     * the activity's other fragments share.
     */
    private val logoutViewModel by activityViewModels<IvrViewModel>()

    override fun getUiState(): TitleViewModel = profileViewModel

    class TitleViewModel(application: Application) : AndroidViewModel(application),
        ObservableState {

        /**
         * This is a state flow with one fixed value, so the title never changes after the view
         * model is created.
         */
        override val titleText: Flow<CharSequence> =
            MutableStateFlow(getText2(R.string.profile))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ProfileBinding.bind(view.findViewById(R.id.profile_page))
        // This coroutine runs in the fragment's lifecycleScope rather than the view's, so it is
        // cancelled only when the fragment itself is destroyed.
        lifecycleScope.launchWhenCreated {
            binding.emailText.text = editViewModel.getEmail()
            binding.nameText.text = editViewModel.getName()
            binding.phoneText.text = editViewModel.getPhone()
            loadAvatar(binding.startIcon, editViewModel.getUserImage())
        }
        binding.logoutText.setOnClickListener {
            showLogoutDialog(it)
        }
        binding.profileBackgroundLayout.setOnClickListener {
            openThirdOption(it)
        }
        binding.myReservationsText.setOnClickListener {
            openSecondOption(it)
        }
        binding.myCouponsText.setOnClickListener {
            openFirstOption(it)
        }
    }

    private fun openFirstOption(it: View) {
        replaceFragment(CouponsMyFragment.newInstance(true))
    }

    private fun openSecondOption(it: View) {
        replaceFragment(MyReservationsFragment())
    }

    private fun openThirdOption(view: View) {
        replaceFragment(EditProfileFragment())
    }

    private fun showLogoutDialog(view: View) {
        val title = getText(R.string.logout)
        val message = getText(R.string.are_you_sure_you_want_to_log_out)
        val onNegative = getText(R.string.Cancel)
        val onPositive = getText(R.string.yes_logout)
        showConfirmationBottomSheet(
            title, message, onNegative,
            onPositive
        ) {
            // This is the action handed to the bottom sheet. The progress dialog stays up until
            // resetFields has finished, and navigation to MainFragment happens only after the
            // dialog is dismissed.
            lifecycleScope.launch {
                val progress = showProgressDialog()
                resetFields()
                progress.dismiss()
                makeTop(MainFragment())
            }
        }
    }

    private suspend fun resetFields() {
        editViewModel.apply {
            // Empty strings and false mark the user as signed out. refreshMenus is called only
            // after all six setters return.
            setPhone("")
            setEmail("")
            setName("")
            setUserId("")
            setUserImage("")
            setLoggedIn(false)
        }
        logoutViewModel.refreshMenus()
    }
}
