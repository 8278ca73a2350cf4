/*
 * Points the VPN service's underlying network at whichever network was most recently reported
 * available or changed, and clears it to null whenever any network is lost.
 */
package com.valtelin.vpn.service

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class UnderlyingNetworkCallback(
    private val vpnService: XlntVpnService
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        vpnService.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        vpnService.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onLost(network: Network) {
        vpnService.setUnderlyingNetworks(null)
    }

}
