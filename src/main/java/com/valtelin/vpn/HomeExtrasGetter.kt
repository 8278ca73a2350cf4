/*
 * Supplies the activity's default view-model creation extras each time it is invoked, for lazy
 * view-model lookup.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class HomeExtrasGetter(private val activity: ComponentActivity) : Function0<CreationExtras> {
override fun invoke() = activity.defaultViewModelCreationExtras
}
