/*
 * Lets a user view and edit their profile (name, phone number with country code, and avatar image)
 * and delete the account. When the view is created, stored values from ProfileViewModel fill the
 * fields. The update button compares the fields with those same stored values, checks the phone
 * number, and sends the name, the combined phone and a Base64 JPEG of the shown avatar through
 * updateUser. The avatar can come from the photo picker, from the camera through a temp file
 * shared via FileProvider, or from a fixed grid of drawable avatars. A single PhoneNumber object
 * holds the country code, set either by parsing the stored number or by the country picker, and
 * the update check reuses it.
 */
package app.avatar

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.renmera.phoneivr.R
import app.base2.ObservableState
import app.base2.getText2
import app.base2.makeTop
import app.binding.AccountEditBinding
import app.binding.AvatarPickerBinding
import countries.PhoneCountryPickerFragment
import app.helper.ImageViewExtKt.loadAvatar
import app.helper.showBottomSheet
import app.helper.showConfirmationBottomSheet
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import app.main.IvrViewModel
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil as PhoneCodeUtil
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EditProfileFragment : LayoutFragment(R.layout.edit_profile_fragment, true) {

    /**
     * Scoped to the activity, so the fetch made after account deletion reaches the view model
     * other screens share; profileViewModel is scoped to this fragment only.
     */
    private val phoneViewModel by activityViewModels<IvrViewModel>()
    private val profileViewModel by viewModels<ProfileViewModel>()

    /**
     * Lazy because requireContext only works once the fragment is attached, not while it is being
     * constructed.
     */
    private val util by lazy { PhoneCodeUtil.createInstance(requireContext()) }

    /**
     * Supplies the page title to the base fragment through getUiState and holds no other state.
     */
    class EditProfileViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        override val titleText: StateFlow<CharSequence> = MutableStateFlow(getText2(R.string.edit_profile))
    }

    private val editProfileModel by viewModels<EditProfileViewModel>()

    override fun getUiState() = editProfileModel

    /**
     * One mutable instance shared by the parsing in onViewCreated, applyCountryCode and the update
     * handler, so a country code written by one stays in place for the others.
     */
    private val phoneNumberHelper = PhoneNumber().also { it.setNationalNumber(-1) }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. A null uri means the picker was closed without a
     * choice, and the current image is kept.
     */
    private val galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                hasNewImage = true
                accountImage.setImageURI(uri)
            }
        }

    /**
     * Assigned in onViewCreated, and both launcher callbacks read it, so they rely on the view
     * having been created first.
     */
    private lateinit var accountImage: ImageView
    private var tempImageFile: File? = null
    private var pendingImageUri: Uri? = null

    /**
     * TakePicture only reports success, so the image location is read from pendingImageUri, which
     * launchCamera sets before launching.
     */
    private val cameraLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                pendingImageUri?.let { uri ->
                    hasNewImage = true
                    accountImage.setImageURI(uri)
                }
            }
        }

    /**
     * Creates a JPEG temp file in the app's external pictures directory, records it in
     * tempImageFile, and returns a content Uri for it that the camera app can write to.
     */
    private fun createImageUri(): Uri {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "tmp_image_file_$timeStamp"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val tmpFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpeg",  /* suffix */
            storageDir      /* directory */
        )
        tmpFile.createNewFile()
        tmpFile.deleteOnExit()
        tempImageFile = tmpFile
        return FileProvider.getUriForFile(
            requireContext(),
            "com.renmera.phoneivr.ivrs.fileprovider", tmpFile
        )
    }

    /**
     * Set by each of the three image sources. It makes an update count as new data even when the
     * name and phone are unchanged, and it forces the shown image to be encoded.
     */
    private var hasNewImage = false

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the included edit_profile_page view rather than to the fragment's root view.
        val binding: AccountEditBinding = AccountEditBinding.bind(
            view
                .findViewById(R.id.edit_profile_page)
        )
        accountImage = binding.accountImage

        lifecycleScope.launchWhenCreated {
            // The update handler compares against the same stored fields, so both places must
            // change together.
            binding.emailField.setText(profileViewModel.getEmail())
            binding.nameField.setText(profileViewModel.getName())
            // Split the stored number into country code and national number, "IL" being the default region
            runCatching {
                util.parse(
                    profileViewModel.getPhone(),
                    "IL",
                    phoneNumberHelper
                )
            }
                .onSuccess {
                    binding.phoneNumberField.setText(
                        "${phoneNumberHelper.getNationalNumber()}"
                    )
                    binding.phoneCodeField.setText("+${phoneNumberHelper.getCountryCode()}")
                }

            loadAvatar(binding.accountImage, profileViewModel.getUserImage())
        }

        binding.deleteAccount.setOnClickListener {
            showConfirmationBottomSheet(
                getText(R.string.delete_account),
                getText(R.string.are_you_sure_you_want_to_delete_account),
                getText(R.string.Cancel),
                getText(R.string.yes_delete)
            ) {
                lifecycleScope.launch {
                    val progress = showProgressDialog()
                    // The progress dialog stays up for the whole request. Stored profile fields
                    // are cleared only on success, before the dialog is dismissed and the page is
                    // replaced with MainFragment.
                    val result = profileViewModel.deleteAccount()
                    if (result.isSuccess) {
                        clearUserData()
                    }
                    result.onFailure {
                        Toast.makeText(
                            requireContext(),
                            R.string.Oops_Something_went_wrong_Try_later,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    progress.dismiss()
                    if (result.isSuccess) {
                        this@EditProfileFragment.makeTop(MainFragment())
                    }
                }
            }
        }


        // The picker's choice comes back through the fragment result listener registered at the
        // end of this method.
        binding.phoneCodeClickView.setOnClickListener { _ ->
            replaceFragment(PhoneCountryPickerFragment())
        }

        binding.updateButton.setOnClickListener {
            val name = binding.nameField.text?.toString() ?: ""
            val hasNewName = name != profileViewModel.getName()
            val phone = binding.phoneNumberField.text?.toString() ?: ""
            val code = binding.phoneCodeField.text?.toString() ?: ""
            // The combined phone is the code field text followed by the number field text; for
            // example "+1" and "5551234" give "+15551234". This value is compared with the stored
            // phone and is also what gets sent.
            val newUserImagePhone = "$code$phone"

            var isPhoneCorrect = true
            // An empty number skips validation and passes; the parsed digits are written into the
            // shared phoneNumberHelper, which keeps the country code set by parsing or by the
            // country picker, so both must agree before isValidNumber is asked. An entry that is
            // not a plain number counts as invalid.
            if (phone.isNotEmpty() &&
                !(phone.toLongOrNull()?.let { util.isValidNumber(phoneNumberHelper.setNationalNumber(it)) } ?: false)
            ) {
                binding.phoneNumberLayout.error = getText(R.string.Please_enter_a_valid_phone_number)
                isPhoneCorrect = false
            } else {
                // Clears an error left by an earlier failed attempt once the number passes.
                binding.phoneNumberLayout.error = ""
            }
            // Equivalent to hasNewName or the combined phone differing from the stored one, so a
            // name change alone also makes this true.
            val hasNewImagePhone = !(!hasNewName && newUserImagePhone == profileViewModel.getPhone())
            var base64Image = ""
            // The image is encoded whenever a stored image exists or a new one was chosen, so an
            // unchanged existing avatar is sent again; otherwise updateUser receives an empty
            // string. The encoded bytes come from the drawable currently shown, compressed as JPEG
            // at quality 100, and the stream stays empty if there is no drawable.
            if (profileViewModel.getUserImage().isNotEmpty() || hasNewImage) {
                val stream = ByteArrayOutputStream()
                binding.accountImage.drawable?.let { drawable ->
                    val bitmap = drawable.toBitmap()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }
                base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
            }
            val hasNewData = hasNewName || hasNewImagePhone || hasNewImage
            // An invalid phone stops the update, with only the field error shown; the no-new-data
            // toast appears only when the phone is valid.
            if (isPhoneCorrect) {
                if (hasNewData) {
                    updateUserData(name, newUserImagePhone, base64Image)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.there_is_no_new_data),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Opens a bottom sheet offering the gallery, the camera or one of nine built-in avatars,
        // and each choice dismisses the sheet first.
        binding.editImageButton.setOnClickListener {
            val dialogView = layoutInflater.inflate(R.layout.select_avatar_dialog, null)
            val dialog = showBottomSheet(dialogView, getText(R.string.avatar))
            val dialogBinding = AvatarPickerBinding.bind(dialogView)
            dialogBinding.galleryButton.setOnClickListener {
                dialog.dismiss()
                galleryLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                )
            }
            dialogBinding.cameraButton.setOnClickListener {
                dialog.dismiss()
                launchCamera()
            }
            dialogBinding.avatarList.layoutManager = GridLayoutManager(requireContext(), 3)
            // A built-in avatar is set as a drawable resource, and its bytes are produced from
            // that drawable later, when updating.
            dialogBinding.avatarList.adapter = AvatarAdapter { avatarId ->
                dialog.dismiss()
                hasNewImage = true
                binding.accountImage.setImageResource(avatarId)
            }.apply {
                submitAvatarIds(
                    listOf(
                        R.drawable.avatar_1,
                        R.drawable.avatar_2,
                        R.drawable.avatar_3,
                        R.drawable.avatar_4,
                        R.drawable.avatar_5,
                        R.drawable.avatar_6,
                        R.drawable.avatar_7,
                        R.drawable.avatar_8,
                        R.drawable.avatar_9
                    )
                )
            }
        }

        // Receives the country chosen in PhoneCountryPickerFragment; a bundle without the ISO
        // string is ignored.
        setFragmentResultListener("request_country_iso") { _, bundle ->
            bundle.getString("result_country_iso")?.let { iso ->
                applyCountryCode(iso)
            }
        }
    }

    /**
     * Resets phone, email, name and user id to empty strings and marks the user logged out, then
     * asks the activity-scoped view model to fetch its data again. Called only after a successful
     * deletion.
     */
    private suspend fun clearUserData() {
        val fragment = this@EditProfileFragment
        val phoneViewModel = fragment.phoneViewModel
        fragment.profileViewModel.setPhone("")
        fragment.profileViewModel.setEmail("")
        fragment.profileViewModel.setName("")
        fragment.profileViewModel.setUserId("")
        fragment.profileViewModel.setLoggedIn(false)
        phoneViewModel.fetchIvrs()
    }

    /**
     * Navigates back only when updateUser succeeds; on failure a toast is shown and the page stays
     * open with the entered values.
     */
    private fun updateUserData(
        name: String,
        phone: String,
        image: String,
    ) {
        lifecycleScope.launch {
            val progress = showProgressDialog()
            val result = this@EditProfileFragment.profileViewModel.updateUser(name, phone, image)
            result.onFailure {
                Toast.makeText(
                    requireContext(),
                    R.string.Oops_Something_went_wrong_Try_later,
                    Toast.LENGTH_SHORT
                ).show()
            }
            progress.dismiss()
            if (result.isSuccess) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Stores the Uri before launching so the camera callback can show the file the camera wrote.
     */
    private fun launchCamera() {
        val imageUri = createImageUri()
        pendingImageUri = imageUri
        cameraLauncher.launch(imageUri)
    }

    /**
     * Updates both the visible code field and phoneNumberHelper, so the next check validates the
     * number against the newly chosen country.
     */
    private fun applyCountryCode(iso: String) {
        val code = util
            .getCountryCodeForRegion(iso)
        requireView()
            .findViewById<TextInputEditText>(R.id.phoneCodeField)
            .setText("+$code")

        phoneNumberHelper.setCountryCode(util.getCountryCodeForRegion(iso))
    }
}
