/*
 * Returns the wrapped activity's view-model store, fetched from the activity on each invocation.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class HomeTunnelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
