/*
 * Drives the plans screen under Robolectric against StubServer. Each test signs in, opens
 * HomeActivity and waits for the server's three plans to fill the list, then taps a row and the
 * subscribe button and checks where checkout lands. The top-level helpers read the plan
 * RecyclerView: its names, a row scrolled into view, and that row's price. waitLong moves the main
 * looper a second per poll so delayed work can run. The Google Play tests swap the BillingClient's
 * private listener by reflection, so payInGooglePlay must run before buy, and unpaid must run
 * after it in a finally block.
 */
package com.valtelin.vpn.ui.plans

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.page
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.provider.ServiceManager
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.R as LR
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow.TUNNEL_USER
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.signInData
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.uniqueEmail
import com.valtelin.vpn.util.MmkvManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.net.URL
import java.time.Duration

/** As waitFor, the app's clock moving a second more each step: for its delayed retries and polls. */
internal fun waitLong(what: String, done: () -> Boolean) =
    waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); done() }

/**
 * Returns the plan names in adapter order, or an empty list while the RecyclerView or its adapter
 * is not there yet, so waitFor predicates can poll it before the list exists.
 */
internal fun HomeActivity.planNames(): List<String> {
    val plans = findViewById<RecyclerView>(R.id.rv_plans)?.adapter as PlansAdapter? ?: return emptyList()
    return (0 until plans.itemCount).map { plans.getItem(it).name }
}

/** The row of the plan list, scrolled into view. */
internal fun HomeActivity.row(row: Int): View {
    val list = findViewById<RecyclerView>(R.id.rv_plans)!!
    // RecyclerView binds view holders only for laid-out positions, so the lookup below stays null
    // until the scroll has been laid out; hence the wait before returning.
    list.scrollToPosition(row)
    waitFor("plan row $row") { list.findViewHolderForAdapterPosition(row) != null }
    return list.findViewHolderForAdapterPosition(row)!!.itemView
}

/**
 * Reads the current_price text of that row, for example "$9.99" for row 1.
 */
internal fun HomeActivity.price(row: Int) = row(row).findViewById<TextView>(R.id.current_price)!!.text.toString()

/**
 * The plans screen as the app joins it (home drawer or profile -> PlansFragment -> checkout by the
 * server's cashier), against StubServer: xlnt_trial (cashier system), xlnt_product (Stripe) and
 * xlnt_product_month_200g (Google Play, whose billing library is the unpaid stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class PlansTest {
    // A custom getter, so ServiceManager is asked on every access; the reflection helpers read its
    // private billingClient field.
    private val billing get() = ServiceManager.getService(IGooglePlayBillingV6::class.java)

    /** A device that has not fetched the plans yet (the plans cache emptied). */
    @Before
    fun setUp() {
        signedIn()
        // After this removal, the first test's decodePlansConfig check shows the cache written
        // again (three plans) once the server list arrives.
        MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE).removeValueForKey("PLANS_CONFIG")
    }

    /** Opens the plans from the drawer and waits for the server's list. */
    private fun HomeActivity.serverPlans() {
        drawer(R.id.nav_plans_fragment)
        // Compares the whole list, so the wait ends only when all three server names are shown in
        // this order, not while placeholders are still listed.
        waitFor("the server's plans") { planNames() == listOf("Free trial", "Monthly", "Monthly 200 GB") }
    }

    // Selects a row, waits until btn_sub is enabled, then clicks it. Two buys in a row need half a
    // second between them, as the Stripe test does.
    private fun HomeActivity.buy(row: Int) {
        row(row).performClick()
        waitFor("the subscribe button") { findViewById<View>(R.id.btn_sub)!!.isEnabled }
        findViewById<View>(R.id.btn_sub)!!.performClick()
    }

    // The data string last given to loadData on the description WebView, read through its
    // Robolectric shadow, or null if nothing was loaded.
    private fun HomeActivity.description() =
        shadowOf(findViewById<WebView>(R.id.wv_plan_description)!!).lastLoadData?.data

    // Asks the server directly, with the test user's token, and returns the ids under
    // data.subscriptions in order; comparing before and after a checkout shows whether one was
    // added.
    private fun subscriptionIds(): List<String> {
        val subs = api("GET", "user/profile", token = USER_TOKEN).getJSONObject("data").getJSONArray("subscriptions")
        return (0 until subs.length()).map { subs.getJSONObject(it).getString("id") }
    }

    @Test
    fun serverPlansReplaceThePlaceholdersAndTheSelectedPlanShowsItsDescription() {
        val home = home()
        home.serverPlans()
        // The trial in row 0 is selected at first, so its description shows without a tap.
        assertEquals("One day to try", home.description())
        assertEquals("$9.99", home.price(1))
        // The fetched plans are cached as well: three, as in the list.
        assertEquals(3, MmkvManager.decodePlansConfig()?.plans?.size)

        // Tapping another row reloads the description WebView with that plan's text.
        home.row(1).performClick()
        waitFor("the monthly description") { home.description() == "100 GB a month" }
    }

    @Test
    fun stripeCheckoutLoadsTheHostedPageWhichEndsUnpaidSoNoSubscriptionIsFound() {
        // Read from the server before anything changes, so the last assertion proves the unpaid
        // checkout added no subscription.
        val subscriptions = subscriptionIds()
        // A trial taken today: its rule's dialog shows first, then the payment's outcome in the same dialog.
        val profile = api("GET", "user/profile", token = USER_TOKEN).getJSONObject("data")
        // startTs is in seconds and equals now, so the trial counts as taken within the last day.
        // The extra subscription exists only in the cached profile; the server's list read above
        // is unchanged.
        val now = System.currentTimeMillis() / 1000
        profile.getJSONArray("subscriptions").put(JSONObject().put("id", "sub_trial").put("productId", "xlnt_trial").put("startTs", now))
        MmkvManager.Profile.encodeProfile(profile.toString())
        val home = home()
        home.serverPlans()
        home.buy(0)
        // Buying the trial in row 0 again hits the trial rule, shown as a bottom dialog that must
        // be dismissed before the next buy.
        waitFor("the trial rule") { home.bottomDialog()?.dialog?.isShowing == true }
        home.bottomDialog()!!.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        waitFor("the dialog to close") { home.bottomDialog() == null }
        Thread.sleep(500) // the subscribe button takes one tap each half second
        home.buy(1)
        waitFor("the Stripe page") { home.navController.currentDestination?.id == R.id.nav_stripe_privacy_fragment }
        // The Stripe checkout destination hides the toolbar; it shows again once the app is back
        // on the plans.
        assertFalse(home.shown(R.id.toolbar))
        val page = home.findViewById<WebView>(R.id.wv_checkout)!!
        val url = shadowOf(page).lastLoadedUrl
        // The checkout WebView was pointed at StubServer's checkout page with a session query.
        assertTrue(url, url.startsWith("https://localhost:${StubServer.PORT}/stripe/checkout?session="))

        // The hosted page, as the WebView would follow it: it can only lead to the cancel URL.
        val html = URL(url).readText()
        // Takes the url= value out of the page's HTML and resolves it against the checkout URL, so
        // a relative path becomes a full URL.
        val cancel = URL(URL(url), Regex("url=([^\"]+)\"").find(html)!!.groupValues[1]).toString()
        // Calling the client's onPageFinished with that URL plays out the page's ending; the waits
        // below show the app's reaction.
        shadowOf(page).webViewClient.onPageFinished(page, cancel)

        waitFor("back on the plans") { home.navController.currentDestination?.id == R.id.nav_plans_fragment }
        assertTrue(home.shown(R.id.toolbar))
        // The dialog comes from delayed payment checks, which only run when the main looper's
        // clock moves, hence waitLong.
        waitLong("the payment-failed outcome") { home.bottomDialog()?.dialog?.isShowing == true }
        assertEquals(home.getString(R.string.payment_query_failed_title), home.bottomDialog()!!.text(LR.id.dlg_title))
        // The failure text is formatted with the service email string.
        assertEquals(home.getString(R.string.payment_query_failed_notify, home.getString(R.string.xlnt_service_email)), home.bottomDialog()!!.text(LR.id.dlg_content))
        assertEquals(subscriptions, subscriptionIds())
    }

    @Test
    fun aCheckoutThatNeedsTheTunnelEndsWithTheFailureMessageWhenTheTunnelFails() {
        ShadowVpnService.setPrepareResult(null) // the user has consented to the VPN
        // Signing in as TUNNEL_USER makes checkout ask for a temporary VPN connection first.
        MmkvManager.encodeSignData(signInData(TUNNEL_USER))
        val home = home()
        home.serverPlans()
        home.buy(1)
        waitFor("the tunnel prompt") { home.bottomDialog()?.dialog?.isShowing == true }
        assertEquals(home.getString(R.string.content_build_temporary_vpn_connnection), home.bottomDialog()!!.text(LR.id.dlg_content))
        home.bottomDialog()!!.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        // The tunnel fails here, so the test expects the services-failure toast and no fragment
        // tagged PlansFragment in the current page's child fragments.
        waitFor("the failure, its progress closed") {
            ShadowToast.getTextOfLatestToast() == home.getString(R.string.toast_services_failure) &&
                home.page.childFragmentManager.findFragmentByTag("PlansFragment") == null
        }
    }

    @Test
    fun googlePlayCheckoutLaunchesTheBillingFlowWhichTheUserLeavesUnpaid() {
        val home = home()
        home.serverPlans()
        // Clears old logs, so only lines from this checkout are searched.
        ShadowLog.clear()
        home.buy(2)
        // StubServer's log line shows the server registered a Google Play checkout for this user
        // and product.
        StubServer.awaitLine(Regex("CHECKOUT $USER xlnt_product_month_200g via google_play"))
        waitLong("the cancelled billing flow") {
            // The billing flow ends with USER_CANCELED, which the app logs as a checkoutDone
            // analytics event carrying that gpblCode.
            ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("checkoutDone") && it.msg.contains("gpblCode=${BillingClient.BillingResponseCode.USER_CANCELED}") }
        }
        assertTrue(home.findViewById<View>(R.id.btn_sub)!!.isEnabled)
        assertEquals(R.id.nav_plans_fragment, home.navController.currentDestination?.id)
        // After the cancel, the plans page stays, the button can be used again and no purchase is
        // stored.
        assertTrue(MmkvManager.Profile.decodeGPBLPurchase().isEmpty())
    }

    @Test
    fun aGooglePlayPurchasePaidByTestCodeIsReportedWithTheProfileCall() {
        // nanoTime makes the token unique to this run, so the server line matched below belongs to
        // this test.
        val token = "tok${System.nanoTime()}"
        val home = home()
        home.serverPlans()
        // Must run before buy: it wraps the client's listener so the flow's cancel becomes a
        // PURCHASED purchase with this token.
        payInGooglePlay("xlnt_product_month_200g", token)
        try {
            home.buy(2)
            waitLong("the purchase to be stored for the report") { MmkvManager.Profile.decodeGPBLPurchase().isNotEmpty() }
            // The server reports no payment found for the token, yet the next assertion shows the
            // purchase stays stored with that token.
            StubServer.awaitLine(Regex("GOOGLE PLAY check for $USER cc=googleplay pid=xlnt_product_month_200g: no payment found for token $token"))
            assertEquals(token, MmkvManager.Profile.decodeGPBLPurchase().single().purchaseToken)
        } finally {
            // In finally, so the app's listener and an empty purchase list come back even when an
            // assertion fails.
            unpaid()
        }
    }

    @Test
    fun theSystemTrialIsGrantedAtCheckoutAndTheTrialRuleStopsASecondOneWithin24Hours() {
        // A fresh signup account has taken no trial, so its first trial purchase is granted.
        val account = api("POST", "user/signup", JSONObject().put("email", uniqueEmail()).put("password", PASSWORD).toString())
        signedIn(GsonUtils.GSON.fromJson(account.getJSONObject("data").toString(), SignData::class.java))
        val home = home()
        home.serverPlans()
        home.buy(0)
        // A granted trial moves the app to the profile and shows the success toast.
        waitFor("the profile after the trial") { home.navController.currentDestination?.id == R.id.nav_profile_fragment }
        waitFor("the success toast") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.subscription_success) }

        home.drawer(R.id.nav_plans_fragment)
        // The second try falls within the same day, so the trial rule's dialog appears and the app
        // stays on the plans.
        home.buy(0)
        waitFor("the trial rule") { home.bottomDialog()?.dialog?.isShowing == true }
        assertEquals(home.getString(R.string.toast_repeat_subscribe_trial_plan), home.bottomDialog()!!.text(LR.id.dlg_content))
        home.bottomDialog()!!.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        waitFor("the dialog to close") { home.bottomDialog() == null }
        assertEquals(R.id.nav_plans_fragment, home.navController.currentDestination?.id)
    }

    @Test
    fun renewFromTheProfileOffersOnlyTheSuccessorsOfTheCurrentPlan() {
        val plans = GsonUtils.GSON.fromJson(api("GET", "plan").getJSONObject("data").toString(), PlansData::class.java)
        // Plans and traffic are cached before HomeActivity starts, so they are in place when the
        // profile decides about renewal.
        MmkvManager.encodePlansConfig(plans)
        // The tunnel counted 2 GB on the start subscription: over its plan's usage threshold.
        MmkvManager.setTraffic(Traffic("sub_start1", "xlnt_product", total = 2L shl 30))
        val home = home()
        // Waits until the view model holds subscriptions before opening the profile, so the renew
        // entry is decided with data present.
        waitFor("the profile") { home.profileViewModel.profileData.value?.subscriptions?.isNotEmpty() == true }
        home.drawer(R.id.nav_profile_fragment)
        waitFor("the renew entry") { home.shown(R.id.tv_renew) }
        assertEquals(home.getString(R.string.renew), home.text(R.id.tv_renew))

        home.findViewById<View>(R.id.tv_renew)!!.performClick()
        waitFor("the plans") { home.navController.currentDestination?.id == R.id.nav_plans_fragment }
        // Through renew the list narrows to the current plan's successors: for xlnt_product only
        // Monthly remains, where the drawer shows three plans.
        waitFor("the successor list") { home.planNames() == listOf("Monthly") }
    }

    // The app's own listener found by payInGooglePlay, kept so unpaid can put it back; it stays
    // null if no payment was set up.
    private var appListener: PurchasesUpdatedListener? = null

    // BillingClient's private field named listener, made accessible; it is read and written on the
    // client from client().
    private fun listenerField() = BillingClient::class.java.getDeclaredField("listener").apply { isAccessible = true }

    // The BillingClient held in the billing service's private billingClient field.
    private fun client() = billing.javaClass.getDeclaredField("billingClient").apply { isAccessible = true }.get(billing) as BillingClient

    /**
     * Test code alone: turns the billing stand-in's next flow into a paid one, as Google Play
     * would end it, by standing between the stand-in and the app's listener.
     */
    private fun payInGooglePlay(productId: String, token: String) {
        // Captured before the swap, so the wrapper can forward results to it.
        val app = listenerField().get(client()) as PurchasesUpdatedListener
        appListener = app
        // BillingResult and Purchase are built through non-public constructors: an OK result with
        // an empty message, and a purchase whose JSON gives the product, the PURCHASED state and
        // the token, with "test" as signature.
        val ok = BillingResult::class.java.getDeclaredConstructor(Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(BillingClient.BillingResponseCode.OK, "")
        val json = JSONObject().put("productIds", JSONArray(listOf(productId)))
            .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("purchaseToken", token).toString()
        val purchase = Purchase::class.java.getDeclaredConstructor(String::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(json, "test")
        // The wrapper turns only a USER_CANCELED result into that paid purchase; every other
        // result goes through unchanged.
        listenerField().set(client(), PurchasesUpdatedListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                app.onPurchasesUpdated(ok, mutableListOf(purchase))
            } else {
                app.onPurchasesUpdated(result, purchases)
            }
        })
    }

    /** Back to the unpaid stand-in, which lists no purchases. */
    private fun unpaid() {
        // Puts the listener back only if payInGooglePlay ran; the purchase list is emptied either
        // way.
        appListener?.let { listenerField().set(client(), it) }
        billing.inAppPurchasesList.value = emptyList()
    }
}
