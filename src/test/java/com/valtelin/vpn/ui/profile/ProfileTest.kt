/*
 * Exercises the profile page in HomeActivity against StubServer: the subscription, quota and usage
 * it shows, the subscription drop-down, the renew entry, ProfileViewModel's refresh limit and an
 * anonymous user's sign-up. profile opens the page from the drawer and waits for the display name.
 * cachedTrafficAndPlans seeds MMKV with a traffic total and the server's plans before the activity
 * starts, and that data decides renewal. anonymousAccount asks StubServer for a new device
 * account, with a fresh did header each run.
 */
package com.valtelin.vpn.ui.profile

import android.widget.ListView
import android.view.MenuItem
import com.valtelin.vpn.AccountFlow.UUID
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.clipboard
import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.page
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.dto.getAvailableSubscription
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.type
import com.valtelin.vpn.ui.sign.SignFlow.uniqueEmail
import com.valtelin.vpn.util.MmkvManager
import org.json.JSONObject
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private fun HomeActivity.profile() {
        drawer(R.id.nav_profile_fragment)
        // A non-empty display name means the profile data has been bound.
        waitFor("the profile") { text(R.id.tv_account_display_name).isNotEmpty() }
    }

    /** The start user's traffic record (usage in bytes) and the server's plans, as the app caches them. */
    private fun cachedTrafficAndPlans(total: Long) {
        MmkvManager.setTraffic(Traffic("sub_start1", "xlnt_product", total))
        // The plans come from the server's plan endpoint and are parsed into PlansData with the
        // app's Gson before caching.
        MmkvManager.encodePlansConfig(GsonUtils.GSON.fromJson(api("GET", "plan").getJSONObject("data").toString(), PlansData::class.java))
    }

    /** A new device's anonymous account (GET user/anonym), as the launcher's anonymous connection makes it. */
    private fun anonymousAccount(): SignData {
        StubServer.start()
        // Called directly over HTTPS, not through the app, so the account exists before signedIn
        // stores it.
        val connection = URL("https://localhost:${StubServer.PORT}/user/anonym").openConnection() as HttpsURLConnection
        // nanoTime makes the did unique, so each run gets a new anonymous account.
        connection.setRequestProperty("did", "profile-test-${System.nanoTime()}")
        val data = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getJSONObject("data")
        return GsonUtils.GSON.fromJson(data.toString(), SignData::class.java)
    }

    @Test
    fun drawerOpensTheProfileWithItsSubscriptionAndTheUuidIsCopied() {
        signedIn()
        val home = home()
        home.profile()
        // The one available subscription in the cached profile gives the expected dates: its
        // start, and start plus validity for the due date.
        val sub = MmkvManager.Profile.decodeProfile().getAvailableSubscription().single()
        assertEquals(USER, home.text(R.id.tv_account_display_name))
        assertEquals("sub_start1", home.text(R.id.tv_profile_subscription_content))
        // Quota and usage appear in GB with two decimals.
        assertEquals("100.00 GB", home.text(R.id.tv_profile_quota_content))
        assertEquals("1.00 GB", home.text(R.id.tv_profile_usage_content))
        assertEquals(TimeUtils.toTime(sub.startTs), home.text(R.id.tv_profile_start_content))
        assertEquals(TimeUtils.toTime(sub.startTs + sub.validity), home.text(R.id.tv_profile_due_content))
        // With one subscription, a full account and nothing expiring, neither the drop-down, the
        // anonymous sign-up nor renew is shown.
        assertFalse(home.shown(R.id.s_sub_id_drop) || home.shown(R.id.tv_anonymous_sign_up) || home.shown(R.id.tv_renew))
        home.click(R.id.tv_qr_code)
        // Tapping the QR code entry copies the URL-encoded UUID.
        assertEquals(UUID.getUrlEncoder(), clipboard())
    }

    @Test
    fun severalSubscriptionsArePickedFromTheDropDown() {
        signedIn()
        val profile = JSONObject(GsonUtils.toJson(MmkvManager.Profile.decodeProfile()))
        val subs = profile.getJSONArray("subscriptions")
        // The copy differs from the first subscription only in id and plan, so the second
        // drop-down item is titled Second.
        subs.put(JSONObject(subs.getJSONObject(0).toString()).put("id", "sub_second").put("plan", "Second"))
        MmkvManager.Profile.encodeProfile(profile.toString())
        val home = home()
        home.profile()
        home.click(R.id.s_sub_id_drop)
        // The drop-down is the latest popup window; its ListView adapter holds MenuItems.
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        assertEquals("Second", (list.adapter.getItem(1) as MenuItem).title)
        list.performItemClick(list, 1, list.adapter.getItemId(1))
        waitFor("second subscription") { home.text(R.id.tv_profile_subscription_content) == "sub_second" }
    }

    @Test
    fun renewIsOfferedWhenThePlanUsageIsExpiringAndLeadsToThePlans() {
        signedIn()
        // 1L shl 30 is 1073741824 bytes.
        cachedTrafficAndPlans(1L shl 30) // over the plan's usage threshold: status 2, index 1
        val home = home()
        home.profile()
        waitFor("renew") { home.shown(R.id.tv_renew) }
        assertEquals(home.getString(R.string.renew), home.text(R.id.tv_renew))
        home.click(R.id.tv_renew)
        waitFor("the plans") { home.navController.currentDestination?.id == R.id.nav_plans_fragment }
        // Renew opens the plans with KEY_LAUNCH_CAUSE set to 1.
        assertEquals(1, home.page.requireArguments().getInt("KEY_LAUNCH_CAUSE"))
    }

    @Test
    fun renewIsNotOfferedWhileThePlanIsNotExpiring() {
        signedIn()
        cachedTrafficAndPlans(0) // under both thresholds: status 4, index 3
        val home = home()
        home.profile()
        assertFalse(home.shown(R.id.tv_renew))
    }

    @Test
    fun aRefreshWithinFiveMinutesIsRefusedWithMinus10ThreeTimesThenFetched() {
        signedIn()
        // A fresh view model built on the application, outside any activity.
        val viewModel = ProfileViewModel(app)
        val results = mutableListOf<HttpUtil.Result<ProfileResponse>>()
        // Results are collected in the order the callbacks fire, and the assertions check that
        // order.
        repeat(4) { viewModel.fetchUserProfileIfNeed { results.add(it) } }
        waitFor("the fetch") { results.size == 4 }
        results.take(3).forEach { assertEquals(-10, (it as HttpUtil.Result.Error).response.code) }
        assertEquals(USER, (results[3] as HttpUtil.Result.Success).data.data.email)
    }

    @Test
    fun anonymousUserCreatesAnAccountFromTheProfileAndVerifiesItThere() {
        // An anonymous account, which is why the profile offers the sign-up entry.
        signedIn(anonymousAccount())
        val home = home()
        home.profile()
        home.click(R.id.tv_anonymous_sign_up)
        waitFor("sign up") { home.navController.currentDestination?.id == R.id.nav_sign_up }
        // The sign-up page receives the current token under the argument key key_tokey.
        assertEquals(MmkvManager.decodeSignData().token, home.page.requireArguments().getString("key_tokey"))
        val email = uniqueEmail()
        home.type(R.id.edt_sign_email, email)
        home.type(R.id.edt_sign_pwd, PASSWORD)
        home.type(R.id.edt_sign_confirm_pwd, PASSWORD)
        home.click(R.id.tv_sign_up)
        // The six-digit code comes from StubServer's mail line for this address; the email is
        // escaped because it holds regex characters such as the dot.
        val code = StubServer.awaitLine(Regex("MAIL to ${Regex.escape(email)}: code (\\d{6})")).groupValues[1]
        waitFor("verify") { home.navController.currentDestination?.id == R.id.nav_sign_verify }
        home.type(R.id.edt_sign_email_captcha, code)
        // Entering the code finishes verification. The stored sign-in data then holds the new
        // email, and the server's profile for the new token contains it.
        waitFor("back home") { home.navController.currentDestination?.id == R.id.nav_home_fragment }
        assertEquals(email, MmkvManager.decodeSignData().email)
        assertTrue(api("GET", "user/profile", token = MmkvManager.decodeSignData().token).toString().contains(email))
    }
}
