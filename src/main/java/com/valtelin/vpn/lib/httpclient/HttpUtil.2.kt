package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.Interceptor.XlntHttpLoggingInterceptor
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.lib.utils.ext.resString
import java.net.InetAddress
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion

object HttpUtil {

    private val connectionSpec: ConnectionSpec = ConnectionSpec.MODERN_TLS
    private val TAG = HttpUtil::class.java.simpleName
    /**
     * Per-request headers are appended with addAll, so a repeated name adds a value instead of
     * replacing it.
     */
    private var defaultHeaders: Headers = Headers.Builder().build()
    /**
     * Null if parsing fails; the body is then sent with no content type, encoded as UTF-8.
     */
    private val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Sends a POST request with specified url, headers and body.
     *
     * @param url URL
     * @param headers Request headers required for this core
     */
    private fun postBody(url : HttpUrl, host: String, headers: Headers, body : String) : String{
        val client = getXlntClient(host)
        var charset = Charsets.UTF_8
        var contentType = mediaType
        if (contentType != null) {
            val resolvedCharset: Charset? = contentType.charset()
            if (resolvedCharset == null) {
                // Appending the charset declares UTF-8 to the server, matching the encoding used
                // for the bytes.
                contentType = (contentType.toString() + "; charset=utf-8").toMediaTypeOrNull()
            } else {
                charset = resolvedCharset
            }
        }

        val bytes = body.toByteArray(charset)
        val requestBody: RequestBody = bytes.toRequestBody(contentType, 0, bytes.size)

        val request = Request.Builder()
            .url(url)
            .method("POST", requestBody)
            .headers(defaultHeaders.newBuilder().addAll(headers).build()).build()
        // The body is read fully and the response is closed; no body gives an empty string.
        val response = client.newCall(request).execute().use {
            it.body?.string() ?: ""
        }
        handleErrorResponse(response)
        return response
    }

    /**
     * The callback gets elapsed milliseconds and the HTTP status, or -1 on any exception. Each
     * timeout applies to the connect and read phases separately, so a 3000 ms timeout can report
     * more than 3000 ms.
     */
    fun callHost(url: String, timeout: Long, callback: (timeout: Long, code: Int) -> Unit) {
        ScopeUtils.ioScope.launch {
            val start = System.currentTimeMillis()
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
            callback(System.currentTimeMillis() - start, code)
        }
    }

    /**
     * Read only after the null check on timeoutReadXlnt, which short-circuits on the first call;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var timeoutPreIp : String
    private var connectTimoutPreIp: Long = 0
    private var timeoutReadPreIp: Long = 0
    private var timeoutReadXlnt: OkHttpClient? = null

    fun createTimeoutClient(url : HttpUrl, ip: String, headers: Headers, connectTimeout: Long, readTimeout: Long) : String{
        //优先判断ip一致，对connectTimeout更新时才重建Client，否则，复用Client
        if (isNull(timeoutReadXlnt) || ip != timeoutPreIp || connectTimoutPreIp != connectTimeout
            || timeoutReadPreIp != readTimeout
        ) {
            timeoutPreIp = ip
            connectTimoutPreIp = connectTimeout
            timeoutReadPreIp = readTimeout
            // Resolves every host name to the given ip
            val iPDns = object : Dns {
                // Every host name resolves to this ip, while OkHttp still verifies the certificate
                // against the URL's host name.
                override fun lookup(hostname: String): List<InetAddress> = listOf(InetAddress.getByName(ip))
            }
            // Only TLS 1.3 is allowed here, so a server without TLS 1.3 fails the handshake
            // instead of falling back.
            val timeoutConnectionSpec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_3).build()
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(connectTimoutPreIp,TimeUnit.MILLISECONDS).readTimeout(timeoutReadPreIp,TimeUnit.MILLISECONDS)
            builder.connectionSpecs(listOf(timeoutConnectionSpec)).protocols(listOf(Protocol.HTTP_1_1)).dns(iPDns)
            if (AppContext.isDebug()) {
                builder.interceptors().add(XlntHttpLoggingInterceptor(timeoutPreIp, connectTimeout, readTimeout).apply {
                    level(XlntHttpLoggingInterceptor.Level.BODY)
                    setMaxPrintLength(200)
                })
            }
            // This client is reused until the ip, connect timeout or read timeout differs from the
            // cached values.
            timeoutReadXlnt = builder.build()
        }
        // Set in the branch above, or on an earlier call with the same ip and timeouts.
        val client = timeoutReadXlnt!!
        val request = Request.Builder().url(url)
            .headers(defaultHeaders.newBuilder().addAll(headers).build())
            .build()
        return client.newCall(request).execute().use {
            it.body?.string() ?: ""
        }
    }

    private lateinit var cachedHost: String
    private var cachedConnectTimeout: Long = 0
    private var cachedXlntClient: OkHttpClient? = null

    private fun putForm(url : HttpUrl, host: String, headers: Headers) : String{
        val client = getXlntClient(host)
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
        ) -> Any?
    ): Result<T> {
        XLog.d(TAG, "retryApi $retryFunction by $type")
        return (when (type) {
            ApiRetryType.Sequential -> retryGetApiRequestBySequential(config, bean, map, headers, host, retryFunction)
            ApiRetryType.Parallel -> retryGetApiRequestByParallel(config, bean, map, headers, host, retryFunction)
            ApiRetryType.First -> retryGetApiRequestByFirst(config, bean, map, headers, host, retryFunction)
        }).let {result -> if (isNull(result)) {
            XLog.e(TAG, "$method $api retry result is null, Non lines can use.")
            (Result.Error(HttpResponse(
                GetKeyErrorCodeConstants.CURRENT_ROUTE_ALL_LINES_UNAVAILABLE, resString(R.string.toast_current_route_no_lines), "")))
        } else {
            // Generics are erased, so a wrong type passes this cast and fails later where the
            // caller uses the value.
            @Suppress("UNCHECKED_CAST")
            result as Result<T>
        }}.apply {
            XLog.d(TAG, "$method $api retry result ${this::class.java.simpleName}")
        }
    }

}
