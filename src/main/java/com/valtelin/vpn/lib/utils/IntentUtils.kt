package com.valtelin.vpn.lib.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.valtelin.vpn.lib.components.log.api.XLog

object IntentUtils {

    /**
     * Starts the activity, or logs and returns false when no app can handle the intent.
     */
    fun safeStartActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            XLog.e("IntentUtils", "No activity for $intent", e)
            false
        }
    }
}
