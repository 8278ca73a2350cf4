/*
 * Holds the plans screen's tunnel state. createTunnel registers a broadcast receiver, marks
 * payment as in progress and launches the shared tunnel-start coroutine. The receiver turns status
 * keys from broadcasts into ConnectionState values on tunnelConnectState. stopTunnelConnect
 * cancels that coroutine, sends key 4 to the service and unregisters the receiver, while onCleared
 * only unregisters. isMsgReceiverRegister guards both unregister calls.
 */
package com.valtelin.vpn.ui.plans

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valtelin.vpn.AngApplication
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.util.MessageUtil

import kotlinx.coroutines.launch

import vpn.tunnel.ConnectTunnelCoroutine
import vpn.tunnel.ConnectionState
import vpn.tunnel.XlntServiceManager as TunnelServiceManager

class TunnelViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Written through setPaymentState: true when a tunnel start begins and false when it is
     * stopped.
     */
    val paymentInProcess = MutableLiveData<Boolean>(false)

    var tunnelConnectState = MutableLiveData<ConnectionState>()

    private var isMsgReceiverRegister = false

    private val mServerMsgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            intent?.apply {
                // A missing key reads as 0, which falls to the else branch and changes nothing.
                val key = getIntExtra("key", 0)
                XLog.i("Lumora", "Plans Tunnel receive key: $key")
                // Map the tunnel status keys sent by the service to a connection state
                when (key) {
                    11, 31 -> {
                        tunnelConnectState.postValue(ConnectionState.CONNECTED)
                    }
                    12, 41 -> {
                        tunnelConnectState.postValue(ConnectionState.DISCONNECTED)
                    }
                    80, 81, 82 -> {
                        tunnelConnectState.postValue(ConnectionState.CONNECTING)
                    }
                    // the core could not start, or no key: the tunnel failed
                    32, 100 -> {
                        tunnelConnectState.postValue(ConnectionState.FAILED)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun setPaymentState(state: Boolean) {
        // LiveData.value must be set on the main thread, and viewModelScope runs on the main
        // dispatcher, so callers may be on any thread.
        viewModelScope.launch {
            paymentInProcess.value = state
        }
    }

    fun createTunnel() {
        XLog.i("Lumora", "Plans ViewModel create tunnel.")
        try {
            tunnelConnectState.value = ConnectionState.CONNECTING
            getApplication<AngApplication>().registerReceiver(
                mServerMsgReceiver,
                IntentFilter("com.valtelin.vpn.action.activity.tunnel")
            )
            // Stays false if registration throws, so the later unregister calls are skipped.
            isMsgReceiverRegister = true
        } catch (ex: IllegalStateException) {
            XLog.d("Lumora", "PlansViewModel registration msg receiver duplicate.")
        }
        setPaymentState(true)
        val context = getApplication<Application>()
        // Key 80 is one of the keys the receiver maps to CONNECTING.
        MessageUtil.sendMsg2UIByTunnel(AppContext.context, 80, "")
        // Any earlier start job is cancelled first, so startJob holds only the newest connect
        // coroutine.
        TunnelServiceManager.startJob?.cancel()
        TunnelServiceManager.startJob = ScopeUtils.ioScope.launch(block = ConnectTunnelCoroutine(context))
    }

    override fun onCleared() {
        // Leaving the screen without stopping releases the receiver; the tunnel itself is left as is.
        if (isMsgReceiverRegister) {
            getApplication<AngApplication>().unregisterReceiver(mServerMsgReceiver)
            isMsgReceiverRegister = false
        }
        super.onCleared()
    }

    fun stopTunnelConnect() {
        setPaymentState(false)
        val context = getApplication<Application>()
        // The connect coroutine is cancelled before the service is told to stop with key 4.
        TunnelServiceManager.startJob?.cancel()
        MessageUtil.sendMsg2ServiceByTunnel(context,
            4, "")
        tunnelConnectState.value = ConnectionState.DISCONNECTED
        if (isMsgReceiverRegister) {
            getApplication<AngApplication>().unregisterReceiver(mServerMsgReceiver)
            isMsgReceiverRegister = false
        }
    }

}
