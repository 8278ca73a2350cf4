/*
 * Logs a profile fetch under the ExpiringSoon tag: a Success reports the activated subscription's
 * usage and expiry, an Error reports the response's message and code, and any other result logs
 * nothing.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.getActivatedSubscription
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.TimeUtils

internal object UsageFetchLogger : Function1<HttpUtil.Result<*>, Unit> {
    override fun invoke(result: HttpUtil.Result<*>) {
        when (result) {
            is HttpUtil.Result.Success -> {
                // The cast assumes Success data is a ProfileResponse; data of any other type
                // throws ClassCastException here.
                val subscription = getActivatedSubscription((result.data as ProfileResponse).data)
                // Without an activated subscription nothing is logged.
                if (subscription != null) {
                    // Expiry is validity plus startTs; for example, startTs 1000 and validity 500
                    // give 1500, which TimeUtils.toTime formats.
                    XLog.v(
                        "ExpiringSoon",
                        "HomeActivity receive traffic, " +
                            "Fetch the usage " +
                            CalculationUtils.convertDataFlow(subscription.usage) +
                            ", expire: " +
                            TimeUtils.toTime(subscription.validity + subscription.startTs) +
                            "."
                    )
                }
            }
            is HttpUtil.Result.Error -> {
                // The message is logged as msg followed by code in parentheses.
                val throwable = result.response
                XLog.v(
                    "ExpiringSoon",
                    "HomeActivity receive traffic, Fetch the usage error: " + throwable.msg + "(" + throwable.code + ")"
                )
            }
        }
    }
}
