package com.valtelin.vpn.lib.stripe_api

/**
 * The outcome of a payment sheet, as StripePay reports it; toString() gives the name.
 */
enum class PaymentResult {
    Completed,
    Canceled,
    Failed
}
