/*
 * A stand-in for Stripe's payment sheet (com.stripe:stripe-android, package
 * com.stripe.android.paymentsheet), a billing service that is not served here. It has only what
 * com.valtelin.vpn.lib.stripe_api.StripePay calls, and it never takes a payment: presenting a
 * payment intent answers Failed ("Stripe payments are not available here") on the main thread.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

class PaymentSheet(fragment: Fragment, private val callback: PaymentSheetResultCallback) {

    fun presentWithPaymentIntent(paymentIntentClientSecret: String) {
        Handler(Looper.getMainLooper()).post {
            callback.onPaymentSheetResult(
                PaymentSheetResult.Failed(IllegalStateException("Stripe payments are not available here"))
            )
        }
    }
}
