/*
 * Runs once HomeActivity's global config update has finished, logging the time elapsed since
 * startTime and then starting follow-up work on the activity. If the profile has subscriptions
 * available, it refreshes the profile when needed and checks whether the activated plan expires
 * soon. It offers an upgrade when the update info reports a new release. It may then show the app
 * review prompt, and it always reloads the server list.
 */
package com.valtelin.vpn

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.getActivatedSubscription
import com.valtelin.vpn.lib.httpclient.dto.getAvailableSubscription
import com.valtelin.vpn.lib.utils.ext.isTrue

class HomeGlobalConfigUpdate(
    private val startTime: Long,
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        XLog.v("Xlnt", "=== HomeActivity Update global config process has been completed. taking: ${System.currentTimeMillis() - startTime}ms")
        // Null profile data or a null subscription list makes the comparison with true fail, so
        // the whole subscription block is skipped.
        if (activity.profileViewModel.profileData.value?.run { getAvailableSubscription()?.isNotEmpty() } == true) {
            activity.profileViewModel.fetchUserProfileIfNeed(ResultNoOpHandler)
            // need check subscription
            val activatedSubscription = activity.profileViewModel.profileData
                .value
                ?.getActivatedSubscription()
            activatedSubscription?.id?.run {
                activity.checkPlanIsExpiringSoon(this)
            }
        }

        activity.mainViewModel.globalConfig.update?.run {
            if (isTrue(hasNewRelease())) {
                activity.processUpgrade(this)
            }
        }
        activity.showAppReviewIfNeed()
        // need reload server list
        activity.mainViewModel.reloadServerList()
    }
}
