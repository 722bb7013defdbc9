/*
 * Builds and shows dialogs: bottom sheets that put a caller's view under a title inside a shared
 * frame layout, a two-button confirmation sheet, a two-button pre-permission alert, and a
 * non-cancelable progress alert with a looping animated icon. The Fragment variants of the bottom
 * sheets get a Context from requireContext and hand off to the Context versions, so they throw if
 * the fragment is not attached. Every function shows its dialog before returning it, so callers
 * receive a visible dialog and must keep it to dismiss it later.
 */
package app.helper

import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.binding.BottomSheetBinding
import app.binding.ConfirmDialogBinding
import app.binding.ConfirmationBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renmera.phoneivr.R

fun Context.showBottomSheet(contentView: View, title: CharSequence): BottomSheetDialog {
    val view = LayoutInflater.from(this).inflate(R.layout.base_bottom_sheet_dialog, null)
    val sheetBinding = BottomSheetBinding.bind(view)
    val bottomSheet = BottomSheetDialog(this)
    // The caller's view is added into the frame's content container, so it must not already have a
    // parent or addView throws; the frame becomes the sheet's content only after it is filled.
    sheetBinding.content.addView(contentView)
    sheetBinding.title.text = title
    bottomSheet.setContentView(view)
    bottomSheet.show()
    return bottomSheet
}

fun Fragment.showBottomSheet(contentView: View, title: CharSequence): BottomSheetDialog {
    val context = requireContext()
    return context.showBottomSheet(contentView, title)
}

fun Context.showConfirmationBottomSheet(
    title: CharSequence,
    confirmHeader: CharSequence,
    declineText: CharSequence,
    confirmText: CharSequence,
    onDecline: (() -> Unit)?,
    onConfirm: (() -> Unit)?
): BottomSheetDialog {
    val view = LayoutInflater.from(this).inflate(R.layout.base_bottom_sheet_dialog, null)
    val sheetBinding = BottomSheetBinding.bind(view)
    val bottomSheet = BottomSheetDialog(this)
    val contentView =
        LayoutInflater.from(this).inflate(R.layout.confirmation_dialog, null)
    val confirmationBinding = ConfirmationBinding.bind(contentView)
    confirmationBinding.confirmationHeader.text = confirmHeader
    confirmationBinding.decline.text = declineText
    confirmationBinding.confirm.text = confirmText
    // Each button dismisses the sheet before running its callback, and a null callback just closes
    // it; cancelling the sheet by back press or outside touch runs neither callback, since no
    // cancel listener is set.
    confirmationBinding.decline.setOnClickListener {
        bottomSheet.dismiss()
        onDecline?.invoke()
    }
    confirmationBinding.confirm.setOnClickListener {
        bottomSheet.dismiss()
        onConfirm?.invoke()
    }
    sheetBinding.content.addView(contentView)
    sheetBinding.title.text = title
    bottomSheet.setContentView(view)
    bottomSheet.show()
    return bottomSheet
}

/**
 * The default null callbacks let callers pass only the actions they need, for example just
 * onConfirm.
 */
fun Fragment.showConfirmationBottomSheet(
    title: CharSequence,
    confirmHeader: CharSequence,
    declineText: CharSequence,
    confirmText: CharSequence,
    onDecline: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null
): BottomSheetDialog {
    val context = requireContext()
    return context.showConfirmationBottomSheet(
        title,
        confirmHeader,
        declineText,
        confirmText,
        onDecline,
        onConfirm
    )
}

fun Context.showPrePermissionDialog(
    message: CharSequence,
    declineText: CharSequence,
    confirmText: CharSequence,
    onDecline: (() -> Unit)?,
    onConfirm: (() -> Unit)?
): AlertDialog {
    val view = LayoutInflater.from(this).inflate(R.layout.pre_permission_dialog, null)
    val dialogBinding = ConfirmDialogBinding.bind(view)
    dialogBinding.messageText.text = message
    dialogBinding.confirmButton.text = confirmText
    dialogBinding.declineButton.text = declineText
    val alertDialog = MaterialAlertDialogBuilder(this)
        .setView(view).create()
    // The dialog is created before the listeners are attached because both click handlers capture
    // it in order to dismiss it.
    dialogBinding.confirmButton.setOnClickListener {
        alertDialog.dismiss()
        onConfirm?.invoke()
    }
    dialogBinding.declineButton.setOnClickListener {
        alertDialog.dismiss()
        onDecline?.invoke()
    }
    alertDialog.show()
    return alertDialog
}

fun Fragment.showProgressDialog(): AlertDialog{
    val view = layoutInflater.inflate(R.layout.progress_dialog_layout, null)
    val progressIV = view.findViewById<ImageView>(R.id.progress)
    val alertDialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
        .setView(view)
        .setCancelable(false)
        .create()
    alertDialog.show()
    // This cast requires the layout's progress ImageView to hold an AnimatedVectorDrawable; any
    // other drawable throws ClassCastException.
    val drawableIcon = (progressIV.drawable as AnimatedVectorDrawable)
    // Restart the animation whenever it ends so it keeps looping
    drawableIcon.registerAnimationCallback(object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable) {
            super.onAnimationEnd(drawable)
            drawableIcon.start()
        }
    })
    // The callback is registered before the first start, so even the first run's end triggers a
    // restart.
    drawableIcon.start()
    return alertDialog
}
