/*
 * Writes a verbose log line under the ExpiringSoon tag when the profile request completes; a
 * Success logs true, and an Error or any other result logs false.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object ProfileFetchLogger : Function1<HttpUtil.Result<*>, Unit> {
    override fun invoke(result: HttpUtil.Result<*>) {
        XLog.v(
            "ExpiringSoon",
            "HomeActivity receive traffic, GET profile complete, result success: " + (result is HttpUtil.Result.Success) + "."
        )
    }
}
