/*
 * Shows the detail screen for one IVR whose id arrives in the fragment arguments set by
 * newInstance. When the view is created, a coroutine loads the IVR and its category through
 * IvrViewModel and fills the bound views. Only after that does it wire the call, favorite, share
 * and contact buttons, so none of them can run before ivr is set. Two flows observed alongside
 * keep the about text and the favorite star current. The star flow also records the subscribed
 * flag that the favorite click reads, and a contact grant that arrives before loading is held in
 * saveWhenLoaded.
 */
package com.renmera.phoneivr.ivr

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.api2.ContactSaver
import app.api2.DialerPermissions
import app.base2.ObservableState
import app.base2.getText2
import app.base2.observeFlow
import app.binding.IvrDetailBinding
import app.helper.LocalizationKt.localizedText
import app.helper.ImageViewExtKt.loadImage
import app.helper.BrowserLauncherKt.openBrowser
import app.ivr.IvrViewModel
import app.evtevo.LayoutFragment
import app.model.Ivr
import app.model.PermissionRequest
import com.renmera.phoneivr.MyApplication
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class AboutIvrFragment : LayoutFragment(R.layout.fragment_about_ivr, true) {

    /**
     * Supplies the screen title to LayoutFragment through getUiState and keeps the last favorite
     * state seen from observeIvrEnabled.
     */
    class AboutIvrViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        override val titleText = flowOf(getText2(R.string.About))

        /**
         * Stays false until the first observeIvrEnabled emission, so a tap before then takes the
         * upload branch.
         */
        var subscribed: Boolean = false
    }

    private lateinit var ivr: Ivr
    /**
     * Set when the contact permission result arrives before ivr is loaded; it is checked once,
     * right after the load in onViewCreated.
     */
    private var saveWhenLoaded = false
    private val aboutViewModel: AboutIvrViewModel by viewModels()
    private val ivrDataViewModel: IvrViewModel by viewModels()

    override fun getUiState() = aboutViewModel

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id throws IllegalStateException, so the fragment must be built through
        // newInstance.
        val ivrId =
            requireArguments().getString(KEY_IVR_ID) ?: error("Ivr id not found")
        val binding = IvrDetailBinding.bind(view.findViewById(R.id.general_layout))

        // Listeners are attached only after fetchMenu returns non-null, so the handlers that read
        // ivr never see an uninitialized lateinit.
        lifecycleScope.launchWhenCreated {
            // Unknown IVR: leave the screen
            ivr = ivrDataViewModel.fetchMenu(ivrId) ?: run {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return@launchWhenCreated
            }
            // Finishes a contact save whose permission was granted while the load was still
            // running.
            if (saveWhenLoaded) ContactSaver.getInstance().requestIvrInfo(ivr)
            val category = ivrDataViewModel.fetchIvr(ivr.category)

            loadImage(binding.ivrImage, ivr.logoUrl)
            binding.ivrName.text = localizedText(ivr.name)
            binding.ivrCategory.text = localizedText(category.name)
            // Only the first real number is shown; with an empty list the label ends in a trailing
            // space.
            binding.ivrOssn.text =
                getString(R.string.OSSN) + " " + ivr.realNumber.firstOrNull().orEmpty()

            binding.callButton.setOnClickListener {
                openBrowser(requireContext(), ivrId)
            }

            binding.favorite.setOnClickListener {
                lifecycleScope.launch {
                    // The flag is read at tap time, so the branch follows the latest star state
                    // from the enabled flow, not the state when the listener was created.
                    if (aboutViewModel.subscribed) {
                        ivrDataViewModel.deleteIvr(ivrId)
                    } else {
                        ivrDataViewModel.uploadIvr(ivrId)
                    }
                }
            }
            binding.share.setOnClickListener {
                shareIvr()
            }

            binding.contact.setOnClickListener {
                saveIvrToContacts()
            }

            ivrDataViewModel.saveIvr(ivrId)
        }

        // Both observers start at CREATED, independently of the load coroutine, so the about text
        // and star can update before the header fields are filled.
        ivrDataViewModel.observeIvrStatus(ivrId).observeFlow(viewLifecycleOwner, Lifecycle.State.CREATED) {
            binding.aboutText.text = localizedText(it.about)
        }

        ivrDataViewModel.observeIvrEnabled(ivrId).observeFlow(viewLifecycleOwner, Lifecycle.State.CREATED) {
            aboutViewModel.subscribed = it
            binding.favorite.setImageResource(
                if (it) R.drawable.ic_32_star_full else R.drawable.ic_32_star_empty
            )
        }
    }

    private fun saveIvrToContacts() {
        // When this returns false, nothing is saved here and the save is left to
        // onRequestPermissionsResult, which handles the same request code.
        val granted = DialerPermissions.getInstance().askPermissions(
            requireActivity(), PERMISSION_CONTACTS_REQUEST_CODE,
            PermissionRequest(Manifest.permission.WRITE_CONTACTS, "needed"),
            PermissionRequest(Manifest.permission.READ_CONTACTS, "needed"))
        if (granted) {
            ContactSaver.getInstance().requestIvrInfo(ivr)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>,
            grantResults: IntArray) {
        if (requestCode == PERMISSION_CONTACTS_REQUEST_CODE) {
            if (DialerPermissions.getInstance().allGranted(permissions, grantResults)) {
                // Reached only after the user answers the system dialog opened by askPermissions;
                // a rebuilt fragment may not have loaded ivr yet, so the save waits for the load.
                if (::ivr.isInitialized) ContactSaver.getInstance().requestIvrInfo(ivr) else saveWhenLoaded = true
            } else {
                // Any result that allGranted rejects shows this toast and saves nothing.
                Toast.makeText(
                    MyApplication.getAppContext(), getText(R.string.Permission_is_denied),
                    Toast.LENGTH_SHORT).show()
            }
        } else {
            // Request codes other than the contact one go to the base handler unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun shareIvr() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        // Plain text built from string resources plus the two store addresses; the leading spaces
        // on each continuation line are part of the sent text.
        val shareBody = "${resources.getString(R.string.OSSN_Service_for_IVR)}\n" +
                    "    ${resources.getString(R.string.One_Smart_Star_provides_a_unique_Visual_IVR_for_each_number)}\n" +
                    "    \n" +
                    "    ${resources.getString(R.string.Download_on_the_App_Store)} http://itunes.apple.com/app/id1040781243\n" +
                    "    ${resources.getString(R.string.Get_it_on_Google_Play)} https://play.google.com/store/apps/details?id=com.renmera.phoneivr"

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        val shareSub = resources.getString(R.string.Star_Phone_app)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)

        // Wrapping in a chooser shows the share-target picker, with the subject carried in
        // EXTRA_SUBJECT.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.Share_using)))
    }

    companion object {
        private const val KEY_IVR_ID = "ivr_id_key"
        /**
         * Passed to askPermissions and matched in onRequestPermissionsResult to recognise the
         * contact request.
         */
        private const val PERMISSION_CONTACTS_REQUEST_CODE = 20

        /**
         * The only place in this code that sets KEY_IVR_ID, which onViewCreated requires.
         */
        fun newInstance(ivrId: String): AboutIvrFragment {
            val fragment = AboutIvrFragment()
            fragment.arguments = bundleOf(KEY_IVR_ID to ivrId)
            return fragment
        }
    }
}
