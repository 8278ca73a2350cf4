package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.CaptureResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import okhttp3.Headers

/**
 * Callable wrapper that passes every argument unchanged to HttpUtil.getUserCaptcha and returns its
 * result; it adds no retrying itself.
 */
internal class GetUserCaptchaRetry(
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
    ): HttpUtil.Result<CaptureResponse> = httpUtil.getUserCaptcha(
        config,
        route,
        paramsMap,
        headers,
        body,
        needRetry,
        retryType
    )
}
