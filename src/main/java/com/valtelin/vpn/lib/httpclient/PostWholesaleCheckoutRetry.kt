package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.WholeCheckoutResponse
import okhttp3.Headers

// Adapts postWholesaleCheckout to a suspend function of seven parameters; its last parameter takes its default.
private class PostWholesaleCheckoutRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<WholeCheckoutResponse> {
    /**
     * Arguments must stay in the function type's order because callers invoke positionally;
     * routeBean feeds the client's routerBean.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        deviceDetail: Map<String, String>,
        headers: Headers,
        payload: String,
        encrypted: Boolean,
        type: ApiRetryType
    ): HttpUtil.Result<WholeCheckoutResponse> {
        // Named binding keeps postWholesaleCheckout's values in place if its parameter order
        // changes. The result or exception is returned directly.
        return client.postWholesaleCheckout(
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
