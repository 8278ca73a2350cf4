/*
 * Callable wrapper that hands every argument unchanged to HttpUtil.getAppDownloadUrl and returns
 * its HttpUtil.Result<ShareResponse>. needRetry and retryType are only passed through, and the
 * wrapper adds no retrying itself.
 */
package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.ShareResponse
import okhttp3.Headers

internal class GetAppDownloadUrlRetry(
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
    ): HttpUtil.Result<ShareResponse> = httpUtil.getAppDownloadUrl(
        config,
        route,
        paramsMap,
        headers,
        body,
        needRetry,
        retryType
    )
}
