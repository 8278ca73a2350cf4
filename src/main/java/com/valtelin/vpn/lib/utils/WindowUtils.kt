/*
 * Reads screen height and width in pixels from the application's display metrics anew on every
 * access.
 */
package com.valtelin.vpn.lib.utils

import com.valtelin.vpn.lib.components.api.AppContext

object WindowUtils {

    val screenHeight: Int
        get() = AppContext.application.resources.displayMetrics.heightPixels

    val screenWidth: Int
        get() = AppContext.application.resources.displayMetrics.widthPixels

}
