/*
 * Provides the activity's default view-model factory when RouteActivity lazily creates
 * MainViewModel.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RouteMainFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
