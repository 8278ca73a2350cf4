/*
 * Returns the activity's default creation extras for RouteActivity's lazy MainViewModel creation.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RouteMainExtrasGetter(private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke() = activity.defaultViewModelCreationExtras
}
