package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.CatalogResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import okhttp3.Headers

// Adapts getWholeCatalog to a suspend function of seven parameters; its last parameter takes its default.
private class GetWholeCatalogRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String?, Boolean, ApiRetryType) -> HttpUtil.Result<CatalogResponse> {
    /**
     * body is String? here, so a null body is forwarded as an empty one. routeBean maps
     * onto route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String?,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<CatalogResponse> {
        // Named arguments guard against parameter reordering in getWholeCatalog. Whatever it
        // returns or throws reaches the caller directly.
        return client.getWholeCatalog(
            globalConfig = config,
            route = routeBean,
            paramsMap = paramsMap,
            requestHeaders = headers,
            body = body.orEmpty(),
            needRetry = needRetry,
            retryType = retryType
        )
    }
}
