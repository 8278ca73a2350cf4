/*
 * Covers the review prompt on home and the Play review request wrapper. Each home test stores a
 * config with needReview set, waits for home's config update, and finds the dialog fragment by its
 * simple class name. A star tap then leads to the store page, Play's in-app review or a sorry
 * text, judged by started intents, FirebaseAnalytics and GoogleReviewManager log lines, and the
 * stored review record. The last test drives ReviewRequester with its own manager, which fails
 * without Play, and with FakeReviewManager, which opens Play's dialog activity.
 */
package com.valtelin.vpn.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.review.ReviewRequester
import app.review.ReviewTaskListener
import com.google.android.play.core.review.testing.FakeReviewManager
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeFlow.awaitConfigUpdate
import com.valtelin.vpn.HomeFlow.signedInDevice
import com.valtelin.vpn.R
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppReviewTest {
    /**
     * A plain FragmentActivity, built only on first use, hosts ReviewRequester without starting
     * home.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** Home with a config that asks for reviews: the app opens the review dialog once its config is updated. */
    private fun reviewOnHome(): AppReviewRouteBottomDialog? {
        // Logs are cleared first so awaitConfigUpdate waits for this home's completion line and
        // not one left by an earlier home in the same test.
        ShadowLog.clear()
        val home = home()
        awaitConfigUpdate()
        // Pending transactions are run so a dialog the app committed can be found; null means the
        // app chose not to ask.
        home.supportFragmentManager.executePendingTransactions()
        return home.supportFragmentManager.findFragmentByTag(AppReviewRouteBottomDialog::class.java.simpleName) as AppReviewRouteBottomDialog?
    }

    private fun stars(count: Int): AppReviewRouteBottomDialog {
        signedInDevice()
        // needReview is switched on in the config signedInDevice stored, before home starts and
        // reads it.
        MmkvManager.encodeGlobalConfig(MmkvManager.decodeGlobalConfig().apply { needReview = true })
        val dialog = reviewOnHome()!!
        waitFor("the dialog") { dialog.dialog?.isShowing == true }
        // count picks the star by position: 1 maps to tv_start1 and 5 to tv_start5; any other
        // count throws IndexOutOfBoundsException.
        val star = listOf(R.id.tv_start1, R.id.tv_start2, R.id.tv_start3, R.id.tv_start4, R.id.tv_start5)[count - 1]
        dialog.requireDialog().findViewById<View>(star)!!.performClick()
        return dialog
    }

    @Test
    fun fourOrMoreStarsOpenTheStorePage() {
        val dialog = stars(4)
        // The dialog leaving the fragment manager ends the four-star path; then the started
        // intent, the review record flag and the last analytics event are checked.
        waitFor("the store page") { !dialog.isAdded }
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)
        assertEquals(Uri.parse("market://details?id=com.valtelin.vpn"), store.data)
        assertTrue(MmkvManager.Note.decodeReviewRecord().updated)
        val event = ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg
        assertTrue(event, event.startsWith("logEvent reviewDone ") && event.contains("reviewType=GooglePlayApp") && event.contains("stars=4"))
        assertNull("rated for this version: not asked again", reviewOnHome())
    }

    @Test
    fun okAfterFiveStarsAsksPlayForTheReviewAndCancelCloses() {
        val dialog = stars(5)
        // After five stars, tapping the positive button asks Play for the in-app review first.
        dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // No Play Store here: the in-app review can't be had, so the store page opens instead.
        waitFor("the store page") { !dialog.isAdded }
        // The cancelled-request log line shows the Play request was made and failed before the
        // store page opened.
        assertTrue(ShadowLog.getLogsForTag("GoogleReviewManager").any { it.msg.startsWith("Request review isCanceled") })
        assertEquals("com.android.vending", shadowOf(app).nextStartedActivity.`package`)

        // With the record's version made older, the next home asks again, and its negative button
        // must close the dialog without starting anything.
        MmkvManager.Note.encodeReviewRecord(MmkvManager.Note.decodeReviewRecord().apply { versionCode = -1 }) // rated for an older version
        val again = reviewOnHome()!!
        waitFor("the dialog") { again.dialog?.isShowing == true }
        again.requireDialog().findViewById<View>(R.id.tv_negative)!!.performClick()
        waitFor("the dialog to close") { !again.isAdded }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fewerStarsShowTheSorryTextThenClose() {
        val dialog = stars(2)
        val sorry = dialog.requireDialog().findViewById<View>(R.id.dlg_sorry_content)!!
        // With two stars the content area gives way to the sorry text and nothing is started; the
        // dialog then closes without a tap and logs LowStars.
        waitFor("the sorry text") { sorry.isShown }
        assertFalse(dialog.requireDialog().findViewById<View>(R.id.ll_content)!!.isShown)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        waitFor("the dialog to close") { !dialog.isAdded }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg.contains("reviewType=LowStars"))
    }

    @Test
    fun thePlayInAppReviewReportsWhetherItsFlowRan() {
        // With no Play Store under Robolectric, the requester's own manager completes its request
        // unsuccessfully, and ReviewTaskListener passes false to the callback.
        val requester = ReviewRequester(activity)
        var ran: Boolean? = null
        // No Play Store here: the request fails (the dialog then opens the store page).
        requester.manager.requestReviewFlow().addOnCompleteListener(ReviewTaskListener(requester, { ok: Boolean -> ran = ok }, 0))
        waitFor("the failed request") { ran == false }
        // The library's fake hands out a review: its flow opens Play's review dialog, and ends when that closes.
        ran = null
        // FakeReviewManager's request succeeds, so the listener starts the review flow, which
        // launches PlayCoreDialogWrapperActivity; ran stays null because the callback fires only
        // when the flow ends.
        FakeReviewManager(activity).requestReviewFlow().addOnCompleteListener(ReviewTaskListener(requester, { ok: Boolean -> ran = ok }, 0))
        waitFor("Play's review dialog") { shadowOf(activity).peekNextStartedActivity() != null }
        val review = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", review.component?.className)
        assertEquals(null, ran)
        // Sending RESULT_OK through the intent's result_receiver stands in for Play's dialog
        // closing, which ends the flow and reports true.
        review.getParcelableExtra<ResultReceiver>("result_receiver")!!.send(Activity.RESULT_OK, Bundle())
        waitFor("the end of the review flow") { ran == true }
    }
}
