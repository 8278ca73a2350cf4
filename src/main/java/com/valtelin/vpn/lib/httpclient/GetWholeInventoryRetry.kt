package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.WholeInventoryResponse
import okhttp3.Headers

// Adapts getWholeInventory to a suspend function of seven parameters; its last parameter takes its default.
@Suppress("SpellCheckingInspection")
private class GetWholeInventoryRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<WholeInventoryResponse> {
    /**
     * This signature must match the implemented function type, which callers invoke positionally;
     * routeBean becomes the client's route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<WholeInventoryResponse> {
        // Each value is bound by name, so a change in getWholeInventory's parameter order cannot
        // swap values. The result comes back unchanged.
        return client.getWholeInventory(
            globalConfig = config,
            route = routeBean,
            paramsMap = paramsMap,
            requestHeaders = headers,
            body = body,
            needRetry = needRetry,
            retryType = retryType
        )
    }
}
