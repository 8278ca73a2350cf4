/*
 * Speed-tests one entry through a given route, using the route's domain as the connect host
 * instead of a global config host.
 */
package com.valtelin.vpn.viewmodel

import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig

internal class RouteSpeedTestCoroutine(
    private val route: GlobalConfig.RouteBean,
    private val bean: GlobalConfig.EntryBean,
    private val testPath: String,
    private val port: Int,
    private val timeoutMs: Long,
    private val intervalMs: Long
) {
    suspend operator fun invoke(): Pair<GlobalConfig.EntryBean, Long> {
        val speed: Long = HttpUtil.testConnectSpeed(
            connectHost = route.domain,
            domain = bean.ip,
            testPath = testPath,
            port = port,
            timeout = timeoutMs,
            reconnectInterval = intervalMs
        )
        // Pairs the measured value with its entry, so results can be matched to their entries once
        // several tests finish.
        return bean to speed
    }
}
