package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import okhttp3.Headers

// Adapts postUserReset to a suspend function of seven parameters; its last parameter takes its default.
@Suppress("SpellCheckingInspection")
private class PostUserResetRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String?, Boolean, ApiRetryType) -> HttpUtil.Result<SignResponse> {
    /**
     * body is nullable in this signature and a null is passed to postUserReset as an empty
     * body; routeBean maps onto route.
     */
    override suspend fun invoke(
        config: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String?,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<SignResponse> {
        // Binding by name keeps values correct if postUserReset's parameters move. The Result, or
        // any exception, returns as is.
        return client.postUserReset(
            globalConfig = config,
            route = routeBean,
            paramsMap = paramsMap,
            headers = headers,
            body = body.orEmpty(),
            needRetry = needRetry,
            retryType = retryType
        )
    }
}
