/*
 * Points the stored server config at a closed port and opens the plans page. The local placeholder
 * plans and price stay on screen. After the screen's retries it shows the give-up toast and goes
 * back home.
 */
package com.valtelin.vpn.ui.plans

import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.R
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/**
 * The plans screen of a device that can't reach the server (its own JVM: no earlier test's config
 * update puts the server's port back).
 */
@RunWith(RobolectricTestRunner::class)
class PlansOfflineTest {

    @Test
    fun withoutTheServerThePlaceholdersStayAndTheScreenGivesUpAfterItsRetries() {
        signedIn()
        // Binding port 0 takes a free port, and use closes it at once, so nothing listens there.
        val closed = ServerSocket(0).use { it.localPort }
        MmkvManager.encodeGlobalConfig(MmkvManager.decodeGlobalConfig().copy(port = closed))
        val home = home()
        home.drawer(R.id.nav_plans_fragment)
        // With no server answer, the local placeholder plans are what the list shows.
        waitFor("the local placeholder plans") { home.planNames() == listOf("Free trial", "Monthly") }
        assertEquals("$*.**", home.price(0))

        waitLong("the give-up toast") { ShadowToast.getTextOfLatestToast() == "无法获得订阅列表，请稍后再试" }
        waitFor("the way back") { home.navController.currentDestination?.id == R.id.nav_home_fragment }
    }
}
