package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import okhttp3.Headers

// Adapts postUserSignIn to a suspend function of seven parameters; its last parameter takes its default.
private class PostUserSignInRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<SignResponse> {
    /**
     * The fully qualified types match the imported GlobalConfig, RouteBean and Headers, so this
     * still implements the function type; routeBean feeds route.
     */
    override suspend fun invoke(
        config: com.valtelin.vpn.lib.httpclient.dto.GlobalConfig,
        routeBean: com.valtelin.vpn.lib.httpclient.dto.GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: okhttp3.Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<SignResponse> {
        // Named arguments protect against reordering of postUserSignIn's parameters. Its Result,
        // or any exception, reaches the caller unchanged.
        return client.postUserSignIn(
            globalConfig = config,
            route = routeBean,
            paramsMap = paramsMap,
            headers = headers,
            body = body,
            needRetry = needRetry,
            retryType = retryType
        )
    }
}
