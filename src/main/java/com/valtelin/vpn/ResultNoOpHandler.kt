package com.valtelin.vpn

import com.valtelin.vpn.lib.httpclient.HttpUtil

/**
 * Result callback that ignores both success and error results.
 */
object ResultNoOpHandler : Function1<HttpUtil.Result<*>, Unit> {
    /**
     * For callers that need a callback but ignore the outcome. Any result type is accepted.
     */
    override fun invoke(result: HttpUtil.Result<*>) {
        if (result is HttpUtil.Result.Success) {
            // do nothing
        } else if (result is HttpUtil.Result.Error) {
            // do nothing
        }
    }
}
