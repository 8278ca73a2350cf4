/*
 * Logs the outcome of a user auth request at debug level under the tag wdebug: the server's
 * message on an error, or the inner data of the response on success.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.BindResponse

object HomeAuthResultLogger : Function1<HttpUtil.Result<BindResponse>, Unit> {
    override fun invoke(result: HttpUtil.Result<BindResponse>) {
        when(result) {
            is HttpUtil.Result.Error -> {
                XLog.d("wdebug", "processUserAuth error: ${result.response.msg}")
            }
            is HttpUtil.Result.Success -> {
                XLog.d("wdebug", "processUserAuth success: ${result.data.data}")
            }
        }
    }
}
