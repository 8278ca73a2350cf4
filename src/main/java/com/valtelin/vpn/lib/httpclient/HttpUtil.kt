package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.api.MessageTransport
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.utils.LanguageUtils
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import org.json.JSONObject
import z5.h0_2
import z5.k_2
import z5.u_2
import z5.v_2
import z5.x_2
import z5.y_2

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

    private val logTag = this::class.simpleName ?: "HttpUtil"
    private val baseUrl = AppContext.scheme

    private var xlntClient: y_2? = null

    private var cachedXlntClient: y_2? = null

    private var cachedHost: String? = null
    private var apiHost: String? = null
    private val connectionSpec: k_2
    private val cookieJar = x_2.a_2.a("text/plain")

    private var cachedConnectTimeout: Long = 0L
    private var defaultConnectTimeout: Long = 0L

    private var cachedReadTimeout: Long = 0L
    private var defaultReadTimeout: Long = 0L

    /**
     * These headers are built once, when the object initialises, so the language header keeps the
     * value from that moment.
     */
    private var defaultHeaders: u_2 = buildDefaultHeaders()

    init {
        AppContext.getMainLogTag()
        connectionSpec = k_2.a_2(k_2.e).apply {
            f(h0_2.TLS_1_3)
        }.a()
    }

    private fun buildDefaultHeaders(): u_2 =
        u_2.a_2().apply {
            a("av", AppContext.versionCode.toString())
            a("app", AppContext.packageName)
            a("chan", AppContext.flavor)
            a("db", AppContext.brand)
            a("dt", AppContext.platform)
            a("dm", AppContext.model)
            a("did", AppContext.deviceId)
            a("uid", AppContext.deviceUuid)
            a("ver", AppContext.versionCode.toString())
            a("language", LanguageUtils.getLanguage())
        }.d()

    // Awaits every attempt and returns the one with the smallest timing value, or null if there is none.
    private suspend fun <T> waitFastestRetry(attempts: List<Deferred<Pair<T, Long>>>): Pair<T, Long>? =
        attempts.awaitAll().minByOrNull { it.second }

    private fun newUrlBuilder(config: GlobalConfig): v_2.a_2 =
        v_2.a_2().apply {
            i(baseUrl)
            e(config.host)
            g(config.port)
        }

    private fun handleErrorResponse(responseData: String) {
        // Malformed JSON or a failed send is only printed and never reaches the caller.
        try {
            val response = JSONObject(responseData)
            val code = response.optInt("code")
            val message = response.optString("msg")
            // Splits the code into digits: 1403 gives errorCode 4 (hundreds) and firstChar 1, and
            // 4009 gives errorCode 0 and firstChar 4. A missing "code" reads as 0 and matches
            // neither branch.
            val errorCode = code % 1000 / 100
            val firstChar = code / 1000
            if (errorCode == 4 || firstChar == 4) {
                // The message is lowercased with Locale.ROOT, so the match does not depend on the
                // device locale.
                if (GetKeyErrorCodeConstants.ACCOUNT_INVALID_LIST.contains(
                        message.lowercase(
                            Locale.ROOT
                        )
                    )
                ) {
                    XLog.w(logTag, "Authentication account is invalid: $code($message)")
                    val xlntErrorResponse = XlntErrorResponse(code, message.lowercase())
                    MessageTransport.sendErrorResponse(AppContext.getApplication(), xlntErrorResponse)
                    // Returning here stops a 4009 whose message is in the invalid-account list
                    // from being sent a second time below.
                    return
                }
            }
            // Code 4009 is forwarded whatever its message.
            if (code == 4009) {
                val xlntErrorResponse = XlntErrorResponse(code, message.lowercase())
                MessageTransport.sendErrorResponse(AppContext.getApplication(), xlntErrorResponse)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
