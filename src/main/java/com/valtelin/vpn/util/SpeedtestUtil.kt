package com.valtelin.vpn.util

import java.net.InetSocketAddress
import java.net.Socket
import java.util.Collections

/** TCP connect-time tests of servers. */
object SpeedtestUtil {
    private val sockets = Collections.synchronizedSet(HashSet<Socket>())

    /** Milliseconds to open a TCP connection to address:port, or -1 when it fails. */
    fun tcping(address: String, port: Int): Long {
        val socket = Socket()
        sockets.add(socket)
        return try {
            val start = System.currentTimeMillis()
            socket.connect(InetSocketAddress(address, port), 3000)
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            -1L
        } finally {
            sockets.remove(socket)
            socket.close()
        }
    }

    fun closeAllTcpSockets() {
        synchronized(sockets) {
            sockets.forEach { it.close() }
            sockets.clear()
        }
    }
}
