/*
 * Hands the activity's ViewModelStore to lazy view-model lookup on each call.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeStoreGetter(private val activity: ComponentActivity) : Function0<ViewModelStore> {
override fun invoke() = activity.viewModelStore
}
