/*
 * Pairs an inventory id with a custom string, which Gson writes and reads under the short keys "i"
 * and "c".
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.google.gson.annotations.SerializedName

data class WholesaleDeliverRequestBody(
        @SerializedName("i")
        val inventoryId: Int = 0,
        @SerializedName("c")
        val custom: String = ""
)
