package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import okhttp3.Headers

// Adapts postUserSignUp to a suspend function of seven parameters; its last parameter takes its default.
private class PostUserSignUpRetry(private val client: HttpUtil) :
    suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> HttpUtil.Result<SignResponse> {
    /**
     * The qualified names refer to the same types as the imports, so the override matches; callers
     * supply arguments by position.
     */
    override suspend fun invoke(
        config: com.valtelin.vpn.lib.httpclient.dto.GlobalConfig,
        routeBean: com.valtelin.vpn.lib.httpclient.dto.GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: okhttp3.Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType
    ): HttpUtil.Result<SignResponse> {
        // Each argument is bound by name to postUserSignUp, with routeBean becoming route.
        // The Result passes through without change.
        return client.postUserSignUp(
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
