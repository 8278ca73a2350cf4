/*
 * Tests the reseller screens of HomeActivity against StubServer. The top-level helpers, also used
 * by WholesaleOfflineTest, prepare an online device with a given config and the start user's sign
 * data, open the wholesale destination from the drawer and wait for it, and pull the text out of a
 * share chooser. Each test then acts as the reseller: switching tabs and surviving recreation,
 * viewing empty inventory, checking out catalog codes, reaching the tunnel and server error paths,
 * delivering an unsold code and sharing the download link. Server effects are confirmed through
 * StubServer's log lines, screen effects through toasts, dialogs and header texts.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.lib.utils.R as LR
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntEditTextView
import com.valtelin.vpn.ui.sign.SignFlow.PASSWORD
import com.valtelin.vpn.ui.sign.SignFlow
import com.valtelin.vpn.ui.sign.SignFlow.TUNNEL_USER
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.shown
import com.valtelin.vpn.ui.sign.SignFlow.signInData
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.ui.sign.SignFlow.uniqueEmail
import com.valtelin.vpn.ui.sign.SignFlow.waitFor
import com.valtelin.vpn.util.MmkvManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** A reseller's device (ANDROID_ID set, on Wi-Fi) with the start user signed in and the given config. */
internal fun wholesaleDevice(config: GlobalConfig) {
    // Everything here is stored before openWholesale builds HomeActivity.
    SignFlow.onlineDevice("wholesale-test-device")
    MmkvManager.encodeGlobalConfig(config)
    // Clears the saved inventory so a test can wait for the one saved after the server answers.
    MmkvManager.Wholesale.encodeInventory(null)
    // Signs the start user in locally without the sign screen, using the token the stub server
    // accepts.
    MmkvManager.encodeSignData(GsonUtils.toJson(SignData(USER, WholesaleTest.USER_UUID, USER_TOKEN, "active")))
}

/**
 * Parses a fresh copy of the bundled global_config.json on each call, so a test can change fields
 * such as port without touching any other copy.
 */
internal fun config(): GlobalConfig =
    GsonUtils.GSON.fromJson(RuntimeEnvironment.getApplication().assets.open("global_config.json").reader().readText(), GlobalConfig::class.java)

/**
 * Takes a controller so a caller can recreate the same activity later.
 */
internal fun openWholesale(controller: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java)): HomeActivity {
    val home = controller.setup().get()
    // Runs the drawer item's action directly instead of opening the drawer; the wait then runs the
    // main looper until the inventory tab is shown.
    home.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_wholesale_fragment, 0)
    waitFor("wholesale screen") { home.shown(R.id.tv_inventory) }
    assertEquals(R.id.nav_wholesale_fragment, home.navController.currentDestination?.id)
    return home
}

internal fun sharedText(home: HomeActivity): String {
    var chooser: Intent? = null
    waitFor("share chooser") {
        // Drains started activities until one is an ACTION_CHOOSER, skipping any others;
        // generateSequence stops at the first null, so an empty queue gives no match and the wait
        // tries again.
        chooser = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
        chooser != null
    }
    // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
    // the shared message.
    val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    return send.getStringExtra(Intent.EXTRA_TEXT)!!
}

/**
 * The reseller screens as the app joins them: the home drawer's wholesale item opens
 * WholesaleRootFragment -> WholesaleHomeFragment (inventory and distribute-app tabs), against
 * StubServer, whose start user owns one unsold code of the catalog item ws_monthly.
 */
@RunWith(RobolectricTestRunner::class)
class WholesaleTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every test starts as the start user with the bundled config.
     */
    @Before
    fun setUp() = wholesaleDevice(config())

    /** A new e-mail account on the server (not yet verified); returns its sign data. */
    private fun newAccount(): JSONObject =
        api("POST", "user/signup", JSONObject().put("email", uniqueEmail()).put("password", PASSWORD).toString()).getJSONObject("data")

    /** The list's first row, once a frame has laid it out. */
    private fun HomeActivity.row(list: Int): View? {
        // Advances the main looper by 20 ms so a pending frame can lay out the RecyclerView; the
        // result is null until a first row exists, which lets callers wait on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(0)?.itemView
    }

    /**
     * Waits until the latest toast has exactly this text.
     */
    private fun toast(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun wholesaleOpensFromTheDrawerWithInventoryAndDistributeTabs() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java)
        val home = openWholesale(controller)
        assertTrue(home.shown(R.id.tv_unsold_header))
        assertFalse(home.shown(R.id.tv_share_by_text))

        home.click(R.id.tv_distribute_app)
        assertTrue(home.shown(R.id.tv_share_by_text))
        assertFalse(home.shown(R.id.tv_unsold_header))
        // The selected tab's label takes the primary color.
        assertEquals(home.getColor(R.color.primary_8019C179), home.findViewById<TextView>(R.id.tv_distribute_app)!!.currentTextColor)

        home.click(R.id.tv_inventory)
        assertTrue(home.shown(R.id.tv_unsold_header))
        assertFalse(home.shown(R.id.tv_share_by_text))

        // After a rotation the restored tabs are used again, and the selected one stays.
        home.click(R.id.tv_distribute_app)
        // recreate destroys and restores the activity as a rotation does; the restored
        // WholesaleHomeFragment must hold exactly two tab fragments, with the distribute tab still
        // selected.
        val again = controller.recreate().get()
        waitFor("the recreated screen") { again.shown(R.id.tv_share_by_text) }
        val tabs = FragmentManager.findFragment<WholesaleHomeFragment>(again.findViewById(R.id.tv_inventory)!!).childFragmentManager
        assertEquals(2, tabs.fragments.size)
        assertFalse(again.shown(R.id.tv_unsold_header))
    }

    @Test
    fun resellerWithoutCodesSeesEmptyListsAndLearnMoreOpensTheResellerPage() {
        // Replaces the start user with a new account that owns no codes.
        MmkvManager.encodeSignData(newAccount().toString())
        val home = openWholesale()
        // Stays null until the server's reply is saved, since wholesaleDevice cleared it.
        waitFor("the reseller's inventory") { MmkvManager.Wholesale.decodeInventory() != null }
        assertEquals("Unsold (0)", home.text(R.id.tv_unsold_header))
        assertEquals("Sold (0)", home.text(R.id.tv_sold_header))
        val empty = home.findViewById<View>(R.id.i_unsold_empty_view)!!
        assertEquals(home.getString(R.string.inventory_welcome_sub_message), empty.findViewById<TextView>(R.id.sub_message)!!.text.toString())

        // Learn more must navigate to nav_privacy_fragment, which serves here as the reseller
        // page.
        empty.findViewById<View>(R.id.more)!!.performClick()
        waitFor("the reseller page") { home.navController.currentDestination?.id == R.id.nav_privacy_fragment }
    }

    @Test
    fun catalogCheckoutOfTwoCodesGoesToTheStripeSheetAndStaysUnpaid() {
        val home = openWholesale()
        // The stub catalog has one item; until it arrives the adapter is null or has no rows.
        waitFor("the catalog") { home.findViewById<Spinner>(R.id.spinner_catalog)!!.adapter?.count == 1 }
        assertEquals("Monthly code", home.findViewById<Spinner>(R.id.spinner_catalog)!!.selectedItem)
        assertEquals("Quantity (1-3)", home.text(R.id.tv_number))
        // Price per code falls with quantity: one code costs $8.99, two cost $8.49 each, so two
        // total 2 × 8.49 = $16.98.
        assertEquals("\$8.99 per code (list price \$9.99)", home.text(R.id.tv_price_per_unit))

        // Counts text watchers on the quantity field, so a watcher stacked on each quantity change
        // would show up.
        val watchers = { shadowOf(home.findViewById<android.widget.EditText>(R.id.edt_product_number)!!).watchers.size }
        val before = watchers()
        home.click(R.id.tv_product_number_inc)
        assertEquals("2", home.text(R.id.edt_product_number))
        assertEquals("the new quantity's watcher replaces the old one", before, watchers())
        assertEquals("\$8.49 per code (list price \$9.99)", home.text(R.id.tv_price_per_unit))
        assertTrue(home.text(R.id.tv_quotation_value).endsWith("\$16.98"))

        home.click(R.id.tv_checkout)
        // The server log shows a payment intent for 2 codes of ws_monthly at 849, the $8.49 unit
        // price in cents.
        StubServer.awaitLine(Regex("PAYMENT intent pi_\\w+ for $USER: 2 x ws_monthly at 849"))
        // Stripe's sheet cannot open in this environment, so the attempt ends in a toast.
        toast("Stripe payments are not available here")
        // Only a completed payment clears the quantity and refetches the inventory.
        assertEquals("2", home.text(R.id.edt_product_number))
    }

    @Test
    fun aCheckoutThatNeedsTheTunnelEndsWithTheFailureMessageWhenTheTunnelFails() {
        // A null prepare result means VpnService.prepare needs no consent dialog.
        ShadowVpnService.setPrepareResult(null) // the user has consented to the VPN
        // TUNNEL_USER's checkouts need the temporary tunnel, which gets no key for it and so
        // cannot come up.
        MmkvManager.encodeSignData(signInData(TUNNEL_USER))
        val home = openWholesale()
        waitFor("the catalog") { home.findViewById<Spinner>(R.id.spinner_catalog)!!.adapter?.count == 1 }
        home.click(R.id.tv_checkout)
        waitFor("the tunnel prompt") { home.bottomDialog()?.dialog?.isShowing == true }
        assertEquals(home.getString(R.string.content_build_temporary_vpn_connnection), home.bottomDialog()!!.text(LR.id.dlg_content))
        // Accepting the tunnel prompt starts the tunnel attempt; its failure must end in the
        // services failure toast.
        home.bottomDialog()!!.requireDialog().findViewById<View>(LR.id.tv_ok)!!.performClick()
        toast(home.getString(R.string.toast_services_failure))
    }

    @Test
    fun checkoutError5000ShowsTheWholesaleErrorText() {
        // An anonymous account from user/anonym is the one whose checkout makes the server answer
        // with error 5000.
        MmkvManager.encodeSignData(api("GET", "user/anonym").getJSONObject("data").toString())
        val home = openWholesale()
        waitFor("the catalog") { home.findViewById<Spinner>(R.id.spinner_catalog)!!.adapter?.count == 1 }
        home.click(R.id.tv_checkout)
        // The error dialog lives in CatalogFragment's child fragment manager, not the activity's,
        // so the fragment is found through the first child of fl_bottom_root.
        val catalog = FragmentManager.findFragment<CatalogFragment>(home.findViewById<ViewGroup>(R.id.fl_bottom_root)!!.getChildAt(0))
        var prompt: DialogFragment? = null
        waitFor("error 5000 prompt") {
            prompt = catalog.childFragmentManager.findFragmentByTag(BottomDialogFragment.TAG) as DialogFragment?
            prompt?.dialog?.isShowing == true
        }
        assertEquals(home.getString(R.string.whole_sale_error_5000), prompt!!.text(LR.id.dlg_content))
    }

    @Test
    fun deliveringTheUnsoldCodeToAScannedUserMovesItToSold() {
        val recipient = newAccount()
        val home = openWholesale()
        // The start user owns one unsold code, so the header reaches "Unsold (1)" once the
        // inventory loads.
        waitFor("the unsold code") { home.text(R.id.tv_unsold_header) == "Unsold (1)" }
        waitFor("its row") { home.row(R.id.rv_unsold_inventors) != null }
        assertEquals("Monthly code", home.row(R.id.rv_unsold_inventors)!!.findViewById<TextView>(R.id.tv_time)!!.text.toString())

        // An empty code is refused here and never sent; the user can type one and retry.
        var dialog = openDeliverDialog(home)
        // OK with the code field empty: refused locally with a toast, both buttons stay enabled.
        dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        toast("Deliver code is empty!")
        assertTrue(dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.isEnabled)
        assertTrue(dialog.requireDialog().findViewById<View>(R.id.tv_negative)!!.isEnabled)

        // A typed code the server doesn't know: its error is shown and the dialog stays usable.
        Thread.sleep(500) // OK takes one tap each half second
        dialog.requireDialog().findViewById<XlntEditTextView>(R.id.edt_deliver_code)!!.content = "nobody"
        dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // An unknown code reaches the server, and its error shows as this toast while the dialog
        // remains usable.
        toast(home.getString(R.string.error_invalid_delivery_code))
        assertTrue(dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.isEnabled)
        dialog.requireDialog().findViewById<View>(R.id.tv_negative)!!.performClick()

        // The recipient's QR code (as MyQrCodeActivity shows it) was scanned: the dialog is filled.
        val code = recipient.getString("uuid").getUrlEncoder().trim()
        // Setting the scanned user on the activity-scoped WholesaleViewModel is how scanned data
        // reaches the dialog, which fills code and note from it when it next opens.
        ViewModelProvider(home).get(WholesaleViewModel::class.java)
            .updateDeliverUserInfo(MyQrCodeData("UserInfo", "MyQrCodeData", recipient.getString("email"), code))
        dialog = openDeliverDialog(home)
        assertEquals(code, dialog.requireDialog().findViewById<XlntEditTextView>(R.id.edt_deliver_code)!!.content.toString())
        assertEquals("Note: ${recipient.getString("email")}", dialog.requireDialog().findViewById<TextView>(R.id.tv_user_mark)!!.text.toString())
        dialog.requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // The server log confirms inventory 1 passes from USER to the recipient's e-mail.
        StubServer.awaitLine(Regex("DELIVER inventory 1 from $USER to ${Regex.escape(recipient.getString("email"))}"))
        toast("Deliver success")
        // Both headers are checked together, so the wait ends only after the refreshed inventory
        // has moved the code.
        waitFor("the code listed as sold") { home.text(R.id.tv_sold_header) == "Sold (1)" && home.text(R.id.tv_unsold_header) == "Unsold (0)" }
    }

    private fun openDeliverDialog(home: HomeActivity): WholesaleDeliverBottomDialog {
        // A tap on the first unsold row opens the deliver dialog, found by its fragment tag and
        // awaited until it shows.
        home.row(R.id.rv_unsold_inventors)!!.performClick()
        var dialog: WholesaleDeliverBottomDialog? = null
        waitFor("deliver dialog") {
            dialog = home.supportFragmentManager.findFragmentByTag("DeliverBottomDialog") as WholesaleDeliverBottomDialog?
            dialog?.dialog?.isShowing == true
        }
        return dialog!!
    }

    @Test
    fun distributeAppSharesTheServersDownloadLinkAndCode() {
        val home = openWholesale()
        home.click(R.id.tv_distribute_app)
        home.click(R.id.tv_share_by_text)
        val text = sharedText(home)
        // The backreference \1 requires the Code line to repeat exactly the four digits of the
        // link's c parameter; the link points at the stub server.
        assertTrue(text, Regex("^Fast and private connections\\.\nDownload: https://localhost:8443/download\\?p=android&c=(\\d{4})\nCode: \\1\n$").matches(text))
    }


    companion object {
        /**
         * Stored as the start user's uuid in the local sign data.
         */
        const val USER_UUID = "5b1f3c2e-7d4a-4c61-9e0b-2a8f6d9c1e47"
    }
}
