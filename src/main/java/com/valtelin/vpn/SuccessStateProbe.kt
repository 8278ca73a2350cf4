/*
 * Takes an HTTP result and, when it is not a Success, tests whether it is an Error; it returns
 * Unit in every case.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object SuccessStateProbe : Function1<HttpUtil.Result<*>, Unit> {
    override fun invoke(result: HttpUtil.Result<*>) {
        if (result !is HttpUtil.Result.Success) {
            val isError = result is HttpUtil.Result.Error
        }
    }
}
