/*
 * Mutable record of one checkout attempt; latency and code start at -1 and uploaded starts false
 * until assigned.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class CheckoutTracker(
    var tunnel:Boolean? = null,
    var pid:String = "",
    var latency :Long = -1,//单次链接耗时
    var code :Int = -1,
    var cashier :String? = null,
    var pageDes:String?= null,
    var pageDuration:String? = null,
    var GpblCode:Int? = null,
    var result:String? =null,
    var uploaded:Boolean = false
)
