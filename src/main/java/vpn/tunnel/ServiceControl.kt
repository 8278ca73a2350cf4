package vpn.tunnel

import android.app.Service

/**
 * What the VPN service offers the tunnel code (XlntVpnService implements it); XlntServiceManager
 * holds it through a SoftReference.
 */
interface ServiceControl {
    fun getService(): Service

    /** Sets up the TUN device and starts tun2socks on it. */
    fun startVpn()

    fun stopVpn()

    fun vpnProtect(socket: Int): Boolean
}
