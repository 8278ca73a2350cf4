/*
 * Probes a URL with a one-off OkHttpClient whose connect and read timeouts are both timeoutMs,
 * then reports the elapsed milliseconds and the status code to onResult on the Main dispatcher.
 * Only a 204, or a 200 with an empty body, yields a time. Other answers keep -1, and any exception
 * sets the code to -2.
 */
package com.valtelin.vpn.lib.httpclient

import android.os.SystemClock
import com.valtelin.vpn.lib.components.log.api.XLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun callHost(
    timeoutMs: Long,
    host: String,
    onResult: (Long, Int) -> Unit,
) {
    var resultTime = -1L
    var code = 0
    val httpClient =
        OkHttpClient.Builder().apply {
            connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        }.build()

    val request =
        Request.Builder().apply {
            url(host)
        }.build()
    // elapsedRealtime is monotonic, so wall-clock changes cannot distort the measured time.
    val startTime = SystemClock.elapsedRealtime()
    try {
        httpClient.newCall(request).execute().use { res ->
            code = res.code
            val body = res.body
            // A response body can be read only once
            val bodyString by lazy { body?.string() }
            // A 204 or an empty 200 counts as a reachable host
            if (code == 204) {
                resultTime = SystemClock.elapsedRealtime() - startTime
            } else if (code == 200 && bodyString?.isEmpty() == true) {
                resultTime = SystemClock.elapsedRealtime() - startTime
            }
            // For a 204 or a non-200 code, this log is what first triggers the lazy body read.
            XLog.v(HttpUtil.TAG, "CallHost: $host, code: $code, body size: ${bodyString?.length}}")
            res.close()
        }
    } catch (e: Exception) {
        // A time set before a later throw, such as one while reading the body, is still reported
        // alongside -2.
        code = -2
        XLog.e(HttpUtil.TAG, "CallHost exception", e)
    }
    withContext(Dispatchers.Main) {
        onResult(resultTime, code)
    }
}
