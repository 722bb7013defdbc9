/*
 * Shows a loading dialog whose only content is an animated vector loader, under a title taken from
 * the "extra_title" argument. The animation starts while the dialog is being built, and the
 * builder marks the dialog as not cancelable.
 */
package app.dialer

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.renmera.phoneivr.R

open class LoadingDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        setShowsDialog(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val imageView = ImageView(requireContext())
        imageView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imageView.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.star_loader_animated_vector
            )
        )
        // The cast throws ClassCastException if the resource does not inflate to an
        // AnimatedVectorDrawable, and the animation starts here, before the dialog is shown.
        val drawable = imageView.drawable as AnimatedVectorDrawable
        drawable.start()

        // A missing arguments bundle or a missing key gives an empty title rather than null.
        val title = arguments?.getString("extra_title") ?: ""
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setView(imageView)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setCancelable(false)
        return alertDialogBuilder.create()
    }

    companion object
}
