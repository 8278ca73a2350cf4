/*
 * Holds a reminder count and last reminder time for one subscription ID.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ProfileExpiringSoonBean(
    // 订阅ID
    val subscriptionId: String = "",
    // 已经提醒次数
    val promptedTime: Int = 0,
    // 上次提醒时间
    val timestamp: Long = -1
)
