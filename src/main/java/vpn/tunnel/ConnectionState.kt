package vpn.tunnel

/**
 * State of the VPN connection as the UI shows it; toString() is what the connect tracker stores.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    CHECKING,
    DIAGNOSE,
    ESTABLISHING,
    FAILED,
}
