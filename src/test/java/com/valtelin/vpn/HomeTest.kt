/*
 * Runs home end to end on a signed-in device against the stub server. Each test seeds MMKV through
 * HomeFlow and AccountFlow and builds HomeActivity, either directly or from the intent
 * RouteActivity started. It then pumps the main looper with waitFor until the screen, the stored
 * config or the recorded activity starts reach the expected state. The cases cover the start
 * screen and drawer, the traffic-driven renew tip, a rejected token, a forced update, the config
 * refresh with route measurement, and the store prompt for a newer version.
 */
package com.valtelin.vpn

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valtelin.vpn.AccountFlow.UUID
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeFlow.awaitConfigUpdate
import com.valtelin.vpn.HomeFlow.latestDialog
import com.valtelin.vpn.HomeFlow.menu
import com.valtelin.vpn.HomeFlow.signedInDevice
import com.valtelin.vpn.feedback.FeedbackActivity
import com.valtelin.vpn.lib.httpclient.XlntErrorResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.ui.profile.MyQrCodeActivity
import com.valtelin.vpn.ui.settings.XlntSettingsHomeActivity
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun aSignedInStartOpensHomeWithStateLocationTrafficAndTheDrawersPages() {
        signedInDevice()
        // RouteActivity decides where a signed-in start goes; the test waits for it to finish and
        // builds home from the intent it started, so home gets the same extras as on a real start.
        val route = Robolectric.buildActivity(RouteActivity::class.java).setup().get()
        waitFor("the start screen to route") { route.isFinishing }
        val intent = shadowOf(route).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

        assertEquals(app.getString(R.string.connect_state_disconnected), home.text(R.id.tv_connect_state))
        // The country label must match the route the view model selected, and that route must be
        // one of the two named routes.
        assertEquals(home.mainViewModel.selectedRoute.value!!.name, home.text(R.id.tv_country_desc))
        assertTrue(home.text(R.id.tv_country_desc) in listOf("Local US", "Local JP"))
        // 3L shl 20 is 3 MiB down and 2048 bytes up; message 110 with the subscription id makes
        // home reread the stored traffic, and both labels are compared with convertDataFlow's
        // output so the test does not depend on its formatting.
        MmkvManager.setTraffic(Traffic("sub_start1", "xlnt_product", up = 2048, down = 3L shl 20))
        MessageUtil.sendMsg2UI(app, 110, "sub_start1")
        waitFor("the traffic") { home.text(R.id.v_down_des) == CalculationUtils.convertDataFlow(3L shl 20) }
        assertEquals(CalculationUtils.convertDataFlow(2048), home.text(R.id.v_up_des))

        // Each home-graph page is opened from the drawer and then popped back to the home
        // fragment, so the next drawer tap starts from home again.
        for (page in listOf(R.id.nav_profile_fragment, R.id.nav_plans_fragment, R.id.nav_messages_fragment, R.id.nav_wholesale_fragment)) {
            home.drawer(page)
            home.navController.popBackStack(R.id.nav_home_fragment, false)
        }
        // These items start activities instead of navigating, so the check reads the recorded
        // start intent rather than the nav destination.
        for ((item, screen) in listOf(R.id.nav_settings to XlntSettingsHomeActivity::class.java,
            R.id.nav_my_qr_code to MyQrCodeActivity::class.java, R.id.nav_feedback to FeedbackActivity::class.java)) {
            home.menu(item)
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun trafficRefreshesTheProfileAndThePlansThenOffersTheRenewTip() {
        signedInDevice()
        MmkvManager.setTraffic(Traffic("sub_start1", "xlnt_product")) // the refreshed usage (1 GB) passes the plan's threshold
        home()
        awaitConfigUpdate() // its own tip check found no plans
        // The traffic message is resent on every poll, so the check runs again after the plans
        // have been stored; the loop ends when the latest dialog's content is the expiring-soon
        // text.
        waitFor("the renew tip") {
            MessageUtil.sendMsg2UI(app, 110, "sub_start1")
            latestDialog()?.findViewById<TextView>(R.id.tv_content)?.text == app.getString(R.string.plan_usage_expiring_soon_tips)
        }
        assertNotNull(MmkvManager.decodePlansConfig())
    }

    @Test
    fun aTokenTheServerNoLongerAcceptsSignsOutAndANeededUpdateOffersTheStore() {
        // The stored profile is the server's own with updateTs set to 1; the sign data stored next
        // carries a token the stub server does not accept.
        signedInDevice(api("GET", "user/profile", token = USER_TOKEN).getJSONObject("data").put("updateTs", 1).toString())
        MmkvManager.encodeSignData(GsonUtils.toJson(SignData(USER, UUID, "revoked-token", "active")))
        val home = home()
        // Home must react by finishing, starting LauncherActivity with the NEED_SIGN_IN entry
        // cause, and wiping the stored token.
        waitFor("the sign-in screen") { home.isFinishing }
        val launch = shadowOf(home).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launch.component?.className)
        assertEquals("NEED_SIGN_IN", launch.getStringExtra("com.valtelin.vpn.ENTRY_CAUSE"))
        assertEquals("", MmkvManager.decodeSignData().token)

        // A second home with a valid token checks the forced-update path: message 4000 carries an
        // error response with the need-update code, which must raise an AlertDialog whose positive
        // button opens this package's store details URI.
        signedInDevice()
        home()
        MessageUtil.sendMsg2UI(app, 4000, XlntErrorResponse(ErrorCodeHelper.MSG_NEED_UPDATE, "version too old"))
        waitFor("the upgrade prompt") { (latestDialog() as? AlertDialog)?.isShowing == true }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the work posted by the click run before the started intent
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theConfigUpdateStoresTheServersChangedConfigAndMeasuresItsRoutes() {
        signedInDevice()
        // The stored config is cut to the first shipped route, so the only way to reach two routes
        // is for the server's config to replace it.
        val shipped = GsonUtils.GSON.fromJson(app.assets.open("global_config.json").reader().readText(), GlobalConfig::class.java)
        MmkvManager.encodeGlobalConfig(shipped.copy(routes = shipped.routes.take(1)))
        val home = home()
        // All three must hold at once: the stored config has two routes, s1 and s2 both have a
        // stored latency under the shipped latencyThreshold (a route with no stored entry counts
        // as Long.MAX_VALUE and fails), and the view model's route cache holds two entries.
        waitFor("the server's config and measured routes") {
            MmkvManager.decodeGlobalConfig().routes.size == 2 &&
                listOf("s1", "s2").all { (MmkvManager.decodeRoute(it)?.latency ?: Long.MAX_VALUE) < shipped.latencyThreshold } &&
                home.mainViewModel.routesCache.value?.size == 2
        }
        // After the update, the stored config carries the account's UUID and the server's route
        // names in order.
        assertEquals(UUID, MmkvManager.decodeGlobalConfig().uuid)
        assertEquals(listOf("Local US", "Local JP"), MmkvManager.decodeGlobalConfig().routes.map { it.name })
    }

    @Test
    fun aNewerVersionInTheConfigOffersTheStorePage() {
        signedInDevice()
        // The server's config gets an update block (VersionCode 66, UpdateStatus 1, ModifyContent
        // text) and is stored as if fetched; home must then show a prompt whose message contains
        // that text.
        val config = api("GET", "conf").getJSONObject("data")
        config.put("update", org.json.JSONObject(mapOf("VersionCode" to 66, "VersionName" to "1.3.0", "UploadTime" to "",
            "ModifyContent" to "Faster connects", "DownloadUrl" to "", "UpdateStatus" to 1, "apkSize" to 0, "apkMd5" to "")))
        MmkvManager.encodeGlobalConfig(GsonUtils.GSON.fromJson(config.toString(), GlobalConfig::class.java))
        home()
        waitFor("the upgrade prompt") { (latestDialog() as? AlertDialog)?.isShowing == true }
        val prompt = latestDialog() as AlertDialog
        assertTrue(prompt.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("Faster connects"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val store: Intent = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        // The store intent must be pinned to the Play Store package, not just carry the market
        // URI.
        assertEquals("com.android.vending", store.`package`)
    }
}
