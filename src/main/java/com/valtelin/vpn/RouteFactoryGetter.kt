/*
 * Gives RouteActivity's lazy SignViewModel creation the activity's default view-model factory.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RouteFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
