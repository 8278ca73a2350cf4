/*
 * Writes a verbose log line under the ExpiringSoon tag when the plans request completes, recording
 * only whether the result is a Success.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object PlansFetchLogger : Function1<HttpUtil.Result<*>, Unit> {
    override fun invoke(result: HttpUtil.Result<*>) {
        XLog.v("ExpiringSoon", "HomeActivity receive traffic, GET plans complete, result success: " + (result is HttpUtil.Result.Success) + ".")
    }
}
