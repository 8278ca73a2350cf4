package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.CheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import okhttp3.Headers

// Adapts postCheckout to a suspend function of seven parameters; its last parameter takes its default.
private class PostCheckoutRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<CheckoutResponse> {
    /**
     * Parameter order follows the function type that callers use positionally; routeBean is
     * renamed to routerBean on the way through.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        deviceDetail: Map<String, String>,
        headers: Headers,
        payload: String,
        encrypted: Boolean,
        type: ApiRetryType
    ): HttpUtil.Result<CheckoutResponse> {
        // Named arguments tie each value to its postCheckout parameter regardless of order. No
        // result or error is altered here.
        return client.postCheckout(
            globalConfig = config,
            route = routeBean,
            paramsMap = deviceDetail,
            headers = headers,
            body = payload,
            needRetry = encrypted,
            retryType = type
        )
    }
}
