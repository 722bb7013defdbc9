/*
 * getText2 returns the resource's CharSequence as stored, keeping any styling spans, rather than a
 * plain String.
 */
package app.base2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/* Resource accessors which live on [AndroidViewModel] */

/**
 * Returns the text of a string resource, looked up through the view model's application.
 */
fun AndroidViewModel.getText2(resId: Int): CharSequence {
    // The resource id must exist in the application's resources, or the lookup throws.
    val text = getApplication<Application>().getText(resId)
    return text
}
