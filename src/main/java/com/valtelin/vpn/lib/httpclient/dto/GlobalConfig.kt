/*
 * Holds the configuration that the app's base service returns, with a default for each field so
 * that a partial payload still yields a usable object. Gson maps JSON keys through SerializedName,
 * and any other field uses its own property name. The nested types model routes, IP entries and
 * update information, and UpdateResponse compares itself against AppContext.versionCode.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.google.gson.annotations.SerializedName
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.utils.ext.firstAndLast
import com.valtelin.vpn.lib.utils.ext.firstPart

/**
 * 本App基础服务返回的配置数据
 */
data class GlobalConfig(
    @SerializedName("Host") var host: String = "api.vpnprovider.example", //service API 服务器域名
    var confPath: String = "/conf",   //channel config path
    var keyPath: String = "/key",  //pull key path
    var testPath: String = "/tryme", //route test path
    var subPath: String = "/sub", //subscribe path
    var port: Int = 443,   //微端服务器端口  默认443
    var latencyThreshold: Long = 1000L,    //latency threshold
    var routes: List<RouteBean> = emptyList(),  //route service configs
    var IPPool: List<EntryBean> = emptyList(),
    var checkoutRoute: String = "",
    var uuid: String = AppContext.defaultDeviceUuid,
    var update: UpdateResponse? = null,
    var verifyEmail: Boolean = false,       //是否进行邮箱验证
    var updatePeriod: Long = 3600,       //更新周期
    var needReview: Boolean = true,
    var lastUpdateTs: Long = 0L,    //上次更新时间戳

    @SerializedName("FAQ_url_en")  var faqUrlEn: String = "",
    @SerializedName("FAQ_url_zh")  var faqUrlZn: String = "",
    @SerializedName("reseller_url_en") var resellerUrlEn: String = "",
    @SerializedName("reseller_url_zh") var resellerUrlZh: String = "",
) {

    /**
     * Only domain and latency have defaults, so Kotlin callers must pass every other field.
     */
    data class RouteBean(
        var domain: String = "s1.vpnprovider.example",     //域名
        var updateTs: Long,
        var ip: String,
        var ipg: String,
        var latency: Long = 5000L,    //标记延时
        var region: String,
        var name: String,
        var imgUrl: String
    ) {
        /**
         * Builds the text as "region,<domain firstPart> (<ip firstAndLast>)" from the two string
         * extensions.
         */
        fun getDescribe(): String {
            return "$region,${domain.firstPart()} (${ip.firstAndLast()})"
        }

        fun getKey() = domain.firstPart()

        // Callers also read these as properties.
        val describe: String @JvmName("describeOf") get() = getDescribe()
        /**
         * The JvmName annotations give these getters distinct JVM names, because default names
         * would clash with the explicit getDescribe and getKey methods.
         */
        val key: String @JvmName("keyOf") get() = getKey()
    }

    data class EntryBean(
        var ip: String = "",
        var gid: String = "",
    )

    //app升级版本信息
    /**
     * 检测更新
     */
    data class UpdateResponse(
        val Code: Int = 0, val VersionCode: Int,
        val VersionName: String,
        val UploadTime: String,
        val ModifyContent: String,
        val DownloadUrl: String,
        val UpdateStatus: Int,
        val apkSize: Long,
        val apkMd5: String,
        var showTs: Long = 0L//提醒的时间
    ) {
        // 是否有比当前更高的版本
        fun hasNewRelease(): Boolean {
            // A strict comparison, so an equal server VersionCode gives false.
            return AppContext.versionCode < VersionCode
        }


        /**
         * Adds a "V " prefix, so VersionName "1.2" reads as "V 1.2".
         */
        val versionNameDes: String
            get() {
                return "V $VersionName"
            }

        companion object {
            /**
             * With VersionCode 0, hasNewRelease on Empty is false for any non-negative installed
             * version code.
             */
            val Empty = UpdateResponse(0, 0, "", "", "", "", 0, 0L, "")
        }
    }
}
