/*
 * Runs the VPN service against the stub server as the app starts it. Each test signs a device in
 * and lets MainViewModel follow the service's broadcasts. It then triggers a start through
 * XlntServiceManager or a TunnelViewModel and hands each queued service start to one
 * XlntVpnService through runStartedService. Results are read from the view model's LiveData and
 * from the int "key" extra of every broadcast the app has sent. setUp must run before any start so
 * the view model is listening, and tearDown stops the core loop and destroys any service the test
 * created.
 */
package com.valtelin.vpn.service

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.ui.plans.TunnelViewModel
import com.valtelin.vpn.ui.sign.SignFlow
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import vpn.tunnel.ConnectionState
import vpn.tunnel.XlntServiceManager

/**
 * The VPN service side as the app joins it: XlntServiceManager.startXlnt (what the home switch
 * calls after the VPN consent) fetches the key from the stub server and starts XlntVpnService,
 * whose core (the libxlnt stand-in) probes the server; MainViewModel follows the messages. The TUN
 * device comes from ShadowVpnBuilder (robolectric.properties).
 */
@RunWith(RobolectricTestRunner::class)
class XlntVpnServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Created in setUp and listening before any start, so no message of the service is missed.
     */
    private lateinit var vm: MainViewModel
    /**
     * Null until runStartedService or a test builds the service; that one controller then takes
     * every later start, and tearDown destroys it.
     */
    internal var service: ServiceController<XlntVpnService>? = null

    @Before
    fun setUp() {
        SignFlow.onlineDevice("vpn-test-device")
        ShadowVpnService.setPrepareResult(null) // the user has consented to the VPN
        // The signed-in account every key request uses, unless a test replaces it through
        // signInAnonymously.
        MmkvManager.encodeSignData(GsonUtils.toJson(SignData("user@example.com", "5b1f3c2e-7d4a-4c61-9e0b-2a8f6d9c1e47", TOKEN, "active")))
        vm = MainViewModel(app).apply { startListenBroadcast() }
    }

    @After
    fun tearDown() {
        // The loop is stopped even if a test left it running; service is null when no start was
        // ever run, and the safe call skips it.
        XlntServiceManager.xlntPoint.stopLoop()
        XlntServiceManager.stopNotification()
        service?.destroy()
    }

    @Test
    fun connectReportsCheckingThenConnectedWithTheKeysWholeConfig() {
        connect()
        // The core ran the key as the server sent it, with what XlntConfig does not model.
        val ran = XlntServiceManager.currentConfig!!.fullConfigJson.toString()
        // The config itself is the failure message, so a failed check shows what ran.
        assertTrue(ran, ran.contains("\"serverName\":\"s1.localhost\"") && ran.contains("\"id\":\"5b1f3c2e-7d4a-4c61-9e0b-2a8f6d9c1e47\""))
        val keys = sentKeys()
        // indexOf gives -1 for a missing key, which empties the range, so a 30 must be present and
        // the first 31 must come after the first 30: keys [30, 31] pass, [31, 30] fail.
        assertTrue(keys.indexOf(30) in 0 until keys.indexOf(31))
        assertTrue(XlntServiceManager.xlntPoint.isRunning)
    }

    @Test
    fun trafficOfTheCoreReachesTheUi() {
        connect()
        waitFor("message 110") { vm.traffic.value != null }
        val traffic = vm.traffic.value!!
        assertTrue("${traffic.up} up, ${traffic.down} down", traffic.up > 0 && traffic.down > 0)
        // The stored traffic for the same subscription id must hold the up count the UI received.
        assertEquals(traffic.up, MmkvManager.decodeTraffic(traffic.subId)!!.up)
    }

    @Test
    fun disconnectSends41() {
        connect()
        // The stop is only queued; runStartedService delivers it to the running service.
        XlntServiceManager.stopXlnt(app, false)
        runStartedService()
        waitFor("disconnected") { vm.runState.value == ConnectionState.DISCONNECTED }
        assertTrue(41 in sentKeys())
        assertFalse(XlntServiceManager.xlntPoint.isRunning)
    }

    @Test
    fun noRouteSelected() {
        // A selected route key that matches no route.
        MMKV.mmkvWithID(MmkvManager.ID_MAIN, MMKV.MULTI_PROCESS_MODE).encode("SELECTED_ROUTE", "nowhere")
        XlntServiceManager.startXlnt(app)
        assertEquals(GetKeyErrorCodeConstants.MSG_NO_ROUTE_SELECTED, awaitKeyError())
    }

    @Test
    fun emptyServerConfig() {
        // The CONNECT intent carries no SERVER_CONFIG extra.
        service = Robolectric.buildService(XlntVpnService::class.java, Intent("CONNECT")).create().startCommand(0, 1)
        assertEquals(GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY, awaitKeyError())
    }

    @Test
    fun keyErrorOfTheServer() {
        signInAnonymously() // an account without a subscription
        XlntServiceManager.startXlnt(app)
        val code = awaitKeyError()
        assertEquals(ErrorCodeHelper.MSG_NO_SUBSCRIPTION, code)
        // The code must also have a description to show.
        assertNotNull(ErrorCodeHelper.getDesByCode(code))
    }

    @Test
    fun debugBuildDumpsTheConfig() {
        // Marks the app debuggable before the dump broadcast is sent.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        app.sendBroadcast(Intent("com.valtelin.vpn.debug.action.DUMP_CONFIG").setPackage(app.packageName))
        waitFor("the dump") { ShadowLog.getLogsForTag("Xlnt").any { it.msg.startsWith("GlobalConfig: ") } }
    }

    @Test
    fun tunnelForCheckoutConnects() {
        // ShadowVpnBuilder.verifyApp looks up each app named to the builder in this package
        // manager and throws for one that is not installed, so these are installed first.
        installed("com.android.vending", "com.google.android.gms")
        val tunnel = TunnelViewModel(app)
        tunnel.createTunnel()
        val intent = runStartedService()
        assertEquals("CONNECT_BY_TUNNEL", intent.action)
        waitFor("tunnel connected") { tunnel.tunnelConnectState.value == ConnectionState.CONNECTED }
    }

    @Test
    fun tunnelFailsWithoutSubscription() {
        signInAnonymously()
        val tunnel = TunnelViewModel(app)
        tunnel.createTunnel()
        waitFor("tunnel failed") { tunnel.tunnelConnectState.value == ConnectionState.FAILED }
        // Scans every broadcast sent so far for the tunnel action whose content is an HttpResponse
        // with the no-subscription code; content of another type counts as no match.
        assertTrue(shadowOf(app).broadcastIntents.toTypedArray().any {
            it.action == "com.valtelin.vpn.action.activity.tunnel" && (it.getSerializableExtra("content") as? HttpResponse)?.code == ErrorCodeHelper.MSG_NO_SUBSCRIPTION
        })
    }

    /**
     * Starts a connection, checks that the first queued start is CONNECT, runs it, and waits for
     * the view model to report connected.
     */
    private fun connect() {
        XlntServiceManager.startXlnt(app)
        assertEquals("CONNECT", runStartedService().action)
        waitFor("connected") { vm.runState.value == ConnectionState.CONNECTED }
    }

    /** Runs the service with the next intent the app started it with, as the system would. */
    internal fun runStartedService(): Intent {
        var intent: Intent? = null
        // nextStartedService removes the intent it returns, so each call consumes one start; the
        // wait fails after 20 s if none comes.
        waitFor("a service start") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // Reuses the controller of an earlier start, so a stop intent reaches the same service
        // that connected.
        val controller = service ?: Robolectric.buildService(XlntVpnService::class.java).create().also { service = it }
        controller.get().onStartCommand(intent, 0, 1)
        return intent!!
    }

    /**
     * Waits for a key error, requires the view model to be disconnected, then returns the error's
     * code.
     */
    private fun awaitKeyError(): Int {
        waitFor("an error") { vm.getKeyErrorCode.value != null }
        assertEquals(ConnectionState.DISCONNECTED, vm.runState.value)
        return vm.getKeyErrorCode.value!!.code
    }

    private fun signInAnonymously() {
        // Asks the stub server for an anonymous account on the auto route; a result other than
        // Success fails the cast and with it the test.
        val result = runBlocking { HttpUtil.getUserAnonym(MmkvManager.decodeGlobalConfig(), MmkvManager.decodeRoute("auto")!!) }
        // Replaces the sign data stored in setUp.
        MmkvManager.encodeSignData(GsonUtils.toJson((result as HttpUtil.Result.Success).data.data))
    }

    /**
     * Registers each name as an installed package with a minimal ApplicationInfo.
     */
    private fun installed(vararg packages: String) = packages.forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    /**
     * One entry per broadcast, in sending order; a broadcast without a key extra counts as 0.
     */
    internal fun sentKeys() = shadowOf(app).broadcastIntents.toTypedArray().map { it.getIntExtra("key", 0) }

    /** Runs the main looper until the condition holds, for up to 20 s (a connection waits up to 6 s for its probe). */
    internal fun waitFor(what: String, condition: () -> Boolean) = SignFlow.waitFor(what, 20, condition)

    private companion object {
        const val TOKEN = "3f9a1c7e5b2d4f6a8c0e1b3d5f7a9c2e4b6d8f0a1c3e5b7d"
    }
}
