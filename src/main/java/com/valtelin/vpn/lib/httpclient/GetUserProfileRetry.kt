package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import okhttp3.Headers

// Adapts getUserProfile to a suspend function of seven parameters; its last parameter takes its default.
@Suppress("SpellCheckingInspection")
private class GetUserProfileRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<ProfileResponse> {
    /**
     * Callers pass arguments by position, so this order must match the function type; routeBean is
     * handed to the client as route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<ProfileResponse> {
        // Named arguments keep each value in place if the client reorders its parameters. The
        // client's result or exception passes back unchanged.
        return client.getUserProfile(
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
