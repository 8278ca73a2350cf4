package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfigResponse
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.PlansResponse
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import java.io.IOException
import z5.Headers
import z5.HttpClient2
import z5.HttpUrl

object HttpUtil {

    private val TAG = HttpUtil::class.java.simpleName

    /**
     * Only the scheme lives here; host, port and path are supplied on each request.
     */
    private val baseUrl = "https"
    private var defaultConnectTimeout = 15000L

    private var cachedHost = ""
    private var cachedConnectTimeout = 15000L
    private var cachedXlntClient = HttpClient2(ConnectTimeOut = 15000, ReadTimeOut = 15000)

    private var xlntClient = HttpClient2(ConnectTimeOut = 15000, ReadTimeOut = 15000)

    /**
     * Get global configuration
     * @param host hostname
     * @param ip IP address of domain
     * @param path request path
     * @param port request port
     * @param uuid uuid
     * @param token authentication token
     * @return the parsed configuration response, or an empty response on failure
     */
    fun getGlobalConfig(
        host: String,
        ip: String,
        path: String,
        port: Int,
        uuid: String,
        token: String
    ): GlobalConfigResponse {
        // This empty response is the fallback for every failure path, so callers must treat it as
        // "no config" rather than checking for an exception.
        val response = GlobalConfigResponse()
        try {
            val urlBuilder = HttpUrl.HttpUrlBuilder().apply {
                baseUrl(baseUrl)
                host(host)
                port(port)
                addQueryParameter("u", uuid)
                path(path)
            }
            val headers = Headers.HeadersBuilder().apply {
                add("Authorization", token)
            }.build()
            // The resolved IP is passed alongside a URL built from the host name, so the request
            // can target a known address while keeping the host in the URL.
            val body = get(urlBuilder.build(), ip, headers)
            val config = try {
                GsonUtils.GSON.fromJson(body, GlobalConfigResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            }
            // A null parse result, whether from a parse exception or from the parser itself, falls
            // back to the empty response.
            return config ?: response
        } catch (ex: IOException) {
            // Network failures are logged and swallowed. No Exception escapes this method.
            XLog.d(TAG, "get config from $host $ip IOException c: ${ex.cause}, m: ${ex.message}")
        } catch (ex: Exception) {
            XLog.d(TAG, "get config from $host $ip Exception c: ${ex.cause}, m: ${ex.message}")
        }
        return response
    }

    /**
     * Get key
     * @param globalConfig global configuration
     * @param route current route information
     * @param paramsMap parameters
     * @param headers request header
     * @param body request content
     * @param needRetry whether retry is needed
     * @param retryType retry type
     * @param exception callback error
     * @return return result
     */
    suspend fun getKey(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)?
    ): Result<String> {
        val keyPath = globalConfig.keyPath
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            path(keyPath)
            // Caller parameters are added before the route's ip, ipg and domain parameters, so
            // those three always follow the caller's in the query.
            addQueryParameter("i", route.ip)
            addQueryParameter("ig", route.ipg)
            addQueryParameter("d", route.domain)
        }

        try {
            // Explicit 10, 10 values replace the defaults used by the other calls here.
            val resStr = get(urlBuilder.build(), route.ip, headers, 10L, 10L)
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, HttpResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "Error", "Parse body error")
            // Success carries only the data string, while failure carries the whole parsed
            // response, including its code and message.
            return if (gson.code == 200) Result.Success(gson.data) else Result.Error(gson)
        } catch (exceptionHappened: IOException) {
            // The callback fires on every IOException, before the retry decision, so it runs even
            // when a retry follows.
            exception?.invoke(exceptionHappened)
            // The message takes the form "SimpleName: message", so a null message gives, for
            // example, "UnknownHostException: null".
            return if (!needRetry) Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${exceptionHappened.javaClass.simpleName}: ${exceptionHappened.message}",
                    ""
                )
            ) else {
                // Only an IOException leads here. Non-200 codes and parse failures return
                // directly. Passing ::getKey lets the retry re-enter this same function.
                retryApi(
                    keyPath,
                    globalConfig,
                    route,
                    paramsMap,
                    headers,
                    body,
                    "GET",
                    retryType,
                    ::getKey
                )
            }
        }
    }

    /**
     * Get plans
     * @param globalConfig global configuration
     * @param route current route information
     * @param paramsMap parameters
     * @param headers request header
     * @param body request content
     * @param needRetry whether retry is needed
     * @param retryType retry type
     * @param exception callback error
     * @return plans
     */
    suspend fun getPlan(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)?
    ): Result<PlansResponse> {
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            path("plan")
        }
        // The request uses a rebuilt copy of the headers, while a retry is given the caller's
        // original headers.
        val requestHeaders = Headers.HeadersBuilder().apply { addAll(headers) }.build()
        try {
            val resStr = get(urlBuilder.build(), route.ip, requestHeaders)
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, PlansResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: PlansResponse()
            // On a non-200 code the data field is re-serialized to JSON and returned as the error
            // body.
            return if (gson.code == 200) Result.Success(gson) else Result.Error(
                HttpResponse(
                    gson.code, gson.msg, GsonUtils.toJson(gson.data)
                )
            )
        } catch (exceptionHappened: IOException) {
            exception?.invoke(exceptionHappened)
            return if (!needRetry) Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${exceptionHappened.javaClass.simpleName}: ${exceptionHappened.message}",
                    ""
                )
            ) else {
                // The retry reuses the literal "plan" path, matching the path set when the URL was
                // built.
                retryApi(
                    "plan",
                    globalConfig,
                    route,
                    paramsMap,
                    headers,
                    body,
                    "GET",
                    retryType,
                    ::getPlan
                )
            }
        }
    }

    /**
     * Activate user
     * @param globalConfig global configuration
     * @param route current route information
     * @param paramsMap parameters
     * @param headers request header
     * @param needRetry whether retry is needed
     */
    suspend fun getUserActivate(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        needRetry: Boolean
    ): Result<SignResponse> {
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            path("user/activate")
        }
        try {
            val resStr = get(urlBuilder.build(), route.ip, headers)
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, SignResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: SignResponse()
            return if (gson.code == 200) Result.Success(gson) else Result.Error(
                HttpResponse(
                    gson.code, gson.msg, GsonUtils.toJson(gson.data)
                )
            )
        } catch (exceptionHappened: IOException) {
            // This call never retries: needRetry only appears in the log, and the exception
            // callback is not part of this method.
            XLog.e(TAG, "GET user/activate needRetry: $needRetry, exception: $exceptionHappened")
            // Unlike the other calls, the message here is the bare exception message, or
            // "IOException" when that is null, without the class-name prefix.
            return Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    exceptionHappened.message ?: "IOException",
                    ""
                )
            )
        }
    }

    /**
     * Get anonymous user
     * @param globalConfig global configuration
     * @param route current route information
     * @param paramsMap parameters
     * @param headers request header
     * @param body request content
     * @param needRetry whether retry is needed
     * @param retryType retry type
     * @param exception callback error
     */
    suspend fun getUserAnonym(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)?
    ): Result<SignResponse> {
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            path("user/anonym")
        }

        try {
            val resStr = get(urlBuilder.build(), route.ip, headers)
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, SignResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: SignResponse()
            return if (gson.code == 200) Result.Success(gson) else Result.Error(
                HttpResponse(
                    gson.code, gson.msg, GsonUtils.toJson(gson.data)
                )
            )
        } catch (exceptionHappened: IOException) {
            exception?.invoke(exceptionHappened)
            return if (!needRetry) Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${exceptionHappened.javaClass.simpleName}: ${exceptionHappened.message}",
                    ""
                )
            ) else {
                // The path passed to the retry must stay in sync with the "user/anonym" path set
                // on the builder above.
                retryApi(
                    "user/anonym",
                    globalConfig,
                    route,
                    paramsMap,
                    headers,
                    body,
                    "GET",
                    retryType,
                    ::getUserAnonym
                )
            }
        }
    }
}
