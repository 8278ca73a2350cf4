/*
 * Signs the user out and sends them to the app's store page when there is an upgrade. For
 * upgrades, the build channel is parsed into a flavor: the Google Play flavor opens the Play Store
 * listing, and any other flavor only shows a toast. Sign-out notifies the UI, stops the tunnel
 * service, and clears the stored account and default preferences. After 1.5 seconds it relaunches
 * the launcher activity as a fresh task asking for sign-in, then reports true.
 */
package com.valtelin.vpn.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.preference.PreferenceManager

import com.valtelin.vpn.LauncherActivity
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.thread.ThreadUtils
import vpn.tunnel.XlntServiceManager

/**
 * Xlnt helper
 */
object XlntHelper {

    /**
     * process upgrade page by flavor
     */
    fun processUpgradeByFlavor(context: Context) {
        val flavor = Flavor.parse(AppContext.channelNum)
        when (flavor) {
            Flavor.GooglePlay -> {
                val packageName = AppContext.packageName
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setPackage("com.android.vending")
                intent.data = Uri.parse("market://details?id=$packageName")
                // The context may not be an activity, so starting the activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> {
                ToastHelper.showToast("No-operation for $flavor")
            }
        }
    }

    fun signOut(context: Context, callback: (Boolean) -> Unit) {
        MessageUtil.sendMsg2UI(context, 5000, "");
        XlntServiceManager.stopXlnt(context, true);

        MmkvManager.clearAccount();
        ThreadUtils.postDelayedOnMainThread(1500) {
            val intent = Intent(context, LauncherActivity::class.java)
            // Clearing the task drops the existing back stack, so the user cannot navigate back
            // into signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("com.valtelin.vpn.ENTRY_CAUSE", "NEED_SIGN_IN")
            context.startActivity(intent)
            callback.invoke(true)
        }

        // clear default preferences
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit()
    }
}
