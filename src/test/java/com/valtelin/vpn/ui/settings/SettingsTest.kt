/*
 * Opens XlntSettingsHomeActivity from the home drawer for a signed-in user and checks four
 * entries: per-app proxy, about with its version check, the new-release dot and sign-out.
 * newRelease is a GlobalConfig.UpdateResponse that announces version code 66, named 1.2.1. The
 * about test pushes it into MainViewModel and changes configUpdate so the screen reads it again.
 * aNewReleaseMarksAbout stores it in the cached config before the activity is built.
 */
package com.valtelin.vpn.ui.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.drawerStarts
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.LauncherActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.utils.R as LR
import com.valtelin.vpn.ui.PerAppProxyActivity
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val newRelease = GlobalConfig.UpdateResponse(0, 66, "1.2.1", "", "Fixes", "", 0, 0, "")

    /**
     * Signs in, then starts the settings activity through its drawer entry and returns it.
     */
    private fun settings(): XlntSettingsHomeActivity {
        signedIn()
        return home().drawerStarts(R.id.nav_settings, XlntSettingsHomeActivity::class.java)
    }

    @Test
    fun perAppProxyOpensFromTheSettingsWhileDisconnected() {
        val settings = settings()
        settings.click(R.id.item_per_app_proxy)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(PerAppProxyActivity::class.java.name, intent.component?.className)
        // The lookup defaults to true, so this fails if the extra is missing; passing means it was
        // set to false.
        assertFalse(intent.getBooleanExtra("XLNT_IS_CONNECT", true))
    }

    @Test
    fun aboutShowsTheVersionAndOffersTheReleaseTheConfigAnnounces() {
        val settings = settings()
        settings.click(R.id.item_about)
        waitFor("about, checked with the server") {
            settings.shown(R.id.tv_version_code) && settings.text(R.id.tv_check_version) == settings.getString(R.string.version_is_lastest)
        }
        // Before any update is announced, the check says the version is the latest and no update
        // description shows.
        assertEquals("1.2.0.1", settings.text(R.id.tv_version_code))
        assertFalse(settings.shown(R.id.tv_update_des))

        // A config that announces version code 66 (this build is 65).
        val mainViewModel = ViewModelProvider(settings)[MainViewModel::class.java]
        mainViewModel.globalConfig.update = newRelease
        // The update is set on globalConfig first, then configUpdate changes so the screen reads
        // the config again; in the other order the screen could read the old update.
        mainViewModel.configUpdate.value = System.currentTimeMillis()
        waitFor("the new release") { settings.text(R.id.tv_check_version) == settings.getString(R.string.version_need_update) }
        assertEquals(settings.getString(R.string.dlg_content_update_app, "V 1.2.1"), settings.text(R.id.tv_update_des))
        // With an update pending, the check button opens the store listing for the package through
        // a market URI.
        settings.click(R.id.tv_check_version)
        val store = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)
        assertEquals(Uri.parse("market://details?id=com.valtelin.vpn"), store.data)
    }

    @Test
    fun aNewReleaseMarksAbout() {
        signedIn()
        MmkvManager.encodeGlobalConfig(MmkvManager.decodeGlobalConfig().apply { update = newRelease })
        // Built directly, not from the drawer, so the screen reads the cached config with the
        // update when it starts.
        val settings = Robolectric.buildActivity(XlntSettingsHomeActivity::class.java).setup().get()
        assertTrue(settings.findViewById<View>(R.id.item_about)!!.findViewById<View>(R.id.dot)!!.isShown)
    }

    @Test
    fun signOutAsksThenStopsTheVpnClearsTheAccountAndReturnsToSignIn() {
        val settings = settings()
        settings.click(R.id.item_sign_out)
        // Sign-out first asks in a bottom dialog; only OK goes on.
        val dialog = settings.bottomDialog()!!
        assertEquals(settings.getString(R.string.dlg_content_sign_out), dialog.text(LR.id.dlg_content))
        dialog.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        assertEquals(settings.getString(R.string.exiting), settings.text(R.id.progress_msg))
        // OK has already shown the exiting progress; the VPN service is started with the stop
        // action and KILL_SELF, and the stored token is cleared.
        val stop = shadowOf(app).nextStartedService
        assertEquals("CONNECT_STOP_VPN_SERVER", stop.action)
        assertTrue(stop.getBooleanExtra("KILL_SELF", false))
        assertEquals("", MmkvManager.decodeSignData().token)
        waitFor("the launcher") { settings.isFinishing }
        val launch = shadowOf(settings).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launch.component?.className)
        assertEquals("NEED_SIGN_IN", launch.getStringExtra("com.valtelin.vpn.ENTRY_CAUSE"))
        // CLEAR_TASK removes the existing task's activities when the launcher starts.
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Started with that intent, the launcher shows its sign-in entry.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
        assertTrue(launcher.shown(R.id.tv_sign))
    }
}
