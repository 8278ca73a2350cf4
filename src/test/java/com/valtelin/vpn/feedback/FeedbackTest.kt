/*
 * Submits feedback from the drawer's feedback screen and checks the single analytics event it logs
 * and the review record it updates.
 */
package com.valtelin.vpn.feedback

import android.widget.Spinner
import com.valtelin.vpn.AccountFlow.drawerStarts
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.widget.XlntEditTextView
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun feedbackIsLoggedToAnalyticsWithItsFieldsAndMarksTheReviewRecord() {
        signedIn()
        // drawerStarts taps the drawer item, asserts that the started intent names
        // FeedbackActivity, and builds that activity from the intent.
        val feedback = home().drawerStarts(R.id.nav_feedback, FeedbackActivity::class.java)
        val email = feedback.findViewById<XlntEditTextView>(R.id.edt_feedback_email_content)!!
        // The e-mail field is filled from the stored account after the screen starts, so the test
        // waits for it before typing.
        waitFor("the user's e-mail") { email.content.toString() == USER }
        // The test expects position 2 of the issue-type spinner to log as type=Connection.
        feedback.findViewById<Spinner>(R.id.spinner_feedback_issue_type)!!.setSelection(2)
        feedback.type(R.id.edt_feedback_title_content, "Slow pages")
        feedback.type(R.id.edt_feedback_content, "Pages load slowly in the evening")
        assertFalse(MmkvManager.Note.decodeReviewRecord().updated)
        // Logs are cleared just before commit so single() sees only the event this submission
        // writes.
        ShadowLog.clear()
        feedback.click(R.id.tv_feedback_commit)
        assertTrue(feedback.isFinishing)
        val event = ShadowLog.getLogsForTag("FirebaseAnalytics").single().msg
        assertTrue(event, event.startsWith("logEvent feedback "))
        listOf("email=$USER", "title=Slow pages", "type=Connection", "des=Pages load slowly in the evening")
            .forEach { assertTrue(event, event.contains(it)) }
        // Submitting must flip the review record's updated flag from false to true.
        assertTrue(MmkvManager.Note.decodeReviewRecord().updated)
    }
}
