/*
 * Supplies the activity's ViewModelStore when RouteActivity lazily creates MainViewModel.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RouteMainStoreGetter(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
