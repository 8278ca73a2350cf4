/*
 * Helper functions over GlobalConfig. They pick localized FAQ and reseller links with built-in
 * fallbacks, build route image URLs, grade routes into three latency bands, and decide whether two
 * configs differ. Grading takes two steps: getSignalInfo derives a baseline and a band width from
 * the whole route list, and getSignalLevel then grades each route against that pair. isSameConfig
 * checks scalar fields first, then routes, then the IP pool, and logs the first mismatch it finds.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.utils.LanguageUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils

const val TEST_HOST = "apitest.provider.example"
const val PORT = 443
const val CONF_PATH = "/conf"
const val KEY_PATH = "/key"
const val TEST_PATH = "/tryme"
const val SUB_PATH = "/sub"
const val FAQ_URL_EN = "https://www.provider.example/manual/FAQ.html"
const val FAQ_URL_ZH = "https://www.provider.example/manual/zh/FAQ.html"
const val RESELLER_URL_EN = "https://www.provider.example/manual/reseller.html"
const val RESELLER_URL_ZH = "https://www.provider.example/manual/zh/reseller.html"

const val HOST = "api.provider.example"

const val UPDATE_PERIOD = 3600L

const val LATENCY_THRESHOLD = 1000L

/**
 * Only an exact "zh" language value selects the Chinese link, and an empty server-supplied URL
 * falls back to the matching constant.
 */
fun GlobalConfig.getResellerUrlByLanguage(): String {
    return (if (LanguageUtils.language == "zh") {
        resellerUrlZh.ifEmpty { RESELLER_URL_ZH }
    } else {
        resellerUrlEn.ifEmpty { RESELLER_URL_EN }
    })
}

/**
 * Same selection rule as the reseller link, reading faqUrlZn and faqUrlEn.
 */
fun GlobalConfig.getFAQUrlByLanguage(): String {
    return (if (LanguageUtils.language == "zh") {
        faqUrlZn.ifEmpty { FAQ_URL_ZH }
    } else {
        faqUrlEn.ifEmpty { FAQ_URL_EN }
    })
}

fun GlobalConfig.RouteBean.getImgPath(host: String): String = "https://${host}${imgUrl}"

/**
 * A config counts as usable when it has at least one route; no other field is checked.
 */
fun GlobalConfig.isValid(): Boolean {
    return routes.isNotEmpty()
}

/**
 * Returns the first route's latency as the baseline and one third of the spread up to the maximum
 * as the band width; latencies 100, 250, 400 give (100, 100), and an empty list gives (0, 0).
 */
fun List<GlobalConfig.RouteBean>.getSignalInfo(): Pair<Int, Int> {
    // 获取各节点延迟
    val latencies = this.map { it.latency }

    // 获取速度信号级别的最小值和最大值
    val minLatency = latencies.firstOrNull()?.toInt() ?: 0
    val maxLatency = latencies.maxOrNull()?.toInt() ?: 0

    // Integer division truncates, so a spread of 5 gives a width of 1, and equal latencies give 0.
    val level = (maxLatency - minLatency) / 3

    return Pair(minLatency, level)
}

/**
 * With (100, 100): latency 150 is below 200 and gets 1, 250 is below 300 and gets 2, and 400 gets
 * 3. When level is 0, only latencies below min get 1 and every other route gets 3.
 */
fun GlobalConfig.RouteBean.getSignalLevel(min: Int, level: Int): Int {
    // 计算速度信号等级
    val signal = when {
        this.latency < min + level -> 1 // 优秀
        this.latency < min + level * 2 -> 2 // 中等
        else -> 3 // 差
    }
    return signal
}

fun areEqualIps(
    obj1: List<GlobalConfig.EntryBean>,
    obj2: List<GlobalConfig.EntryBean>
): Boolean {
    // Sorting by ip makes the check independent of list order, and the final == relies on the
    // elements' own equals.
    if (obj1.size != obj2.size) return false
    return obj1.sortedBy { it.ip } == obj2.sortedBy { it.ip }
}

fun areEqualRoutes(
    obj1: List<GlobalConfig.RouteBean>,
    obj2: List<GlobalConfig.RouteBean>
): Boolean {
    // Same approach as areEqualIps, with the lists ordered by domain.
    if (obj1.size != obj2.size) return false
    return obj1.sortedBy { it.domain } == obj2.sortedBy { it.domain }
}

/**
 * Checks run in a fixed order and return false at the first difference, logging only that one;
 * true means every check passed.
 */
fun isSameConfig(conf1: GlobalConfig, conf2: GlobalConfig): Boolean {
    val thisConfig = conf1
    val otherConfig = conf2
    val logTag = AppContext.mainLogTag

    if (thisConfig.host != otherConfig.host) {
        XLog.d(
            logTag,
            "The comparison results that the [host] are different: '${thisConfig.host}' and '${otherConfig.host}'"
        )
        return false
    }
    if (thisConfig.confPath != otherConfig.confPath) {
        XLog.d(
            logTag,
            "The comparison results that the [confPath] are different: '${thisConfig.confPath}' and '${otherConfig.confPath}'"
        )
        return false
    }
    if (thisConfig.keyPath != otherConfig.keyPath) {
        XLog.d(
            logTag,
            "The comparison results that the [keyPath] are different: '${thisConfig.keyPath}' and '${otherConfig.keyPath}'"
        )
        return false
    }

    if (thisConfig.testPath != otherConfig.testPath) {
        XLog.d(
            logTag,
            "The comparison results that the [testPath] are different: '${thisConfig.testPath}' and '${otherConfig.testPath}'"
        )
        return false
    }
    if (thisConfig.subPath != otherConfig.subPath) {
        XLog.d(
            logTag,
            "The comparison results that the [subPath] are different: '${thisConfig.subPath}' and '${otherConfig.subPath}'"
        )
        return false
    }
    if (thisConfig.port != otherConfig.port) {
        XLog.d(
            logTag,
            "The comparison results that the [port] are different: '${thisConfig.port}' and '${otherConfig.port}'"
        )
        return false
    }
    if (thisConfig.checkoutRoute != otherConfig.checkoutRoute) {
        XLog.d(
            logTag,
            "The comparison results that the [checkoutRoute] are different: '${thisConfig.checkoutRoute}' and '${otherConfig.checkoutRoute}'"
        )
        return false
    }
    if (thisConfig.routes.size != otherConfig.routes.size) {
        XLog.d(
            logTag,
            "The comparison results that the [routes.size] are different: '${thisConfig.routes.size}' and '${otherConfig.routes.size}'"
        )
        return false
    }
    // The sorted lists are paired by position. Domain only drives the pairing and the log text,
    // and route fields outside the five listed, such as latency, are not compared.
    val thisRoutes = thisConfig.routes.sortedBy { it.domain }
    val otherRoutes = otherConfig.routes.sortedBy { it.domain }
    var i = 0
    thisRoutes.forEach { route ->
        if (
            route.ip != otherRoutes[i].ip
            || route.ipg != otherRoutes[i].ipg
            || route.name != otherRoutes[i].name
            || route.region != otherRoutes[i].region
            || route.imgUrl != otherRoutes[i].imgUrl
        ) {
            XLog.d(
                logTag,
                "The comparison results that the [route: $i] are different: '${route.domain}' and '${otherRoutes[i].domain}'"
            )
            return false
        }
        i++
    }
    if (!areEqualIps(thisConfig.IPPool, otherConfig.IPPool)) {
        XLog.d(
            logTag,
            "The comparison results that the [IPPool] are different: '${GsonUtils.toJson(thisConfig.IPPool)}' " +
                    "and '${GsonUtils.toJson(otherConfig.IPPool)}'"
        )
        return false
    }
    return true
}

// Callers also use these as plain functions of the config or route.
@JvmName("isValidOf") fun isValid(config: GlobalConfig): Boolean = config.isValid()
@JvmName("getSignalInfoOf") fun getSignalInfo(routes: List<GlobalConfig.RouteBean>): Pair<Int, Int> = routes.getSignalInfo()
@JvmName("getSignalLevelOf") fun getSignalLevel(route: GlobalConfig.RouteBean, min: Int, level: Int): Int = route.getSignalLevel(min, level)
