package com.valtelin.vpn.lib.httpclient.dto

/**
 * All fields have defaults, so an empty instance can be built; updateTs takes the construction
 * time, and copy() keeps it.
 */
data class ProfileData(
    val email : String = "",
    val uuid : String = "",
    val status : String = "",
    val subscriptions : List<Subscription> = emptyList(),
    val clients : List<client> = emptyList(),
    val message : Message? = null,
    val updateTs : Long = System.currentTimeMillis()
) {
    /**
     * delete, read and seen are mutable but count in equals and hashCode.
     */
    data class Message(
        val id : String,
        val popup : Boolean,
        val time : Long,
        val title : String,
        val content : String,
        var delete: Boolean = false,
        var read: Boolean = false,
        var seen: Boolean = false
    )

    data class Subscription(
        var id: String,
        var productId: String,
        var plan: String,
        var client: String,
        var createTs: Long,
        var startTs: Long,
        var validity: Long,
        var period: Int,
        var quota: Long,
        var usage: Long,
        var type: Long,
        var status: Int,
        var pcount: Int,
    )
    data class client(
        val id: String,
        val tag: String,
        val type: String,
        val model: String
    )
}
