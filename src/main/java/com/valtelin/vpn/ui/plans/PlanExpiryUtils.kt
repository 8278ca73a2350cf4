/*
 * Decides whether the active subscription is near renewal, and whether the plans list would offer
 * nothing after renewal. getRenewStatus compares the traffic total and the subscription start time
 * against a plan's renew thresholds. isPlanListWillEmpty checks the listed plan ids against the
 * active plan's successor ids. Both read the activated subscription from the profile, and both log
 * details only when AppContext.isDebug is set.
 */
package com.valtelin.vpn.ui.plans

import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.dto.getActivatedSubscription
import com.valtelin.vpn.lib.httpclient.dto.getAvailableSubscription
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils

object PlanExpiryUtils {

    // Returns 2 when the usage passed the renew threshold, 3 when the period passed it,
    // 1 when renewal does not apply, otherwise 4.
    fun getRenewStatus(profile: ProfileData, traffic: Traffic, renew: PlansData.RenewBean): Int {
        // The traffic's product id must equal the activated subscription's product id, or renewal
        // is treated as not applicable.
        val product = traffic.productId
        var result : Int = 4
        // With more than one available subscription, no threshold is checked and the result stays
        // 4.
        if (getAvailableSubscription(profile).size > 1) {
            XLog.v("ExpiringSoon", "The current account has ${getAvailableSubscription(profile).size} subscriptions. sub[0]: ${ CalculationUtils.convertDataFlow(getAvailableSubscription(profile)[0].usage)}/${ CalculationUtils.convertDataFlow(getAvailableSubscription(profile)[0].quota)}")
            result = 4
        } else {
            val subscription = getActivatedSubscription(profile)
            // A missing activated subscription, a product mismatch or an empty successor list each
            // return 1 at once.
            if (subscription == null) {
                XLog.v("ExpiringSoon", "User has not subscribed any subscription."); return 1
            } else if (product != getActivatedSubscription(profile)!!.productId) {
                XLog.v(
                    "ExpiringSoon",
                    "The ID for Traffic.ProductId($product) is different from the Subscription.ProductId(${getActivatedSubscription(profile)!!.productId})"
                ); return 1
            } else if (renew.successor.isEmpty()) {
                XLog.v("ExpiringSoon", "The Successor(" + GsonUtils.toJson(renew) + ") is empty."); return 1
            } else {
                // Strict greater-than, so usage exactly at usageThreshold does not count.
                val isUsageExpiringSoon = traffic.total > renew.usageThreshold
                val currentTimeMillis = System.currentTimeMillis()
                // Milliseconds become seconds before the comparison; e.g. with startTs 1000 and
                // expiryThreshold 500, this is true once the current second passes 1500.
                val isExpiringSoon = currentTimeMillis / 1000 > (subscription.startTs + renew.expiryThreshold)
                // 调试信息
                if (AppContext.isDebug) {
                    XLog.v("ExpiringSoon", "isUsageExpiringSoon subscription usage: ${CalculationUtils.convertDataFlow(subscription.usage)}")
                    XLog.v("ExpiringSoon", "isUsageExpiringSoon usage: ${CalculationUtils.convertDataFlow(traffic.total)}, threshold: ${CalculationUtils.convertDataFlow(renew.usageThreshold)}")
                    XLog.v("ExpiringSoon", "isExpiringSoon current: ${ TimeUtils.toTime(currentTimeMillis) }, threshold: ${ TimeUtils.toTime (subscription.startTs + renew.expiryThreshold)}")
                    XLog.v("ExpiringSoon", "isExpiringSoon isUsageExpiringSoon: $isUsageExpiringSoon, isExpiringSoon: $isExpiringSoon")
                }
                // Usage is checked first, so when both thresholds are passed the result is 2.
                if (isUsageExpiringSoon) {
                    result = 2
                } else if (isExpiringSoon) {
                    result = 3
                }
                }
            }
        return result
    }

    fun isPlanListWillEmpty(profile : ProfileData?, plans: PlansData?): Boolean {
        var empty = false
        try {
            // A null profile, or one with no activated subscription, usually matches no plan, so
            // the successor list falls back to empty.
            val productId = if (profile == null) "" else (getActivatedSubscription(profile)?.productId ?: "")
            val renew = plans?.plans?.firstOrNull { it.id == productId }?.renew?.successor ?: emptyList()
            val items = plans?.plans ?: emptyList()
            // True when no listed plan id is among the successors; e.g. plans A and B with
            // successors [C] give true, and [B] gives false. An empty plan list also gives true.
            empty = items.all { !renew.contains(it.id) }
            if (AppContext.isDebug) {
                XLog.d(
                    "ExpiringSoon",
                    "Plan list will empty: $empty, renew: ${GsonUtils.toJson(renew)}, products: ${
                        GsonUtils.toJson(items.map { it.id })
                    }"
                )
            }
        } catch (tr: Throwable) {
            // A failure keeps the value computed so far
        }
        // If anything above throws before the assignment, false is returned.
        return empty
    }
}
