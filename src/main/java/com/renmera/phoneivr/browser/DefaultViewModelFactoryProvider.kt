/*
 * A function object that returns the activity's default ViewModelProvider.Factory on each call, so
 * the factory is read when needed rather than at construction.
 */
package com.renmera.phoneivr.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
