/*
 * Wraps the app's backend calls: each endpoint method builds an HttpUrl (most from the
 * GlobalConfig host and port), sends it through an OkHttp client whose DNS answers with the
 * route's IP, parses the JSON body with Gson and returns a Result that is Success only when the
 * body's code is 200. When a request throws IOException and needRetry is true, retryApi picks
 * other IPPool entries sequentially, by a parallel speed test or by the first probe to finish, and
 * calls the same endpoint again with needRetry false, so a retried call returns an error instead
 * of starting a new round. Clients live in object-level fields and are rebuilt only when the IP or
 * timeouts differ from the last call. Bodies read by get, postBody and putForm pass through
 * handleErrorResponse, which can forward account-invalid or update-required errors through
 * MessageTransport, and default headers stay fixed until rebuild() runs.
 */
package com.valtelin.vpn.lib.httpclient

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.JsonSyntaxException
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.api.MessageTransport
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.Interceptor.XlntHttpLoggingInterceptor
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.constants.WholesaleConstants
import com.valtelin.vpn.lib.httpclient.dto.BindResponse
import com.valtelin.vpn.lib.httpclient.dto.CaptureResponse
import com.valtelin.vpn.lib.httpclient.dto.CatalogResponse
import com.valtelin.vpn.lib.httpclient.dto.CheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfigResponse
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.PlansResponse
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.ShareResponse
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import com.valtelin.vpn.lib.httpclient.dto.VerificationResponse
import com.valtelin.vpn.lib.httpclient.dto.WholeCheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.WholeInventoryResponse
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverResponse
import com.valtelin.vpn.lib.httpclient.dto.getImgPath
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.LanguageUtils
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.awaitAllWithTimeout
import com.valtelin.vpn.lib.utils.ext.firstAndLast
import com.valtelin.vpn.lib.utils.ext.firstPart
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.lib.utils.ext.resDrawableId
import com.valtelin.vpn.lib.utils.ext.resString
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.CallableReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion
import org.json.JSONObject

object HttpUtil {

    const val CTM = 3000L
    const val RTM = 3000L

    const val HNA = "Authorization"
    const val HNL = "la"

    const val U = "u"
    const val HPCC = "cc"
    const val HPPPI = "pid"
    const val HPPT = "pt"
    const val HPVC = "code"
    const val P = "p"

    /**
     * Falls back to a fixed string when simpleName is null, which Kotlin returns for anonymous and
     * local classes.
     */
    private val logTag = this::class.simpleName ?: "HttpUtil"
    /**
     * Passed to HttpUrl.Builder.scheme() by every URL built here; OkHttp accepts only "http" or
     * "https" there and throws IllegalArgumentException otherwise.
     */
    private val baseUrl = AppContext.scheme

    private var xlntClient: OkHttpClient? = null

    /**
     * The one client shared by get, postBody, putForm and loadIconIntoView; getXlntClient replaces
     * it whenever cachedHost, cachedConnectTimeout or cachedReadTimeout no longer match the
     * request, so alternating IPs rebuild it on every switch.
     */
    private var cachedXlntClient: OkHttpClient? = null

    private var cachedHost: String? = null
    private var apiHost: String? = null
    private val connectionSpec: ConnectionSpec
    private val textPlainMediaType = "text/plain".toMediaType()

    /**
     * Held in seconds, as getXlntClient applies them; 0 tells OkHttp to impose no limit.
     */
    private var cachedConnectTimeout: Long = 0L
    private var defaultConnectTimeout: Long = 0L

    private var cachedReadTimeout: Long = 0L
    private var defaultReadTimeout: Long = 0L

    /**
     * Every request starts from these headers and appends the caller's; the values are read once
     * from AppContext and LanguageUtils and stay as they were until rebuild() replaces them.
     */
    private var defaultHeaders: Headers = buildDefaultHeaders()

    init {
        AppContext.mainLogTag
        // Keeps the MODERN_TLS cipher suites but allows TLS 1.3 only, so clients from
        // getXlntClient fail the handshake with servers offering nothing newer.
        connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).apply {
            tlsVersions(TlsVersion.TLS_1_3)
        }.build()
    }

    /**
     * Reads device and app identity at call time; av and ver both carry the same versionCode.
     */
    private fun buildDefaultHeaders(): Headers =
        Headers.Builder().apply {
            add("av", AppContext.versionCode.toString())
            add("app", AppContext.packageName)
            add("chan", AppContext.flavor)
            add("db", AppContext.brand)
            add("dt", AppContext.platform)
            add("dm", AppContext.model)
            add("did", AppContext.deviceId)
            add("uid", AppContext.deviceUuid)
            add("ver", AppContext.versionCode.toString())
            add("language", LanguageUtils.language)
        }.build()

    // Awaits every attempt and returns the one with the smallest timing value, or null if there is none.
    private suspend fun <T> waitFastestRetry(attempts: List<Deferred<Pair<T, Long>>>): Pair<T, Long>? =
        attempts.awaitAll().minByOrNull { it.second }

    /**
     * Gives only scheme, host and port; callers add path segments and query parameters, so the
     * host in the URL stays the configured name while DNS is pinned to an IP.
     */
    private fun newUrlBuilder(config: GlobalConfig): HttpUrl.Builder =
        HttpUrl.Builder().apply {
            scheme(baseUrl)
            host(config.host)
            port(config.port)
        }

    /**
     * Inspects a response body for two error cases and broadcasts them, without changing what the
     * caller receives; it runs on every body from get, postBody and putForm, whatever the HTTP
     * status.
     */
    private fun handleErrorResponse(responseData: String) {
        try {
            val response = JSONObject(responseData)
            // optInt returns 0 and optString returns an empty string when the field is missing, so
            // a body without a code matches neither branch below.
            val code = response.optInt("code")
            val message = response.optString("msg")
            // errorCode is the hundreds digit and firstChar everything above the thousands: code
            // 1401 gives 401 then 4, and code 4001 gives firstChar 4, so either form enters the
            // account check.
            val errorCode = code % 1000 / 100
            val firstChar = code / 1000
            if (errorCode == 4 || firstChar == 4) {
                // The message is compared after lowercasing with Locale.ROOT, so the match does
                // not depend on the device language.
                if (GetKeyErrorCodeConstants.ACCOUNT_INVALID_LIST.contains(
                        message.lowercase(
                            Locale.ROOT
                        )
                    )
                ) {
                    // Returning here stops the update check below for the same body.
                    XLog.w(logTag, "Authentication account is invalid: $code($message)")
                    val xlntErrorResponse = XlntErrorResponse(code, message.lowercase())
                    MessageTransport.sendErrorResponse(AppContext.application, xlntErrorResponse)
                    return
                }
            }
            // Sent whatever the digits above were.
            if (code == ErrorCodeHelper.MSG_NEED_UPDATE) {
                val xlntErrorResponse = XlntErrorResponse(code, message.lowercase())
                MessageTransport.sendErrorResponse(AppContext.application, xlntErrorResponse)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val TAG = HttpUtil::class.java.simpleName
    /**
     * The literal is valid, so this is non-null in practice and already names utf-8.
     */
    private val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Sends a POST request with specified url, headers and body.
     *
     * @param url URL
     * @param headers Request headers required for this core
     */
    private fun postBody(url : HttpUrl, ip: String, headers: Headers, body : String) : String{
        // Uses the shared client with its 0 defaults, so a POST has no connect or read timeout.
        val client = getXlntClient(ip)
        var charset = Charsets.UTF_8
        var contentType = mediaType
        // mediaType already names utf-8, so charset() resolves and the else branch keeps UTF-8;
        // the first branch only appends a charset when the type carries none.
        if (contentType != null) {
            val resolvedCharset: Charset? = contentType.charset()
            if (resolvedCharset == null) {
                contentType = (contentType.toString() + "; charset=utf-8").toMediaTypeOrNull()
            } else {
                charset = resolvedCharset
            }
        }

        // Encoding with the same charset the content type declares keeps the header and the bytes
        // consistent.
        val bytes = body.toByteArray(charset)
        val requestBody: RequestBody = bytes.toRequestBody(contentType, 0, bytes.size)

        val request = Request.Builder()
            .url(url)
            .method("POST", requestBody)
            .headers(defaultHeaders.newBuilder().addAll(headers).build()).build()
        // execute() blocks the calling thread; use closes the response, and a missing body becomes
        // an empty string.
        val response = client.newCall(request).execute().use {
            it.body?.string() ?: ""
        }
        // Only the JSON code inside the body drives handleErrorResponse and the callers; the HTTP
        // status is not examined.
        handleErrorResponse(response)
        return response
    }

    /**
     * Measures reachability of url in the background and reports the elapsed milliseconds and HTTP
     * status to callback.
     */
    fun callHost(url: String, timeout: Long, callback: (timeout: Long, code: Int) -> Unit) {
        // callback runs on the IO scope's thread, not on the caller's.
        ScopeUtils.ioScope.launch {
            val start = System.currentTimeMillis()
            // A new client per call uses timeout for both connect and read in milliseconds; any
            // exception, including a timeout, reports code -1.
            val code = try {
                OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(Request.Builder().url(url).build())
                    .execute()
                    .use { it.code }
            } catch (exception: Exception) {
                -1
            }
            // Elapsed time is measured for failures too, so a -1 that took the full timeout
            // reports roughly that timeout.
            callback(System.currentTimeMillis() - start, code)
        }
    }

    /**
     * Cache keys for createTimeoutClient, separate from the getXlntClient cache, so speed probes
     * never replace the client used for API calls.
     */
    private lateinit var timeoutPreIp : String
    private var connectTimoutPreIp: Long = 0
    private var timeoutReadPreIp: Long = 0
    private var timeoutReadXlnt: OkHttpClient? = null

    /**
     * Blocking GET through a client cached on ip and both timeouts, here in milliseconds; returns
     * the body or an empty string and, unlike get, skips handleErrorResponse and lets exceptions
     * propagate. The null check comes first in the condition, so the lateinit timeoutPreIp is
     * never read before its first assignment, which would throw.
     */
    fun createTimeoutClient(url : HttpUrl, ip: String, headers: Headers = Headers.Builder().build(), connectTimeout: Long, readTimeout: Long) : String{
        //优先判断ip一致，对connectTimeout更新时才重建Client，否则，复用Client
        if (timeoutReadXlnt.isNull() || ip != timeoutPreIp || connectTimoutPreIp != connectTimeout
            || timeoutReadPreIp != readTimeout
        ) {
            // Stored before the client is built so the next call compares against these values.
            timeoutPreIp = ip
            connectTimoutPreIp = connectTimeout
            timeoutReadPreIp = readTimeout
            // Resolves every host name to the given ip
            val iPDns = object : Dns {
                // getByName returns an IP literal as is without a lookup and resolves anything
                // else; either way every host name maps to that single address.
                override fun lookup(hostname: String): List<InetAddress> = listOf(InetAddress.getByName(ip))
            }
            val timeoutConnectionSpec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_3).build()
            val builder = OkHttpClient.Builder()
            // Milliseconds here, unlike getXlntClient: a timeout of 3000 means 3 seconds.
            builder.connectTimeout(connectTimoutPreIp,TimeUnit.MILLISECONDS).readTimeout(timeoutReadPreIp,TimeUnit.MILLISECONDS)
            builder.connectionSpecs(listOf(timeoutConnectionSpec)).protocols(listOf(Protocol.HTTP_1_1)).dns(iPDns)
            if (AppContext.isDebug) {
                // Added only in debug builds, and given the IP and both timeouts.
                builder.interceptors().add(XlntHttpLoggingInterceptor(timeoutPreIp, connectTimeout, readTimeout).apply {
                    level(XlntHttpLoggingInterceptor.Level.BODY)
                    maxPrintLength = 200
                })
            }
            timeoutReadXlnt = builder.build()
        }
        // Non-null here because the branch above assigns it whenever it was null.
        val client = timeoutReadXlnt!!
        val request = Request.Builder().url(url)
            .headers(defaultHeaders.newBuilder().addAll(headers).build())
            .build()
        return client.newCall(request).execute().use {
            it.body?.string() ?: ""
        }
    }


    /**
     * Sends a PUT whose form body is constant and never depends on the caller, then passes the
     * reply through handleErrorResponse like get.
     */
    private fun putForm(url : HttpUrl, host: String, headers: Headers) : String{
        // host is used as the DNS IP for the shared client, with 0 timeouts.
        val client = getXlntClient(host)
        // A null charset leaves FormBody to encode with its default, UTF-8.
        val body: FormBody = FormBody.Builder(null).add("key", "demo").build()
        val request = Request.Builder()
            .url(url).method("PUT", body)
            .headers(defaultHeaders.newBuilder().addAll(headers).build())
            .build()
        val response = client.newCall(request).execute().use {
            it.body?.string() ?: ""
        }
        handleErrorResponse(response)
        return response
    }

    /**
     * Runs one retry strategy and turns its nullable result into a Result; api and method appear
     * only in logs, and host is forwarded as the body string that the strategies hand back to
     * retryFunction.
     */
    private suspend fun <T> retryApi(
        api: String,
        config: GlobalConfig,
        bean: GlobalConfig.RouteBean,
        map: Map<String, String>,
        headers: Headers,
        host: String,
        method: String,
        type: ApiRetryType,
        retryFunction: suspend (
            GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType
        ) -> Result<Any?>
    ): Result<T> {
        XLog.d(TAG, "retryApi $retryFunction by $type")
        // Each strategy passes needRetry false to retryFunction, so the re-sent call cannot
        // re-enter retryApi.
        return (when (type) {
            ApiRetryType.Sequential -> retryGetApiRequestBySequential(config, bean, map, headers, host, retryFunction)
            ApiRetryType.Parallel -> retryGetApiRequestByParallel(config, bean, map, headers, host, retryFunction)
            ApiRetryType.First -> retryGetApiRequestByFirst(config, bean, map, headers, host, retryFunction)
        }).let {result -> if (result.isNull()) {
            XLog.e(TAG, "$method $api retry result is null, Non lines can use.")
            (Result.Error(HttpResponse(
                GetKeyErrorCodeConstants.CURRENT_ROUTE_ALL_LINES_UNAVAILABLE, resString(R.string.toast_current_route_no_lines), "")))
        } else {
            // Unchecked at runtime: a Result whose data is not T surfaces as ClassCastException
            // only where the caller reads the data.
            @Suppress("UNCHECKED_CAST")
            result as Result<T>
        }}.apply {
            XLog.d(TAG, "$method $api retry result ${this::class.java.simpleName}")
        }
    }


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
        block: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Any?
    ): Any? {
        // Only entries whose ip equals the current route's are dropped; the remaining entries keep
        // pool order.
        val retryIpList = globalConfig.IPPool
            .filter { routeBean.ip != it.ip }
        // 使用 select 等待最先完成的 async 请求
        val (fastestIp, elapsedTime) = select<Pair<GlobalConfig.EntryBean, Long>> {
            for (entry in retryIpList) {
                // Each probe is a testConnectSpeed call with 3000 ms connect and read limits.
                ScopeUtils.ioScope.async {
                    firstRequest(
                        globalConfig,
                        entry,
                        3000L,
                        3000L,
                    )
                }.onAwait {
                    it
                }
            }
        }
        XLog.v(
            TAG,
            "retryGetApiRequestByFirst ${fastestIp.ip.firstAndLast()}, elapsedTime: $elapsedTime ms"
        )
        // Only ip and ipg are swapped for the fastest entry's ip and gid; every other route field is kept.
        val newRouteBean = routeBean.copy(ip = fastestIp.ip, ipg = fastestIp.gid)
        // needRetry false and Sequential make an IOException in the re-sent call come back as an
        // IOEXCEPTION_CODE error instead of another retry round.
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

            is Result.Error -> {
                XLog.i(TAG, "retryGetApiRequestByFirst result Error code： ${result.response.code}")
                // An IO failure on the chosen IP falls through to null, which retryApi maps to the
                // all-lines-unavailable error; any other error code is returned as the server's
                // answer.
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
        block: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Any?
    ): Any? {
        // 并发向其他ip发起请求
        val deferredList = ArrayList<Deferred<Pair<GlobalConfig.EntryBean, Long>>>()
        // Launches one probe per other IP at once, all in ioScope, so the total wait is bounded by
        // the slowest probe or the timeout below, not their sum.
        globalConfig.IPPool
            .filter { routeBean.ip != it.ip }
            .apply {
                for (ipBean in this) {
                    deferredList.add(ScopeUtils.ioScope.async {
                        parallelRequest(globalConfig, ipBean, 3000L, 3000L)
                    })
                }
            }


        val timeout = 3000L
        // Returns null at once when no probe finished in time. With probes of 800 ms, 1200 ms and
        // one still running at 3000 ms, the 800 ms entry is chosen.
        val fastest = waitFastestRequestWithTimeout(deferredList, timeout)
            ?: return null
        val (fastestIp, elapsedTime) = fastest
        XLog.v(
            TAG,
            "retryGetApiRequestByParallel ${fastestIp.ip.firstAndLast()}, elapsedTime: $elapsedTime ms"
        )
        val newRouteBean = routeBean.copy(ip = fastestIp.ip, ipg = fastestIp.gid)
        // Same single re-send as the first-finish strategy: needRetry false, so no nested retry.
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

            is Result.Error -> {
                XLog.i(TAG, "retryGetApiRequestByParallel result Error code： ${result.response.code}")
                // Only IOEXCEPTION_CODE maps to null; every other error is returned unchanged.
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
     * Blocking GET that merges default and caller headers and returns the body text, or an empty
     * string when there is none. Timeouts are in seconds via getXlntClient, where 0 means none; an
     * IOException propagates so each endpoint method can decide whether to retry.
     */
    fun get(
        url: HttpUrl,
        ip: String,
        headers: Headers,
        connectTimeout: Long = 0,
        readTimeout: Long = 0
    ): String {
        // Passing timeouts that differ from the cached ones rebuilds the shared client, and the
        // next call with other values rebuilds it again.
        val client = getXlntClient(ip, connectTimeout, readTimeout)
        // Default headers first, caller headers after; equal names are both sent.
        val requestHeaders = Headers.Builder()
            .apply {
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
        val response = client.newCall(request)
            .execute()
            .use {
                it.body?.string().orEmpty()
            }
        // Runs before the body is returned, so broadcasts happen even when the caller later
        // discards the result.
        handleErrorResponse(response)
        return response
    }

    /**
     * GET of conf/download_url on the route's IP; code 200 gives Success with the parsed
     * ShareResponse, other codes give Error carrying code, msg and the data serialised back to
     * JSON.
     */
    suspend fun getAppDownloadUrl(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((Exception) -> Unit)? = null,
    ): Result<ShareResponse> {
        val apiUrlBuilder = newUrlBuilder(globalConfig)
        // Query parameters go in map order; OkHttp keeps repeated keys rather than replacing them.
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
                    // An unparsable or empty body is logged and replaced by a default
                    // ShareResponse, whose code then decides the branch.
                    try {
                        GsonUtils.GSON.fromJson(it, ShareResponse::class.java)
                    } catch (e: Exception) {
                        XLog.e("GsonUtils", "gson error", e)
                        null
                    } ?: ShareResponse()
                }
                .let {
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
            // The callback sees every IOException, including ones that lead to a retry.
            exception?.invoke(e)

            // Without retry, the error code is IOEXCEPTION_CODE and the message is the exception
            // class and text, such as "SocketTimeoutException: timeout".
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
        // Reached only after an IOException with needRetry true, because every other path returns
        // inside the try.
        return retryApi<ShareResponse>(
            "conf/download_url",
            globalConfig,
            route,
            paramsMap,
            headers,
            body,
            "GET",
            retryType,
            ::getAppDownloadUrl,
        )
    }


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
        // Returned on any failure, so this method never throws and callers cannot tell a network
        // error from an empty config except by its contents.
        val response = GlobalConfigResponse()
        try {
            // Built from the explicit host and port rather than a GlobalConfig, since this call is
            // what fetches that config.
            val urlBuilder = HttpUrl.Builder().apply {
                scheme(baseUrl)
                host(host)
                port(port)
                addQueryParameter("u", uuid)
                // addPathSegments turns a leading slash into an empty first segment, so "/conf"
                // would become "//conf" without the trim.
                addPathSegments(path.trimStart('/'))
            }
            val headers = Headers.Builder().apply {
                // The token is sent as given, with no scheme prefix added.
                add("Authorization", token)
            }.build()
            // Uses the shared client with 0 timeouts and DNS pinned to ip.
            val body = get(urlBuilder.build(), ip, headers)
            val config = try {
                GsonUtils.GSON.fromJson(body, GlobalConfigResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            }
            // A parse failure yields null and falls back to the empty response.
            return config ?: response
        } catch (ex: IOException) {
            // Both catches only log; the empty response below is returned in either case.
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
        exception: ((Exception) -> Unit)? = null
    ): Result<String> {
        // The path comes from the config rather than a constant, and is also what retryApi logs.
        val keyPath = globalConfig.keyPath
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            addPathSegments(keyPath.trimStart('/'))
            // These reflect the route being tried, so on a retry the URL carries the new ip and
            // ipg taken from the IPPool entry.
            addQueryParameter("i", route.ip)
            addQueryParameter("ig", route.ipg)
            addQueryParameter("d", route.domain)
        }

        try {
            // 10 and 10 are seconds in getXlntClient, giving 10 s connect and read limits, and
            // they rebuild the shared client if it was cached with other timeouts.
            val resStr = get(urlBuilder.build(), route.ip, headers, 10L, 10L)
            // A parse failure becomes an IOEXCEPTION_CODE error, so within a sequential retry it
            // counts like a network failure and the next IP is tried.
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, HttpResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "Error", "Parse body error")
            // Success carries only the data field, not the whole response.
            return if (gson.code == 200) Result.Success(gson.data) else Result.Error(gson)
        } catch (exceptionHappened: IOException) {
            // The callback fires before the retry decision, once per failed attempt.
            exception?.invoke(exceptionHappened)
            return if (!needRetry) Result.Error(
                HttpResponse(
                    GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                    "${exceptionHappened.javaClass.simpleName}: ${exceptionHappened.message}",
                    ""
                )
            ) else {
                // Hands ::getKey to retryApi so each strategy can re-send the same request to
                // another IP with needRetry false.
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
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((Exception) -> Unit)? = null
    ): Result<PlansResponse> {
        // Parameters, then the fixed path "plan"; both go on the URL and the body is not sent.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            addPathSegments("plan")
        }
        // A copy of the caller's headers; the retry below passes the original headers.
        val requestHeaders = Headers.Builder().apply { addAll(headers) }.build()
        try {
            val resStr = get(urlBuilder.build(), route.ip, requestHeaders)
            val gson = try {
                GsonUtils.GSON.fromJson(resStr, PlansResponse::class.java)
            } catch (ex: Exception) {
                XLog.e("GsonUtils", "gson error", ex)
                null
            } ?: PlansResponse()
            // Error keeps the server's code and msg, with data serialised back to JSON.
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
                // Reached only on IOException with needRetry true; the result type is inferred
                // from the return type as PlansResponse.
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
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers,
        needRetry: Boolean = true
    ): Result<SignResponse> {
        // Same URL shape as the other GETs, on path user/activate.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            addPathSegments("user/activate")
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
            // needRetry appears only in this log line.
            XLog.e(TAG, "GET user/activate needRetry: $needRetry, exception: $exceptionHappened")
            // An IOException always returns here without trying another IP; a null message is
            // replaced by "IOException".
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
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((Exception) -> Unit)? = null
    ): Result<SignResponse> {
        // Headers and body default to empty, so callers may pass only config and route.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach { (t, u) -> addQueryParameter(t, u) }
            addPathSegments("user/anonym")
        }

        try {
            // Plain GET on the route's IP with the shared client's 0 timeouts.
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
                // Retries with the original parameters and headers, changing only the route IP per
                // attempt.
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

    private lateinit var httpClient: OkHttpClient


    /**
     * 用户授权API调用
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.Sequential
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserAuth(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<BindResponse> {
        // Every paramsMap entry is added as a query parameter before the path. The URL is built
        // before the try, so an exception while building it is not caught here.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                addQueryParameter(it.key, it.value)
            }
            addPathSegments("user/auth")
        }
        // Built outside the try, so the same HttpUrl is not reused by the retry: retryApi rebuilds
        // it from the new route.
        val url = urlBuilder.build()
        try {
            val ip = route.ip
            // This body shadows the parameter only inside the try; the retry in the catch forwards
            // the caller's body parameter.
            val body = get(url, ip, headers)
            // Both catches log and fall back to an empty BindResponse, so a parse failure is
            // decided by that default's code.
            val bindResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, BindResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: BindResponse()
            // Only code 200 counts as success; the HTTP status was never checked.
            return if (bindResponse.code == 200) {
                Result.Success(bindResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        bindResponse.code,
                        bindResponse.msg,
                        GsonUtils.toJson(bindResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            // Invoked before checking needRetry, so the callback sees the failure even when a
            // retry follows.
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // The explicit type picks the full seven-argument signature; Result<BindResponse> fits
            // the Result<Any?> slot because Result is covariant in its type.
            val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<BindResponse> = HttpUtil::getUserAuth
            return retryApi(
                "user/auth",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     * 用户绑定API调用
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.Sequential
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserBind(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<BindResponse> {
        // Same flow as getUserAuth on path user/bind.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                addQueryParameter(it.key, it.value)
            }
            addPathSegments("user/bind")
        }
        val url = urlBuilder.build()
        try {
            val ip = route.ip
            // Shadows the body parameter inside the try only.
            val body = get(url, ip, headers)
            val bindResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, BindResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: BindResponse()
            // Non-200 codes keep the server's msg and serialised data.
            return if (bindResponse.code == 200) {
                Result.Success(bindResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        bindResponse.code,
                        bindResponse.msg,
                        GsonUtils.toJson(bindResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            // The callback fires once per failed attempt, including attempts made by retryApi.
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<BindResponse> = HttpUtil::getUserBind
            // retryApi passes needRetry false to getUserBind, so each retried attempt returns an
            // error instead of retrying again.
            return retryApi("user/bind", globalConfig, route, paramsMap, headers, body, "GET", retryType, retry)
        }
    }

    /**
     * 获取验证码
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.Sequential
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserCaptcha(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<CaptureResponse> {
        // Same flow as getUserAuth on path user/captcha.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                addQueryParameter(it.key, it.value)
            }
            addPathSegments("user/captcha")
        }
        val url = urlBuilder.build()
        try {
            val ip = route.ip
            // Blocking GET; an IOException goes to the catch below, any other exception propagates
            // to the caller.
            val body = get(url, ip, headers)
            val captureResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, CaptureResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: CaptureResponse()
            // Success wraps the whole CaptureResponse, not just its data.
            return if (captureResponse.code == 200) {
                Result.Success(captureResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        captureResponse.code,
                        captureResponse.msg,
                        GsonUtils.toJson(captureResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // Typed reference so retryApi can re-send to another IP with needRetry false.
            val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<CaptureResponse> = HttpUtil::getUserCaptcha
            return retryApi(
                "user/captcha",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     * 获取用户信息
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.Sequential
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserProfile(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<ProfileResponse> {
        // Same flow as getUserAuth on path user/profile.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                addQueryParameter(it.key, it.value)
            }
            addPathSegments("user/profile")
        }
        val url = urlBuilder.build()
        try {
            val ip = route.ip
            // Shadows the body parameter; the catch uses the parameter.
            val body = get(url, ip, headers)
            val profileResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, ProfileResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: ProfileResponse()
            // Only code 200 is success; any other code, including one from a default
            // ProfileResponse, becomes Error.
            return if (profileResponse.code == 200) {
                Result.Success(profileResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        profileResponse.code,
                        profileResponse.msg,
                        GsonUtils.toJson(profileResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // Each retried attempt carries the original query parameters and headers.
            val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<ProfileResponse> = HttpUtil::getUserProfile
            return retryApi(
                "user/profile",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     *  验证码校验
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.Sequential
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserVerification(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: Headers = Headers.Builder().build(),
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<VerificationResponse> {
        // Same flow as getUserAuth on path user/verification.
        val urlBuilder = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                addQueryParameter(it.key, it.value)
            }
            addPathSegments("user/verification")
        }
        val url = urlBuilder.build()
        try {
            val ip = route.ip
            // Blocking call on the route's IP with the shared client.
            val body = get(url, ip, headers)
            val verificationResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, VerificationResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: VerificationResponse()
            // Error carries code, msg and data serialised back to JSON.
            return if (verificationResponse.code == 200) {
                Result.Success(verificationResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        verificationResponse.code,
                        verificationResponse.msg,
                        GsonUtils.toJson(verificationResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // Typed reference handed to retryApi for the re-sent attempts.
            val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<VerificationResponse> = HttpUtil::getUserVerification
            return retryApi(
                "user/verification",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     * GET on the wholesale catalog path; unlike the user methods the retry sits after the try,
     * reached only when an IOException occurred and needRetry is true.
     */
    suspend fun getWholeCatalog(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        requestHeaders: Headers,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((Exception) -> Unit)? = null
    ): Result<CatalogResponse> {
        // The same constant builds the URL and names the call in retry logs.
        val path = WholesaleConstants.PATH_CATALOG
        val urlBuilder = newUrlBuilder(globalConfig)
        paramsMap.forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        urlBuilder.addPathSegments(path)
        val url = urlBuilder.build()

        // Any exception other than IOException leaves this method unhandled.
        try {
            val response = get(url, route.ip, requestHeaders)
            val parsed = try {
                GsonUtils.GSON.fromJson(response, CatalogResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            val webResponse = parsed ?: CatalogResponse()
            return if (webResponse.code == 200) {
                Result.Success(webResponse)
            } else {
                Result.Error(HttpResponse(webResponse.code, webResponse.msg, GsonUtils.toJson(webResponse.data)))
            }
        } catch (e: IOException) {
            exception?.invoke(e)
            // Without retry the IO error is returned here; otherwise control falls past the catch
            // to retryApi.
            if (needRetry.not()) {
                return Result.Error(HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "${e.javaClass.simpleName}: ${e.message}", ""))
            }
        }
        // Typed reference so retryApi receives a Result<CatalogResponse> function in the
        // Result<Any?> slot.
        val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<CatalogResponse> =
            ::getWholeCatalog
        return retryApi(path, globalConfig, route, paramsMap, requestHeaders, body, "GET", retryType, retry)
    }

    /**
     * Same flow as getWholeCatalog on the inventory path, returning WholeInventoryResponse.
     */
    suspend fun getWholeInventory(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        requestHeaders: Headers,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((Exception) -> Unit)? = null
    ): Result<WholeInventoryResponse> {
        val path = WholesaleConstants.PATH_INVENTORY
        val urlBuilder = newUrlBuilder(globalConfig)
        paramsMap.forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        urlBuilder.addPathSegments(path)
        val url = urlBuilder.build()

        try {
            // Blocking GET on the route's IP; success returns from inside the try.
            val response = get(url, route.ip, requestHeaders)
            val parsed = try {
                GsonUtils.GSON.fromJson(response, WholeInventoryResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            val webResponse = parsed ?: WholeInventoryResponse()
            return if (webResponse.code == 200) {
                Result.Success(webResponse)
            } else {
                Result.Error(HttpResponse(webResponse.code, webResponse.msg, GsonUtils.toJson(webResponse.data)))
            }
        } catch (e: IOException) {
            exception?.invoke(e)
            if (needRetry.not()) {
                return Result.Error(HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "${e.javaClass.simpleName}: ${e.message}", ""))
            }
        }
        // Reached only after an IOException with needRetry true.
        val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<WholeInventoryResponse> =
            ::getWholeInventory
        return retryApi(path, globalConfig, route, paramsMap, requestHeaders, body, "GET", retryType, retry)
    }

    /**
     * Returns the shared client, rebuilding it when the IP or either timeout differs from the
     * cached values. Example: get on IP A, then get on IP B, then getKey on B with 10 s limits
     * rebuilds three times. Callers on different threads share these fields.
     */
    fun getXlntClient(dnsIp: String, connectTimeout: Long = 0, readTimeout: Long = 0): OkHttpClient {
        if (cachedXlntClient.isNull() || dnsIp != cachedHost
            || cachedConnectTimeout != connectTimeout || cachedReadTimeout != readTimeout) {
            // Keys are updated before the build, so the next call compares against these values.
            cachedHost = dnsIp
            cachedConnectTimeout = connectTimeout
            cachedReadTimeout = readTimeout
            // Resolves every host name to the route's IP.
            val dns = object : Dns {
                // getAllByName on an IP literal returns that address without a lookup, so every
                // host name maps to the route's IP while the URL, SNI and Host header keep the
                // configured name.
                override fun lookup(hostname: String): List<InetAddress> =
                    InetAddress.getAllByName(dnsIp).toList()
            }
            // Seconds here: 10 gives 10 s, and the default 0 gives no timeout at all.
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectionSpecs(Collections.singletonList(connectionSpec))
                .protocols(listOf(Protocol.HTTP_1_1))
                .dns(dns)

            // Added only in debug builds; the interceptor receives dnsIp and fixed values rather
            // than the timeouts in use.
            if (AppContext.isDebug) {
                builder.addInterceptor(XlntHttpLoggingInterceptor(dnsIp, 20L, 30L).apply {
                    level(XlntHttpLoggingInterceptor.Level.BODY)
                    maxPrintLength = 200
                })
            }

            cachedXlntClient = builder.build()
        }

        // Non-null because the branch above assigns it whenever it was null.
        return cachedXlntClient!!
    }

    /**
     * Tries every other IPPool IP in pool order, one at a time, and stops at the first Success or
     * the first error that is not IOEXCEPTION_CODE. Example: pool [A current, B, C]; B fails with
     * IO, C answers code 401, so C's error is returned. Returns null when every attempt was an IO
     * error or no other IP exists.
     */
    suspend fun retryGetApiRequestBySequential(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        getApi: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<Any?>
    ): Result<Any?>? {
        // Entries sharing the current route's ip are removed; the rest keep their order.
        val filterIpList = globalConfig.IPPool.filter { it.ip != route.ip }.toList()
        filterIpList.forEachIndexed { id, newEntryBean ->
            val functionName = if (getApi is CallableReference) {
                // Function references are CallableReference instances in Kotlin, which expose the
                // function name for the log; other lambdas log their toString().
                getApi.name
            } else {
                getApi.toString()
            }
            // id is zero-based, so the last of three attempts logs as [2/3].
            XLog.d(TAG, "retryGetApiRequest[$id/${filterIpList.size}]： $functionName, ${newEntryBean.ip}")
            // Only ip and ipg change; every other route field is kept.
            val newRouteBean = route.run {
                copy(ip = newEntryBean.ip, ipg = newEntryBean.gid)
            }
            // needRetry false stops the attempt from re-entering retryApi, and IO failures come
            // back as IOEXCEPTION_CODE errors.
            val result = getApi(globalConfig, newRouteBean, paramsMap, headers, body, false, ApiRetryType.Sequential)
            when(result) {
                is Result.Success -> {
                    XLog.i(TAG, "retryGetApiRequest[$id/${filterIpList.size}] result Success")
                    return result
                }
                is Result.Error -> {
                    XLog.i(TAG, "retryGetApiRequest[$id/${filterIpList.size}] result Error code： ${result.response.code}")
                    // A server-side error means the IP is reachable, so its answer is returned
                    // rather than trying further IPs.
                    if (result.response.code != GetKeyErrorCodeConstants.IOEXCEPTION_CODE) {
                        return result
                    }
                }
            }
        }

        // retryApi maps this null to the all-lines-unavailable error.
        return null
    }

    /**
     * Loads the route's icon through a client pinned to the route's IP, with the region's drawable
     * as placeholder.
     */
    fun loadIconIntoView(act: Fragment, imageView: ImageView, host: String, route: GlobalConfig.RouteBean) {
        // May rebuild the shared client, replacing whatever IP and timeouts the API calls were
        // using.
        val client = getXlntClient(route.ip)
        // Replaces the GlideUrl loader in the app-wide Glide registry, so later Glide loads
        // anywhere in the app also use this client until the next call replaces it.
        Glide.get(AppContext.context).registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
        // Bound to the fragment's lifecycle; disk caching of both original and transformed data
        // means later loads may not reach the network.
        Glide.with(act)
            .load(route.getImgPath(host))
            .placeholder(route.region.resDrawableId())
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

  /**
   * POST of the caller's body to "checkout"; paramsMap is not put on this URL and is only
   * forwarded to retryApi.
   */
  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postCheckout(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String> = hashMapOf(),
    headers: Headers = Headers.Builder().build(),
    body: String,
    needRetry: Boolean = true,
    retryType: ApiRetryType = ApiRetryType.Sequential,
    exception: ((Exception) -> Unit)? = null,
  ): Result<CheckoutResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .addPathSegments("checkout")
      .build()
    // The try is an expression: success returns early, a non-200 code becomes the Error value, and
    // on IOException the value of retryApi becomes the result.
    val checkoutResponse: Result<CheckoutResponse> = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      // Unparsable bodies are logged and replaced by an empty response
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, CheckoutResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: CheckoutResponse()
      // Returns directly, bypassing the checkoutResponse variable.
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<CheckoutResponse> = ::postCheckout
      // As the last expression of the catch, this call's Result is the value assigned to
      // checkoutResponse.
      retryApi("checkout", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return checkoutResponse
  }

  /**
   * POST of the caller's body to user/reset, with the same try-expression flow as postCheckout.
   */
  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserReset(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String> = hashMapOf(),
    headers: Headers = Headers.Builder().build(),
    body: String,
    needRetry: Boolean = true,
    retryType: ApiRetryType = ApiRetryType.Sequential,
    exception: ((Exception) -> Unit)? = null,
  ): Result<SignResponse> {
    // No query parameters are added; paramsMap reaches only the retry.
    val httpUrl = newUrlBuilder(globalConfig)
      .addPathSegments("user/reset")
      .build()
    val userResetResponse: Result<SignResponse> = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      if (response.code == 200) {
        return Result.Success(response)
      }
      // Non-200 codes keep the server's msg and serialised data.
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<SignResponse> = ::postUserReset
      // Becomes the value of userResetResponse when needRetry is true.
      retryApi("user/reset", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userResetResponse
  }

  /**
   * POST of the caller's body to user/signin, with the same try-expression flow as postCheckout.
   */
  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserSignIn(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String> = hashMapOf(),
    headers: Headers = Headers.Builder().build(),
    body: String,
    needRetry: Boolean = true,
    retryType: ApiRetryType = ApiRetryType.Sequential,
    exception: ((Exception) -> Unit)? = null,
  ): Result<SignResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .addPathSegments("user/signin")
      .build()
    val userSignInResponse: Result<SignResponse> = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      // Set before the code check, so the raw body is attached whenever parsing succeeded or the
      // default was used, but only the Success path returns the response itself.
      response.raw = rawResponse
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<SignResponse> = ::postUserSignIn
      // Becomes the value of userSignInResponse.
      retryApi("user/signin", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userSignInResponse
  }

  /**
   * POST of the caller's body to user/signup, with the same try-expression flow as postCheckout.
   */
  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserSignUp(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String> = hashMapOf(),
    headers: Headers = Headers.Builder().build(),
    body: String,
    needRetry: Boolean = true,
    retryType: ApiRetryType = ApiRetryType.Sequential,
    exception: ((Exception) -> Unit)? = null,
  ): Result<SignResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .addPathSegments("user/signup")
      .build()
    val userSignUpResponse: Result<SignResponse> = try {
      // postBody runs handleErrorResponse before this method parses the body.
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<SignResponse> = ::postUserSignUp
      // Becomes the value of userSignUpResponse.
      retryApi("user/signup", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userSignUpResponse
  }

  /**
   * POST of requestBody to the wholesale checkout path, with paramsMap on the URL.
   */
  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postWholesaleCheckout(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String> = hashMapOf(),
    requestHeaders: Headers = Headers.Builder().build(),
    requestBody: String,
    needRetry: Boolean = true,
    retryType: ApiRetryType = ApiRetryType.Sequential,
    exception: ((Exception) -> Unit)? = null,
  ): Result<WholeCheckoutResponse> {
    val checkout = WholesaleConstants.CHECKOUT
    // Each paramsMap entry goes through addQueryParameter() before the path segment is added with
    // addPathSegments(), and build() then builds the URL.
    val httpUrl = newUrlBuilder(globalConfig).apply {
      for ((key, value) in paramsMap) {
        addQueryParameter(key, value)
      }
      addPathSegments(checkout)
    }.build()
    val wholesaleCheckoutResponse: Result<WholeCheckoutResponse> = try {
      // Blocking POST through the shared client with no timeouts.
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = requestHeaders, body = requestBody)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, WholeCheckoutResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: WholeCheckoutResponse()
      // Returns directly; only the error and retry values reach wholesaleCheckoutResponse.
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<WholeCheckoutResponse> = ::postWholesaleCheckout
      // retryApi uses the method string only in log lines; each re-sent attempt still goes through
      // postWholesaleCheckout and so through postBody.
      retryApi(
        checkout,
        globalConfig, route, paramsMap,
        requestHeaders, requestBody, "GET", retryType, retry
      )
    }
    return wholesaleCheckoutResponse
  }


    /**
     * Outcome of every endpoint method: Success holds parsed data, Error holds the server's or a
     * local code and message.
     */
    sealed class Result<out R> {
        data class Success<out T>(val data: T) : Result<T>()
        /**
         * Typed Result<Nothing>, so with the covariant parameter one Error value fits any
         * Result<T>.
         */
        data class Error(val response: HttpResponse) : Result<Nothing>()
    }

    /**
     * Re-reads every default header from AppContext and LanguageUtils; later requests carry the
     * new values, requests already built keep the old ones.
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
        paramsMap: Map<String, String> = hashMapOf(),
        requestHeaders: Headers,
        requestBody: String,
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<WholesaleDeliverResponse> {
        // Declared without a value: the try either returns or the catch assigns it, so the code
        // after the try is reached only with err set.
        val err: IOException
        val path = WholesaleConstants.DELIVER
        // Query parameters first, then the path; OkHttp keeps the path and query separate whatever
        // the order of these calls.
        val httpUrl = newUrlBuilder(globalConfig).apply {
            val entrySet = paramsMap.entries
            for ((key, value) in entrySet) {
                addQueryParameter(key, value)
            }
        }.apply { addPathSegments(path) }.build()
        try {
            // Blocking POST through the shared client; postBody applies handleErrorResponse to the
            // body.
            val responseBodyText = postBody(
                httpUrl,
                route.ip,
                requestHeaders,
                requestBody
            )
            val result = try {
                GsonUtils.GSON.fromJson(responseBodyText, WholesaleDeliverResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            // A parse failure falls back to a default WholesaleDeliverResponse, whose code decides
            // the branch.
            val serviceResponse = result ?: WholesaleDeliverResponse()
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
        // Runs only after an IOException, once per failed attempt.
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
        // retryApi receives this function itself so it can re-issue the call.
        return retryApi<WholesaleDeliverResponse>(
            path,
            globalConfig,
            route,
            paramsMap,
            requestHeaders,
            requestBody,
            "GET",
            retryType,
            ::postWholesaleDeliver
        )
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
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.Sequential,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<SignResponse> {
        // Same definite-assignment pattern as postWholesaleDeliver: after the try, err is always
        // set.
        val err: IOException
        val httpUrl = newUrlBuilder(globalConfig).apply {
            val entrySet = paramsMap.entries
            for ((key, value) in entrySet) {
                addQueryParameter(key, value)
            }
        }.apply { addPathSegments("user/activate") }.build()
        try {
            // putForm sends its constant form body; this method's body parameter is only forwarded
            // to the retry.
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
            // A parse failure falls back to a default SignResponse, whose code decides the branch.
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
        // Reached only after an IOException.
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
        // Each retried attempt repeats the PUT on another IP with needRetry false.
        return retryApi<SignResponse>(
            "user/activate",
            globalConfig,
            route,
            paramsMap,
            headers,
            body,
            "PUT",
            retryType,
            ::putUserActivate
        )
    }

    /**
     * Measures how long one GET of testPath takes when connectHost is resolved to domain,
     * returning elapsed milliseconds or Int.MAX_VALUE when the body is empty or anything throws.
     * timeout becomes the connect limit and reconnectInterval the read limit, both in
     * milliseconds.
     */
    suspend fun testConnectSpeed(
        connectHost: String,
        domain: String,
        testPath: String,
        port: Int,
        uuid: String = "",
        timeout: Long,
        reconnectInterval: Long
    ): Long {
        // Computed before the try so it is available to the failure log.
        val hostPart = connectHost.firstPart().toString()
        return try {
            val start = System.currentTimeMillis()
            val builder = HttpUrl.Builder()
            builder.scheme(baseUrl)
            // The URL carries connectHost while createTimeoutClient's DNS answers with domain, so
            // the TLS name and the connected address differ as they do for API calls.
            builder.host(connectHost)
            builder.port(port)
            builder.addPathSegments(testPath.trimStart('/'))
            val httpUrl = builder.build()
            // A blocking call: the coroutine's thread is held for up to the two timeouts.
            val response = createTimeoutClient(
                url = httpUrl,
                ip = domain,
                connectTimeout = timeout,
                readTimeout = reconnectInterval
            )
            // An empty body counts as failure, so an endpoint that answers with no content ranks
            // last.
            if (response.isNullOrEmpty()) {
                Int.MAX_VALUE.toLong()
            } else {
                // Example: a body read 420 ms after start gives 420.
                System.currentTimeMillis() - start
            }
        } catch (e: Exception) {
            XLog.d(
                logTag,
                "  <- Test speed exception: ${e::class.java.simpleName} ${domain.firstAndLast()}, h: $hostPart: c: ${e.cause}, m: ${e.message}, uuid: $uuid"
            )
            // Failures use the largest Int, so any real measurement sorts before them.
            Int.MAX_VALUE.toLong()
        }
    }

    /**
     * Keeps the results that awaitAllWithTimeout returns within timeout milliseconds and picks the
     * smallest elapsed time; null when none came back.
     */
    suspend fun waitFastestRequestWithTimeout(
        list: List<Deferred<Pair<GlobalConfig.EntryBean, Long>>>,
        timeout: Long
    ): Pair<GlobalConfig.EntryBean, Long>? {
        val completedDeferredItemList = list.awaitAllWithTimeout(timeout)
        XLog.d(
            logTag,
            "waitFastestRequest() result completed deferred item list size: ${completedDeferredItemList.size}"
        )
        // Ties keep the earlier entry, since minByOrNull returns the first minimum.
        return completedDeferredItemList.minByOrNull { it.second }
    }

    /**
     * Speed test of one IPPool entry against the config host, paired with the entry.
     */
    private suspend fun firstRequest(
        globalConfig: GlobalConfig,
        entry: GlobalConfig.EntryBean,
        connectTimeout: Long,
        readTimeout: Long
    ): Pair<GlobalConfig.EntryBean, Long> = entry to testConnectSpeed(
        globalConfig.host, entry.ip, globalConfig.testPath, globalConfig.port, globalConfig.uuid, connectTimeout, readTimeout
    )

    /**
     * Delegates unchanged to firstRequest; the parallel strategy calls this name.
     */
    private suspend fun parallelRequest(
        globalConfig: GlobalConfig,
        entry: GlobalConfig.EntryBean,
        connectTimeout: Long,
        readTimeout: Long
    ): Pair<GlobalConfig.EntryBean, Long> = firstRequest(globalConfig, entry, connectTimeout, readTimeout)

    enum class ApiName {
        GetKey,
        GetSubscribe,
        PutSubscribe
    }
}
