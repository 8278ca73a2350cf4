/*
 * Holds a decoded QR code payload. Gson maps the short JSON keys onto these fields, and keys that
 * are missing keep their defaults, such as an action of "Unknown".
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.google.gson.annotations.SerializedName

data class MyQrCodeData(
    // action字段
    @SerializedName("a") val action: String = "Unknown",
    // className字段
    @SerializedName("cn") val className: String = "",
    @SerializedName("um") val userMark: String = "",
    // id字段
    @SerializedName("i") val id: String = "",
    // data字段
    @SerializedName("d") val data: String = "",
)
