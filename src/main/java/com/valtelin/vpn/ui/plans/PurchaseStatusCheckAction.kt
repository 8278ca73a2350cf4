/*
 * Asks the fragment to check the purchase status for the next index.
 */
package com.valtelin.vpn.ui.plans

class PurchaseStatusCheckAction(private val fragment: PlansFragment, private val index: Int) :() -> Unit {
    override fun invoke() {
        fragment.checkPurchaseStatus(index+1)
    }
}
