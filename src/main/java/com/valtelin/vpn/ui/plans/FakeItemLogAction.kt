/*
 * Logs a debug message when a placeholder plans item at the given index is invoked.
 */
package com.valtelin.vpn.ui.plans

import com.valtelin.vpn.lib.components.log.api.XLog

object FakeItemLogAction : (Int) -> Unit  {
    override fun invoke(index: Int) {
        XLog.d("Lumora", "This is plans fake item[$index], This should not have happened.")
    }
}
