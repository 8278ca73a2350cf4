/*
 * Builds a diagnostic string: the ---ssl--- marker, a space, then NetworkUtils' TLS protocol
 * summary.
 */
package com.valtelin.vpn.lib.debug

import com.valtelin.vpn.lib.network.NetworkUtils

object DebugUtils {

	fun dumpDeviceInfo(): String {
		val protocolsInfo = " ${NetworkUtils.getTlsProtocolsInfo()}"
		return "---ssl---$protocolsInfo"
	}

}
