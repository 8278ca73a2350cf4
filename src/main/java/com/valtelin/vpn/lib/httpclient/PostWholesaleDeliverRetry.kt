package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverResponse
import okhttp3.Headers

// Adapts postWholesaleDeliver to a suspend function of seven parameters; its last parameter takes its default.
private class PostWholesaleDeliverRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<WholesaleDeliverResponse> {
    /**
     * The order matches the implemented function type, which callers rely on positionally;
     * encrypted and type pass through as given.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        deviceDetail: Map<String, String>,
        headers: Headers,
        payload: String,
        encrypted: Boolean,
        type: ApiRetryType
    ): HttpUtil.Result<WholesaleDeliverResponse> {
        // Named arguments map routeBean to routerBean and survive reordering of
        // postWholesaleDeliver's parameters. Its Result is returned untouched.
        return client.postWholesaleDeliver(
            globalConfig = config,
            route = routeBean,
            paramsMap = deviceDetail,
            requestHeaders = headers,
            requestBody = payload,
            needRetry = encrypted,
            retryType = type
        )
    }
}
