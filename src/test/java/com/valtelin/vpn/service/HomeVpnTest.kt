/*
 * Drives a connection from the home screen's switch and location list, and checks how home reports
 * a core that fails to start. Each test borrows an XlntVpnServiceTest instance for its setup,
 * teardown and helpers. The app's service starts are popped and run by hand with
 * runStartedService. Progress is read from the broadcast keys and from the state text. Both tests
 * sign in through AccountFlow.signedIn before the activity is built.
 */
package com.valtelin.vpn.service

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.AccountFlow
import com.valtelin.vpn.AccountFlow.page
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vpn.tunnel.XlntServiceManager

/**
 * The connection as the home screen drives it, and a core that can't start, each in this class's own
 * JVM (no connection of another test is left running); XlntVpnServiceTest's system side runs the
 * service.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVpnTest {
    /**
     * Only setUp, tearDown and the helpers of this instance are used here; its own tests are not
     * run from this class.
     */
    private val vpn = XlntVpnServiceTest()
    private val app get() = AccountFlow.app

    @Before
    fun setUp() = vpn.setUp()

    @After
    fun tearDown() = vpn.tearDown()

    @Test
    fun theHomeSwitchConnectsReconnectsForAnotherLocationAndDisconnects() {
        AccountFlow.signedIn()
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = screen.get()
        fun state() = home.findViewById<TextView>(R.id.tv_connect_state)!!.text
        home.findViewById<View>(R.id.v_connect_switch)!!.performClick()
        // The click only asks for a start; the service runs once runStartedService pops that
        // intent and delivers it.
        assertEquals("CONNECT", vpn.runStartedService().action)
        vpn.waitFor("connected on home") { state() == app.getString(R.string.connect_state_connected) }

        // Another location chosen while connected (and confirmed): the app disconnects, then connects through it.
        home.findViewById<View>(R.id.fl_country_root)!!.performClick()
        vpn.waitFor("the locations") { home.page.view?.findViewById<RecyclerView>(R.id.recycler_view) != null }
        // Measuring and laying out at a fixed size makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition finds none.
        val lines = home.page.requireView().requireViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 2400) }
        // With s1 selected the row at 2 (s2) is tapped, otherwise the row at 1 (s1), so the tap is
        // never on the current location.
        val other = if (home.mainViewModel.selectedRoute.value!!.key == "s1") 2 else 1 // rows: AUTO, s1, s2
        lines.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        vpn.waitFor("the change-location warning") { home.bottomDialog()?.isAdded == true }
        home.bottomDialog()!!.requireDialog().requireViewById<View>(R.id.tv_ok).performClick()
        // The stop must arrive before the new connect.
        assertEquals("CONNECT_STOP_VPN_SERVER", vpn.runStartedService().action)
        assertEquals("CONNECT", vpn.runStartedService().action)
        // sentKeys holds every broadcast since the app started, so the first connection already
        // gave one 31 and the second connection makes two.
        vpn.waitFor("connected again") { vpn.sentKeys().count { it == 31 } >= 2 && state() == app.getString(R.string.connect_state_connected) }

        Thread.sleep(1100) // the switch takes one tap a second
        home.findViewById<View>(R.id.v_connect_switch)!!.performClick()
        assertEquals("CONNECT_STOP_VPN_SERVER", vpn.runStartedService().action)
        vpn.waitFor("disconnected on home") { state() == app.getString(R.string.connect_state_disconnected) }
        // Takes the activity down so it does not outlive the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun aCoreThatCannotStartReports32AndHomeSaysSoOnce() {
        AccountFlow.signedIn()
        // Home is created first so it is present to show the error.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // startXlnt asks for a service start carrying the SERVER_CONFIG extra; the intent is
        // caught here instead of being run by runStartedService.
        XlntServiceManager.startXlnt(app)
        var intent: Intent? = null
        vpn.waitFor("a service start") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // Every "address" field in the config JSON is emptied, e.g. "address":"x" becomes
        // "address":"", so the core has no server to run against.
        val noServer = intent!!.getStringExtra("SERVER_CONFIG")!!.replace(Regex("\"address\":\"[^\"]*\""), "\"address\":\"\"")
        // Stored in vpn.service so tearDown destroys it.
        vpn.service = Robolectric.buildService(XlntVpnService::class.java).create()
        // A copy of the caught intent, with the altered config, is delivered directly.
        vpn.service!!.get().onStartCommand(Intent(intent).putExtra("SERVER_CONFIG", noServer), 0, 1)
        vpn.waitFor("message 32") { 32 in vpn.sentKeys() }
        // The loop must not be running after the failure.
        assertFalse(XlntServiceManager.xlntPoint.isRunning)
        AccountFlow.waitFor("the error on home") { ShadowToast.getTextOfLatestToast() == "xlnt point run loop failure(-105)" }
        // Exactly one toast, so the failure is not reported twice.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
