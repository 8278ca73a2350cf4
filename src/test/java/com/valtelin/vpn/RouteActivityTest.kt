/*
 * Follows a first start on a device with no stored account. The package's launcher intent must
 * name RouteActivity, which finishes at once and starts LauncherActivity with the NOT_SIGN_IN
 * entry cause. That launcher must then show its sign-in and anonymous buttons.
 */
package com.valtelin.vpn

import com.valtelin.vpn.ui.sign.SignFlow
import com.valtelin.vpn.ui.sign.SignFlow.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The app's start as Android does it: the launcher intent opens RouteActivity, which routes. */
@RunWith(RobolectricTestRunner::class)
class RouteActivityTest {

    @Test
    fun aNewUserIsRoutedToTheLauncherWithItsSignInAndAnonymousButtons() {
        SignFlow.onlineDevice("route-test-device")
        val app = RuntimeEnvironment.getApplication()
        val start = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // This checks the manifest's launcher entry itself, not only RouteActivity's behaviour.
        assertEquals(RouteActivity::class.java.name, start.component?.className)

        val route = Robolectric.buildActivity(RouteActivity::class.java, start).setup().get()
        // A single idle of the main looper must be enough for the routing decision, since
        // isFinishing is checked right after.
        ShadowLooper.idleMainLooper()
        assertTrue(route.isFinishing)
        val next = shadowOf(route).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, next.component?.className)
        assertEquals(RouteActivity.NOT_SIGN_IN, next.getStringExtra(RouteActivity.KEY_ENTRY_CAUSE))

        // The launcher is built from the routed intent, so it receives the entry-cause extra as it
        // would on a device.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(launcher.shown(R.id.tv_sign))
        assertTrue(launcher.shown(R.id.tv_anonymous_connection))
    }
}
