package com.valtelin.vpn.viewmodel

import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.util.MmkvManager

/**
 * Measures a route's latency through its own domain and ip, and stores the route with the result;
 * Int.MAX_VALUE means unreachable.
 */
internal class RouteSpeedCoroutine(
    private val route: GlobalConfig.RouteBean,
    private val testPath: String,
    private val port: Int,
    private val timeoutMs: Long,
    private val intervalMs: Long
) {
    suspend operator fun invoke() {
        route.latency = HttpUtil.testConnectSpeed(
            connectHost = route.domain,
            domain = route.ip,
            testPath = testPath,
            port = port,
            timeout = timeoutMs,
            reconnectInterval = intervalMs
        )
        route.updateTs = System.currentTimeMillis()
        MmkvManager.encodeRoute(route)
    }
}
