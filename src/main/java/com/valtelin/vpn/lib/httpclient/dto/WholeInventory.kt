/*
 * Plain record of one wholesale inventory entry, carrying its plan, recipient, code, status and
 * order, plus creation and update times and authors.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class WholeInventory(
    val id: Int = 0,
    val planId: String = "",
    val planName: String = "",
    val deliveryTs: Long = 0,
    val to: String = "",
    val code: String = "",
    val createTs: Long = 0,
    val status: String = "",
    val orderId: String = "",
    val createAt: String = "",
    val updateAt: String = "",
    val createBy: Long = 0,
    val updateBy: Long = 0,
)
