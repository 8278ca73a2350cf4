/*
 * Lets a Boolean-returning function act as an app-bar navigate-up listener, returning whatever the
 * function returns.
 */
package com.valtelin.vpn

import androidx.navigation.ui.AppBarConfiguration

internal class NavigateUpListenerAdapter(private val function: Function0<Boolean>) :
    AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean = function.invoke()
}
