package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.CheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import okhttp3.Headers

// Adapts postCheckout to a suspend function of seven parameters; its last parameter takes its default.
private class PostCheckoutRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<CheckoutResponse> {
    /**
     * Parameter order follows the function type that callers use positionally; routeBean is
     * renamed to route on the way through.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<CheckoutResponse> {
        // Named arguments tie each value to its postCheckout parameter regardless of order. No
        // result or error is altered here.
        return client.postCheckout(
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
