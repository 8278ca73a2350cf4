/*
 * Factory that returns a new MutableLiveData on every call, each starting at
 * ConnectionState.DISCONNECTED.
 */
package com.valtelin.vpn.viewmodel

import androidx.lifecycle.MutableLiveData
import vpn.tunnel.ConnectionState

internal object DisconnectedStateFactory: () -> MutableLiveData<ConnectionState> {
    override fun invoke(): MutableLiveData<ConnectionState> = MutableLiveData(ConnectionState.DISCONNECTED)
}
