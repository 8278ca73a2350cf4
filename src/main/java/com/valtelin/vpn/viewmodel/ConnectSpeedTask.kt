/*
 * Speed-tests one entry, taking the connect host, test path and port from the shared GlobalConfig.
 */
package com.valtelin.vpn.viewmodel

import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig

/**
 * 线路连接测速任务
 * @property config GlobalConfig
 * @property bean GlobalConfig.EntryBean
 * @property connectTestTimeout Long
 * @property connectTestReconnectionInterval Long
 */
internal class ConnectSpeedTask(
    private val config: GlobalConfig,
    private val bean: GlobalConfig.EntryBean,
    private val connectTestTimeout: Long,
    private val connectTestReconnectionInterval: Long
) {
    /**
     * Returns the entry together with HttpUtil's measurement, so the caller can tell which entry
     * each result belongs to; config.host is the host connected to, and the entry's ip is passed
     * as domain.
     */
    suspend operator fun invoke(): Pair<GlobalConfig.EntryBean, Long> {
        return bean to HttpUtil.testConnectSpeed(
            connectHost = config.host,
            domain = bean.ip,
            testPath = config.testPath,
            port = config.port,
            timeout = connectTestTimeout,
            reconnectInterval = connectTestReconnectionInterval
        )
    }
}
