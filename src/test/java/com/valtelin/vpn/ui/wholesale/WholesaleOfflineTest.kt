package com.valtelin.vpn.ui.wholesale

import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.click
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Distributing the app from a device that can't reach the server (its own JVM: no earlier test's
 * config update puts the server's port back).
 */
@RunWith(RobolectricTestRunner::class)
class WholesaleOfflineTest {

    @Test
    fun distributeAppFallsBackToTheBuiltInLinkWhenTheServerFails() {
        wholesaleDevice(config().apply { port = 1 })
        val home = openWholesale()
        home.click(R.id.tv_distribute_app)
        home.click(R.id.tv_share_by_text)
        assertTrue(sharedText(home).endsWith("Code: 6868\n"))
    }
}
