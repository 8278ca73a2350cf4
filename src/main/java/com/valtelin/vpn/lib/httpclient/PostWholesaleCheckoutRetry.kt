package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.WholeCheckoutResponse
import okhttp3.Headers

// Adapts postWholesaleCheckout to a suspend function of seven parameters; its last parameter takes its default.
private class PostWholesaleCheckoutRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<WholeCheckoutResponse> {
    /**
     * Arguments must stay in the function type's order because callers invoke positionally;
     * routeBean feeds the client's route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<WholeCheckoutResponse> {
        // Named binding keeps postWholesaleCheckout's values in place if its parameter order
        // changes. The result or exception is returned directly.
        return client.postWholesaleCheckout(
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
