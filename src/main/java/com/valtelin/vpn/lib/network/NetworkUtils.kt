/*
 * Static helpers that query the platform about the current network. getTlsProtocolsInfo turns the
 * default SSL context's TLS protocol lists into a readable string. The two connectivity checks
 * inspect the capabilities of the active network and report false when it has none.
 */
package com.valtelin.vpn.lib.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.valtelin.vpn.lib.components.api.AppContext
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

object NetworkUtils {

    fun getTlsProtocolsInfo(): String? {
        return try {
            // An unconnected socket is enough to read the factory's enabled and supported protocol
            // arrays, and it is closed right after.
            val sslSocket: SSLSocket = SSLContext.getDefault().socketFactory.createSocket() as SSLSocket
            val enableProtolsList = sslSocket.enabledProtocols
            val supportProtocolsList = sslSocket.supportedProtocols
            sslSocket.close()
            return "Enable Protocols: ${Arrays.toString(enableProtolsList)}; Support Protocols: ${Arrays.toString(supportProtocolsList)}"
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 注意: 这里只是判断了网络是否连接, 但没有判断是否可连接上互联网
     */
    fun isNetNetworkConnected(): Boolean {
        val cm = AppContext.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val networkCapabilities = cm.getNetworkCapabilities(network)
        return if (networkCapabilities == null) {
            false
        } else {
            // Only Wi-Fi or cellular counts, so an active network on another transport, such as
            // Ethernet, returns false.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
    }

    fun isVpnConnected(): Boolean {
        val cm = AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val networkCapabilities = cm.getNetworkCapabilities(network)
        return if (networkCapabilities == null) {
            false
        } else {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }

}
