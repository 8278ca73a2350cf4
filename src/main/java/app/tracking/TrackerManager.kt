/*
 * Sends checkout and disconnect events to Firebase Analytics, each with a Bundle of parameters.
 * The analytics instance is created lazily on first use from AppContext.application, so that must
 * be set before any track call. Both checkout methods check and then set the same uploaded flag on
 * the CheckoutTracker. Once one method has sent a tracker, any later call with that object, from
 * either method, is logged and dropped.
 */
package app.tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.CheckoutTracker

object TrackerManager {

    private const val TAG = "TrackerManager"

    val emptyBundle: Bundle = Bundle.EMPTY

    /**
     * The default lazy() is synchronized, so concurrent first calls still get a single instance.
     */
    private val analytics: Lazy<FirebaseAnalytics> = lazy(FirebaseAnalyticsFactory.instance)

    private class FirebaseAnalyticsFactory : () -> FirebaseAnalytics {
        override fun invoke(): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(AppContext.application)
        }

        companion object {
            val instance = FirebaseAnalyticsFactory()
        }
    }

    fun getAnalytics(): FirebaseAnalytics {
        return analytics.value
    }

    fun trackCheckout(checkout: CheckoutTracker) {
        if (checkout.uploaded) {
            XLog.w(TAG, "the check out obj was updated, discard it.")
            return
        }
        val bundle = Bundle().apply {
            putString("pid", checkout.pid)
        }
        XLog.v(TAG, "checkout: $bundle")
        getAnalytics().logEvent("checkout", bundle)
        checkout.uploaded = true
    }

    fun trackCheckoutDone(checkout: CheckoutTracker) {
        if (checkout.uploaded) {
            XLog.w(TAG, "the check out done obj was updated, discard it.")
            return
        }
        // A tracker with a null or empty cashier is dropped without setting uploaded, so it can be
        // sent later once cashier is filled.
        if (checkout.cashier.isNullOrEmpty()) {
            XLog.w(TAG, "the check out done obj was empty, discard it.")
            return
        }
        val bundle = Bundle().apply {
            putString("pid", checkout.pid)
            putLong("latency", checkout.latency)
            putInt("code", checkout.code)
            // Optional fields are added only when non-null, so absent values leave no key in the
            // event. pageDuration is sent under the key stripDuration.
            checkout.tunnel?.let { putBoolean("tunnel", it) }
            checkout.cashier?.let { putString("cashier", it) }
            checkout.pageDes?.let { putString("pageDes", it) }
            checkout.pageDuration?.let { putString("stripDuration", it) }
            checkout.GpblCode?.let { putInt("gpblCode", it) }
            checkout.result?.let { putString("result", it) }
        }
        XLog.v(TAG, "checkoutDone: $bundle")
        getAnalytics().logEvent("checkoutDone", bundle)
        checkout.uploaded = true
    }

    fun trackConnectClose(isManual: Boolean) {
        XLog.v(TAG, "connectClose: $isManual")
        val bundle = Bundle().apply {
            putBoolean("manual", isManual)
        }
        getAnalytics().logEvent("connectClose", bundle)
    }
}
