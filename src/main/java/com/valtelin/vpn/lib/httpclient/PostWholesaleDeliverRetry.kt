package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverResponse
import okhttp3.Headers

// Adapts postWholesaleDeliver to a suspend function of seven parameters; its last parameter takes its default.
private class PostWholesaleDeliverRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<WholesaleDeliverResponse> {
    /**
     * The order matches the implemented function type, which callers rely on positionally;
     * needRetry and retryType pass through as given.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<WholesaleDeliverResponse> {
        // Named arguments map routeBean to route and survive reordering of
        // postWholesaleDeliver's parameters. Its Result is returned untouched.
        return client.postWholesaleDeliver(
            globalConfig = config,
            route = routeBean,
            paramsMap = paramsMap,
            requestHeaders = headers,
            requestBody = body,
            needRetry = needRetry,
            retryType = retryType
        )
    }
}
