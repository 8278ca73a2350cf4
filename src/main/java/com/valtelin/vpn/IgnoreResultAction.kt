/*
 * Accepts an HTTP result of any type and does nothing with it.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object IgnoreResultAction : Function1<HttpUtil.Result<*>, Unit> {
    override fun invoke(result: HttpUtil.Result<*>) {
    }
}
