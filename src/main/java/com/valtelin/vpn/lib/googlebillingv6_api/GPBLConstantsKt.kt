@file:JvmName("GPBLConstantsKt")

package com.valtelin.vpn.lib.googlebillingv6_api

/**
 * 判断是否是试用套餐
 */
fun String.isTrail() = this.startsWith(GPBLConstants.TRAIL)
