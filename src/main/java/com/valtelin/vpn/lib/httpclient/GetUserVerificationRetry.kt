package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.VerificationResponse
import okhttp3.Headers

// Adapts getUserVerification to a suspend function of seven parameters; its last parameter takes its default.
@Suppress("SpellCheckingInspection")
private class GetUserVerificationRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<VerificationResponse> {
    /**
     * Arguments arrive in the function type's order; routeBean feeds the client's route, and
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
    ): HttpUtil.Result<VerificationResponse> {
        // Because the arguments are named, reordering getUserVerification's parameters cannot
        // silently swap values. Its result is returned untouched.
        return client.getUserVerification(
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
