/*
 * Callable wrapper that passes every argument unchanged to HttpUtil.getKey and returns its
 * HttpUtil.Result<String>. needRetry and retryType are only forwarded, with no retrying added
 * here.
 */
package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import okhttp3.Headers

internal class GetKeyRetry(
    private val httpUtil: HttpUtil
) {

    suspend operator fun invoke(
        config: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<String> = httpUtil.getKey(
        config,
        route,
        paramsMap,
        headers,
        body,
        needRetry,
        retryType
    )
}
