/*
 * Bumps the fragment's plan count and then asks it to load plans again.
 */
package com.valtelin.vpn.ui.plans

class PlanCountRefreshAction(private val fragment: PlansFragment) : () -> Unit{
    override fun invoke() {
        fragment.planCount +=  1
        fragment.getPlansNow()
    }
}
