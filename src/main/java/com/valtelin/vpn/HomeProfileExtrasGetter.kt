/*
 * Supplies the wrapped activity's default view-model creation extras, reading them from the
 * activity at the moment of each call.
 */
package com.valtelin.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class HomeProfileExtrasGetter(private val activity: ComponentActivity) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
