package com.valtelin.vpn.lib.stripe_api

import androidx.fragment.app.Fragment
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

/**
 * Stripe's payment sheet for a payment intent that the server created. The sheet is registered by
 * the paying fragment (before it is started) and reports each outcome with a message to show.
 */
object StripePay {
    private var paymentSheet: PaymentSheet? = null

    fun registerPaymentSheetResult(fragment: Fragment, callback: (PaymentResult, String) -> Unit) {
        paymentSheet = PaymentSheet(fragment) { result ->
            when (result) {
                is PaymentSheetResult.Completed -> callback(PaymentResult.Completed, "Payment complete")
                is PaymentSheetResult.Canceled -> callback(PaymentResult.Canceled, "Payment canceled")
                is PaymentSheetResult.Failed -> callback(PaymentResult.Failed, result.error.message ?: "Payment failed")
            }
        }
    }

    /**
     * Does nothing when no fragment has registered a sheet.
     */
    fun presentWithPaymentIntent(paymentIntentClientSecret: String) {
        paymentSheet?.presentWithPaymentIntent(paymentIntentClientSecret)
    }
}
