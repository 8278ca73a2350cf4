/*
 * Supplies the activity's ViewModelStore when RouteActivity lazily creates SignViewModel.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RouteStoreGetter(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
