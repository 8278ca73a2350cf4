/*
 * Answers every lookup, whatever hostname is asked, with the single address InetAddress.getByName
 * resolves for the fixed host.
 */
package com.valtelin.vpn.lib.httpclient

import java.net.InetAddress
import okhttp3.Dns

internal class TimeoutDns(
    private val host: String
) : Dns {

    override fun lookup(hostname: String): List<InetAddress> = listOf(InetAddress.getByName(host))

}
