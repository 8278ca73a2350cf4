/*
 * Starts the launcher with an empty ANDROID_ID and checks that its bottom dialog shows the
 * device-id warning and that the dialog's OK button finishes the activity.
 */
package com.valtelin.vpn

import android.view.View
import com.valtelin.vpn.lib.utils.R as LR
import com.valtelin.vpn.ui.sign.SignFlow
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A device without an id (its own JVM: the app reads the id once). */
@RunWith(RobolectricTestRunner::class)
class LauncherEmptyDeviceIdTest {

    @Test
    fun withoutADeviceIdTheLauncherShowsTheWarningWhoseButtonExits() {
        // The empty id is set before the launcher is built, so the launcher's first read sees it.
        SignFlow.onlineDevice("")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // One idle pass runs the launcher's posted work so the warning dialog is attached before
        // it is looked up.
        ShadowLooper.idleMainLooper()

        val dialog = launcher.bottomDialog()!!
        assertEquals(launcher.getString(R.string.dlg_content_warning_device_id_empty), dialog.text(LR.id.dlg_content))
        dialog.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        assertTrue(launcher.isFinishing)
    }
}
