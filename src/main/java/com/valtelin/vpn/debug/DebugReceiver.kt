/*
 * Handles a debug broadcast: the dump-config action forwards a message to the UI through
 * MessageUtil, and any other action is logged as a warning.
 */
package com.valtelin.vpn.debug

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.util.MessageUtil

class DebugReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "DebugReceiver"
        private const val ACTION_DUMP_CONFIG = "com.valtelin.vpn.debug.action.DUMP_CONFIG"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent gives a null action, which falls to the else branch and is logged as
        // "Unknown Action: null".
        val action = intent?.action
        when (action) {
            ACTION_DUMP_CONFIG -> {
                // When isDebug is false the action is dropped without any log.
                if (AppContext.isDebug) {
                    MessageUtil.sendMsg2UI(AppContext.application, 1000, "")
                }
            }

            else -> {
                XLog.w(TAG, "Unknown Action: $action")
            }
        }
    }
}
