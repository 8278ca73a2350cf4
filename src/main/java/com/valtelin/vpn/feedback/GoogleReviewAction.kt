/*
 * Callable action that uploads a "GoogleReview" tracker once the dialog's hasHappened is set,
 * otherwise calls launchGooglePlayAppDetail.
 */
package com.valtelin.vpn.feedback

class GoogleReviewAction(
    private val dialog: AppReviewRouteBottomDialog
) : () -> Unit {
    override fun invoke() {
        when (dialog.hasHappened) {
            true -> dialog.uploadTracker("GoogleReview")
            false -> dialog.launchGooglePlayAppDetail()
        }
    }
}
