package com.valtelin.vpn

import android.app.Dialog
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.util.MmkvManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Home as a signed-in device reaches it, against StubServer (on top of AccountFlow). */
object HomeFlow {
    /** A device (ANDROID_ID set) with the start user signed in; profileJson replaces the stored profile. */
    fun signedInDevice(profileJson: String? = null) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "home-test-device")
        AccountFlow.signedIn(SignData(USER, AccountFlow.UUID, USER_TOKEN, "active"))
        profileJson?.let { MmkvManager.Profile.encodeProfile(it) }
    }

    /** Waits for the end of home's config update (HomeGlobalConfigUpdate). */
    fun awaitConfigUpdate() = AccountFlow.waitFor("the config update") {
        ShadowLog.getLogsForTag("Xlnt").any { it.msg.contains("Update global config process has been completed") }
    }

    fun HomeActivity.menu(item: Int) {
        findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
    }

    /** The dialog shown last (AlertDialog or plain Dialog). */
    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Taps an item of the list dialog on screen. */
    fun chooseItem(index: Int) {
        val list = (latestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        ShadowLooper.idleMainLooper()
    }
}
