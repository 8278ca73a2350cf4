/*
 * Enumerates the states a payment can pass through during checkout.
 */
package com.valtelin.vpn.lib.httpclient.dto

enum class PayState {
    Successful,
    Failed,
    Pending,
    Cancelled,
    InProcess,
    Idle,
    // 支付流程结束
    End
}
