/*
 * Runs anonymous sign-in from the launcher twice against the stub server. The first confirmation
 * reaches home with an anonymous account. That account is then given an e-mail on the server and
 * the stored account is cleared, so a second confirmation must fail with error 4002.
 */
package com.valtelin.vpn

import android.view.View
import com.valtelin.vpn.lib.utils.R as LR
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.assertHomeStarted
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.launcher
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.uniqueEmail
import com.valtelin.vpn.ui.sign.SignFlow.view
import com.valtelin.vpn.ui.sign.SignFlow.waitFor
import com.valtelin.vpn.util.MmkvManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LauncherAnonymousTest {

    /**
     * Taps the anonymous button, checks that the bottom dialog shows the anonymous-connection
     * warning, and confirms with its OK button; both runs go through this same step.
     */
    private fun confirmAnonymousConnection(launcher: LauncherActivity) {
        launcher.click(R.id.tv_anonymous_connection)
        val dialog = launcher.bottomDialog()!!
        assertEquals(launcher.getString(R.string.dlg_content_warning_anonymous_connection), dialog.text(LR.id.dlg_content))
        dialog.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
    }

    @Test
    fun anonymousConnectionOpensHomeAndError4002DisablesTheButton() {
        val launcher = launcher()
        confirmAnonymousConnection(launcher)
        assertHomeStarted(launcher)
        val anonym = MmkvManager.decodeSignData()
        assertTrue(anonym.email.startsWith("anonym"))

        // The device's anonymous account gets an e-mail; the server then refuses anonymous sign-in (4002).
        api("POST", "user/signup", JSONObject().put("email", uniqueEmail()).put("password", PASSWORD)
            .put("token", anonym.token).toString())
        // Clearing the stored account makes the new launcher ask for anonymous sign-in again
        // instead of reusing the old token.
        MmkvManager.clearAccount()
        val again = launcher()
        confirmAnonymousConnection(again)
        // Both effects are awaited separately: the anonymous button turns disabled, and the toast
        // shows the server's text for 4002.
        waitFor("anonymous button disabled") { !again.view<View>(R.id.tv_anonymous_connection).isEnabled }
        waitFor("error 4002 text") { ShadowToast.getTextOfLatestToast() == "Already active." }
    }
}
