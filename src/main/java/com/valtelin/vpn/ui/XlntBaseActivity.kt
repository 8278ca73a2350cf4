/*
 * Base activity that applies the locale from Utils to its context, watches connectivity changes
 * only while resumed, and turns the toolbar home button into back navigation. The receiver is
 * registered in onResume and unregistered in onPause, so the two calls stay paired. Each
 * registration reports the current state at once through networkStatusChanged, which subclasses
 * override.
 */
package com.valtelin.vpn.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.util.MyContextWrapper
import com.valtelin.vpn.util.Utils

abstract class XlntBaseActivity : AppCompatActivity() {
    private val networkChangeReceiver = NetworkChangeReceiver()

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Broadcasts delivered without a context are ignored.
            if (context != null) {
                checkNetworkStatus()
            }
        }
    }

    private fun checkNetworkStatus() {
        networkStatusChanged(NetworkUtils.isNetNetworkConnected())
    }

    private fun registerNetworkChangeReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkChangeReceiver, filter)
        // Reporting right after registering gives subclasses the current state on every resume,
        // not only when connectivity changes later.
        checkNetworkStatus()
    }

    private fun unRegisterNetworkChangeReceiver() {
        unregisterReceiver(networkChangeReceiver)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on as null, without wrapping.
        super.attachBaseContext(newBase?.let { MyContextWrapper.wrap(it, Utils.getLocale()) })
    }

    /**
     * The default does nothing, so subclasses override only if they react to connectivity.
     */
    open fun networkStatusChanged(connected: Boolean) {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        registerNetworkChangeReceiver()
    }

    public override fun onPause() {
        super.onPause()
        unRegisterNetworkChangeReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Going through the dispatcher lets any registered back callbacks handle the home
            // button first.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
