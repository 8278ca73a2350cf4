package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import okhttp3.Headers

// Adapts putUserActivate to a suspend function of seven parameters; its last parameter takes its default.
private class PutUserActivateRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<SignResponse> {
    /**
     * Callers supply these arguments by position in the function type's order; routeBean is handed
     * over as route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<SignResponse> {
        // Because each argument is named, reordering putUserActivate's parameters cannot swap
        // values. Its result or exception passes straight back.
        return client.putUserActivate(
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
