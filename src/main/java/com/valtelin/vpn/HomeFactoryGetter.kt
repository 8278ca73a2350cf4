/*
 * Returns the activity's default view-model factory on each call, for lazy view-model creation.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeFactoryGetter(private val activity: ComponentActivity) :
Function0<ViewModelProvider.Factory> {
override fun invoke() = activity.defaultViewModelProviderFactory
}
