package com.valtelin.vpn.ui.plans

/**
 * Bumps the fragment's request counter before fetching plans again.
 */
class PlanCountRefreshAction(private val fragment: PlansFragment) : () -> Unit{
    override fun invoke() {
        fragment.getPlanCount +=  1
        val count = fragment.getPlanCount
        fragment.getPlansNow()
    }
}
