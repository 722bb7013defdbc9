/*
 * Returns the activity's ViewModelStore on each call, so the store is looked up when it is needed
 * rather than when this object is built.
 */
package com.renmera.phoneivr.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
