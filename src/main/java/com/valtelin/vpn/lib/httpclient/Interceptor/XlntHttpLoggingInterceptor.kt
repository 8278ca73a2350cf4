package com.valtelin.vpn.lib.httpclient.Interceptor

import com.valtelin.vpn.lib.components.log.api.XLog
import okhttp3.Response
import okio.Buffer

/**
 * Debug logging for the API clients. At Level.BODY each request and response is logged with its
 * body cut to maxPrintLength characters; ip and the timeouts only label the lines.
 */
class XlntHttpLoggingInterceptor(
    private val ip: String,
    private val connectTimeout: Long,
    private val readTimeout: Long
) : okhttp3.Interceptor {

    enum class Level { NONE, BODY }

    private var level = Level.NONE

    var maxPrintLength = Int.MAX_VALUE

    fun level(level: Level) {
        this.level = level
    }

    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        val requestBody = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: ""
        XLog.d(TAG, "--> ${request.method} ${request.url} ip: $ip, c: $connectTimeout, r: $readTimeout ${requestBody.take(maxPrintLength)}")
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        val responseBody = response.peekBody(Long.MAX_VALUE).string()
        XLog.d(TAG, "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start} ms) ${responseBody.take(maxPrintLength)}")
        return response
    }

    private companion object {
        const val TAG = "XlntHttpLogging"
    }
}
