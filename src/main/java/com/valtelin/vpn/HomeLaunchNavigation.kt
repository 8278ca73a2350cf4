/*
 * Sends HomeActivity's navigation to the screen that matches why the activity was launched, and
 * passes that cause to the destination as an integer argument.
 */
package com.valtelin.vpn

import android.os.Bundle
import com.valtelin.vpn.HomeActivity.LaunchCause

class HomeLaunchNavigation(
    private val launchCause: LaunchCause,
    private val activity: HomeActivity
) {
    fun navigate() {
        when (launchCause) {
            LaunchCause.CAUSE_PLAN_PAGE -> navigateTo(R.id.nav_plans_fragment)
            LaunchCause.CAUSE_ACCOUNT -> navigateTo(R.id.nav_profile_fragment)
            LaunchCause.CAUSE_LAUNCH -> Unit
        }
    }

    private fun navigateTo(destinationId: Int) {
        val currentDestination = activity.navController.currentDestination
        // The target screen is already showing, and navigating again would push a second copy of
        // it.
        if (currentDestination?.id == destinationId) {
            return
        }
        // For example, CAUSE_ACCOUNT opens nav_profile_fragment with KEY_LAUNCH_CAUSE set to 1,
        // while CAUSE_PLAN_PAGE opens nav_plans_fragment with 0.
        val launchCauseVal = when (launchCause) {
            LaunchCause.CAUSE_ACCOUNT -> 1
            else -> 0
        }

        val bundle = Bundle().apply { putInt("KEY_LAUNCH_CAUSE", launchCauseVal) }
        activity.navController.navigate(destinationId, bundle)
    }
}
