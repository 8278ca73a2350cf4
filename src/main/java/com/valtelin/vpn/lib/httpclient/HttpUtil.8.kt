package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.constants.WholesaleConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.awaitAllWithTimeout
import com.valtelin.vpn.lib.utils.ext.firstAndLast
import com.valtelin.vpn.lib.utils.ext.firstPart
import kotlinx.coroutines.Deferred
import http.Headers
import http.HttpUrl
import java.io.IOException

object HttpUtil {

    @JvmField
    val logTag: String = HttpUtil::class.java.simpleName

    /**
     * Accessing this before rebuild() has run throws UninitializedPropertyAccessException.
     */
    lateinit var defaultHeaders: Headers

    /**
     * Error carries the service code and message, or IOEXCEPTION_CODE when the transport fails.
     */
    sealed class Result<out R> {
        data class Success<out T>(val data: T) : Result<T>()
        data class Error(val response: HttpResponse) : Result<Nothing>()
    }

    /**
     * Replaces the shared headers in full, so callers see the new set only after this returns.
     */
    fun rebuild() {
        defaultHeaders = buildDefaultHeaders()
    }

    /**
     * HTTP POST request
     */
    @Suppress("LongParameterList")
    suspend fun postWholesaleDeliver(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType?,
        exception: ((e: Exception) -> Unit)?
    ): Result<WholesaleDeliverResponse> {
        // Assigned only in the IOException catch. Every path through the try returns, so the code
        // after it runs only after an I/O failure. Other exceptions propagate to the caller.
        val err: IOException
        val path = WholesaleConstants.DELIVER
        val httpUrl = newUrlBuilder(globalConfig).apply {
            val entrySet = paramsMap.entries
            for ((key, value) in entrySet) {
                addQueryParameter(key, value)
            }
        }.apply { addPathSegments(path) }.build()
        try {
            val responseBodyText = postBody(
                httpUrl,
                route.ip,
                headers,
                body
            )
            val result = try {
                GsonUtils.GSON.fromJson(responseBodyText, WholesaleDeliverResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            // An empty body or a parse failure falls back to a default response, which then fails
            // the 200 check unless its default code is 200.
            val serviceResponse = result ?: WholesaleDeliverResponse()
            // Success depends on the code in the response body, not the HTTP status. The data is
            // re-serialized to JSON for the error.
            return if (serviceResponse.code == 200) {
                Result.Success(serviceResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        serviceResponse.code,
                        serviceResponse.msg,
                        GsonUtils.toJson(serviceResponse.data)
                    )
                )
            }
        } catch (e: IOException) {
            err = e
        }
        // The callback fires on every I/O failure, before deciding whether to retry.
        exception?.invoke(err)
        if (!needRetry) {
            // The message becomes "ClassName: message", with empty data.
            return Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${err::class.java.simpleName}: ${err.message}",
                    ""
                )
            )
        }
        // retryApi receives this function itself so it can re-issue the call. The cast is
        // unchecked.
        return retryApi(
            path,
            globalConfig,
            route,
            paramsMap,
            headers,
            body,
            "GET",
            retryType,
            ::postWholesaleDeliver
        ) as Result<WholesaleDeliverResponse>
    }

    /**
     * HTTP PUT request
     */
    @Suppress("LongParameterList")
    suspend fun putUserActivate(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType?,
        exception: ((e: Exception) -> Unit)?
    ): Result<SignResponse> {
        // As above, assigned only when an IOException is caught.
        val err: IOException
        val httpUrl = newUrlBuilder(globalConfig).apply {
            val entrySet = paramsMap.entries
            for ((key, value) in entrySet) {
                addQueryParameter(key, value)
            }
        }.apply { addPathSegments("user/activate") }.build()
        try {
            val responseBodyText = putForm(
                httpUrl,
                route.ip,
                headers
            )
            val result = try {
                GsonUtils.GSON.fromJson(responseBodyText, SignResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            // A null or unparsable body falls back to the default SignResponse.
            val serviceResponse = result ?: SignResponse()
            return if (serviceResponse.code == 200) {
                Result.Success(serviceResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        serviceResponse.code,
                        serviceResponse.msg,
                        GsonUtils.toJson(serviceResponse.data)
                    )
                )
            }
        } catch (e: IOException) {
            err = e
        }
        exception?.invoke(err)
        if (!needRetry) {
            return Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${err::class.java.simpleName}: ${err.message}",
                    ""
                )
            )
        }
        return retryApi(
            "user/activate",
            globalConfig,
            route,
            paramsMap,
            headers,
            body,
            "PUT",
            retryType,
            ::putUserActivate
        ) as Result<SignResponse>
    }

    suspend fun testConnectSpeed(
        host: String,
        ip: String,
        path: String,
        port: Int,
        uuid: String,
        connectTimeout: Long,
        readTimeout: Long
    ): Long {
        // Used only in the log line.
        val h = host.firstPart().toString()
        return try {
            // The timing includes building the URL and the client, not just the request.
            val s = System.currentTimeMillis()
            val builder = HttpUrl.Builder()
            builder.scheme(baseUrl)
            builder.host(host)
            builder.port(port)
            builder.addPathSegments(path)
            val httpUrl = builder.build()
            val response = createTimeoutClient(
                httpUrl = httpUrl,
                ip = ip,
                connectTimeoutSeconds = connectTimeout,
                readTimeoutSeconds = readTimeout
            )
            // An empty reply counts as unreachable. Int.MAX_VALUE ranks it last among measured
            // times.
            if (response.isNullOrEmpty()) {
                Int.MAX_VALUE.toLong()
            } else {
                val e = System.currentTimeMillis()
                e - s
            }
        } catch (e: Exception) {
            XLog.d(
                logTag,
                "  <- Test speed exception: ${e::class.java.simpleName} ${ip.firstAndLast()}, h: $h: c: ${e.cause}, m: ${e.message}, uuid: $uuid"
            )
            // Any failure yields the same sentinel, so it sorts after every real measurement.
            Int.MAX_VALUE.toLong()
        }
    }

    suspend fun waitFastestRequestWithTimeout(
        list: List<Deferred<Pair<GlobalConfig.EntryBean, Long>>>,
        timeout: Long
    ): Pair<GlobalConfig.EntryBean, Long>? {
        val completedDeferredItemList = list.awaitAllWithTimeout(timeout)
        XLog.d(
            logTag,
            "waitFastestRequest() result completed deferred item list size: ${completedDeferredItemList.size}"
        )
        // Returns the lowest latency, or null if nothing completed within the timeout. A sentinel
        // entry can still win if only sentinels completed.
        return completedDeferredItemList.minByOrNull { it.second }
    }

    enum class ApiName {
        GetKey,
        GetSubscribe,
        PutSubscribe
    }
}
