package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.ShareResponse
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.firstAndLast
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException

object HttpUtil {

    /**
     * 向IP池中除当前路由外的IP同时发起请求，用最先返回的IP重新调用 [block]
     *
     * @return [block] 的结果；返回IO异常错误码时为 null
     */
    suspend fun retryGetApiRequestByFirst(
        globalConfig: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        block: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String?, Boolean, ApiRetryType) -> Any?
    ): Any? {
        val retryIpList = globalConfig.IPPool
            .filter { routeBean.ip != it.ip }
        // 使用 select 等待最先完成的 async 请求
        val select = select<Pair<GlobalConfig.EntryBean, Long>> {
            for (entry in retryIpList) {
                val tmp = ScopeUtils.ioScope.async {
                    firstRequest(
                        globalConfig,
                        entry,
                        3000L,
                        3000L,
                    )
                }
                tmp.onAwait {
                    it
                }
            }
        }
        val (fastestIp, elapsedTime) = select
        XLog.v(
            TAG,
            "retryGetApiRequestByFirst ${fastestIp.ip.firstAndLast()}, elapsedTime: $elapsedTime ms"
        )
        // Only ip and gid are swapped for the fastest entry's; every other route field is kept.
        val newRouteBean = routeBean.copy(ip = fastestIp.ip, gid = fastestIp.gid)
        // Passing false for needRetry means that, for a block shaped like getAppDownloadUrl,
        // another IOException comes back as IOEXCEPTION_CODE instead of starting a new retry
        // round.
        val result = block(
            globalConfig,
            newRouteBean,
            paramsMap,
            headers,
            body,
            false,
            ApiRetryType.Sequential
        )
        when (result) {
            is Result.Success<*> -> {
                XLog.i(TAG, "retryGetApiRequestByFirst result Success")
                return result
            }

            is Result.Error<*> -> {
                XLog.i(TAG, "retryGetApiRequestByFirst result Error code： ${result.response.code}")
                // IOEXCEPTION_CODE becomes null so the caller can tell a network failure on the
                // new IP from a server error, which is returned as is. A result that is neither
                // Success nor Error also ends in null.
                when (result.response.code) {
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE -> {
                        // do nothing
                    }

                    else -> {
                        return result
                    }
                }
            }
        }
        return null
    }

    /**
     * 向IP池中除当前路由外的IP并发请求，在超时时间内用最快返回的IP重新调用 [block]
     *
     * @return [block] 的结果；超时或返回IO异常错误码时为 null
     */
    suspend fun retryGetApiRequestByParallel(
        globalConfig: GlobalConfig,
        routeBean: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        block: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String?, Boolean, ApiRetryType) -> Any?
    ): Any? {
        // 并发向其他ip发起请求
        val deferredList = ArrayList<Deferred<Pair<GlobalConfig.EntryBean, Long>>>()
        globalConfig.IPPool
            .filter { routeBean.ip != it.ip }
            .apply {
                for (ipBean in this) {
                    val async = ScopeUtils.ioScope.async {
                        parallelRequest(globalConfig, ipBean, 3000L, 3000L)
                    }
                    deferredList.add(async)
                }
            }


        val timeout = 3000L
        // A null result means no request finished within the timeout, so there is nothing to retry
        // with.
        val fastest = waitFastestRequestWithTimeout(deferredList, timeout)
            ?: return null
        val (fastestIp, elapsedTime) = fastest
        XLog.v(
            TAG,
            "retryGetApiRequestByParallel ${fastestIp.ip.firstAndLast()}, elapsedTime: $elapsedTime ms"
        )
        val newRouteBean = routeBean.copy(ip = fastestIp.ip, gid = fastestIp.gid)
        val result = block(
            globalConfig,
            newRouteBean,
            paramsMap,
            headers,
            body,
            false,
            ApiRetryType.Sequential
        )
        when (result) {
            is Result.Success<*> -> {
                XLog.i(TAG, "retryGetApiRequestByParallel result Success")
                return result
            }

            is Result.Error<*> -> {
                XLog.i(TAG, "retryGetApiRequestByParallel result Error code： ${result.response.code}")
                // As above, only IOEXCEPTION_CODE is turned into null; any other error code is
                // handed back unchanged.
                when (result.response.code) {
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE -> {
                        // do nothing
                    }

                    else -> {
                        return result
                    }
                }
            }
        }
        return null
    }

    fun get(
        url: HttpUrl,
        ip: String,
        headers: Headers,
        connectTimeout: Long = 0,
        readTimeout: Long = 0
    ): String {
        val client = getXlntClient(ip, connectTimeout, readTimeout)
        val requestHeaders = Headers.Builder()
            .apply {
                // addAll appends, so a caller header with the same name as a default is sent
                // alongside it rather than replacing it.
                addAll(defaultHeaders)
                addAll(headers)
            }
            .build()
        val request = Request.Builder()
            .apply {
                this.url(url)
                this.headers(requestHeaders)
            }
            .build()
        // use closes the response after the body is read. A missing body becomes an empty string,
        // and handleErrorResponse runs on that text.
        val response = client.newCall(request)
            .execute()
            .use {
                it.body?.string().orEmpty()
            }
        handleErrorResponse(response)
        return response
    }

    suspend fun getAppDownloadUrl(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String?,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)?,
    ): Result<ShareResponse> {
        val apiUrlBuilder = newUrlBuilder(globalConfig)
        paramsMap.forEach { (key, value) ->
            apiUrlBuilder.addQueryParameter(key, value)

        }
        apiUrlBuilder.addPathSegments("conf/download_url")
        val httpUrl = apiUrlBuilder.build()

        try {
            return get(
                httpUrl,
                route.ip,
                headers,
            )
                .let {
                    // A parse failure or a null result from Gson falls back to a default
                    // ShareResponse, which then goes through the same code check.
                    try {
                        GsonUtils.GSON.fromJson(it, ShareResponse::class.java)
                    } catch (e: Exception) {
                        XLog.e("GsonUtils", "gson error", e)
                        null
                    } ?: ShareResponse()
                }
                .let {
                    // Only code 200 counts as success. Otherwise data is serialized back to JSON
                    // for the error.
                    if (it.code == 200) {
                        Result.Success(it)
                    } else {
                        Result.Error(
                            HttpResponse(
                                it.code,
                                it.msg,
                                GsonUtils.toJson(it.data)
                            )
                        )
                    }
                }
        } catch (e: IOException) {
            exception?.invoke(e)

            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        "${e::class.java.simpleName}: ${e.message}",
                        ""
                    )
                )
            }
        }
        // Reached only after an IOException with needRetry true, because every other path inside
        // the try returns.
        return retryApi(
            "conf/download_url",
            globalConfig,
            route,
            paramsMap,
            headers,
            body,
            "GET",
            retryType,
            ::getAppDownloadUrlRetry,
        ) as Result<ShareResponse>
    }

}
