/*
 * Opens the test billing screen from the drawer and walks through it in order. It checks the
 * product id field and the toast for launching with no selection. It then checks the query that
 * lists one row per id in ProductIds.skus and the detail of the tapped row. Last, a billing flow
 * must end as canceled with an empty purchase list.
 */
package com.valtelin.vpn.ui.billing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.provider.ServiceManager
import com.valtelin.vpn.ui.sign.SignFlow.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The test billing screen (home drawer -> TestBillingFragment) on the unpaid billing stand-in: it
 * knows the products asked about and sells nothing.
 */
@RunWith(RobolectricTestRunner::class)
class TestBillingTest {
    /**
     * Looks the list up again on each call and throws if it is absent.
     */
    private fun HomeActivity.list(id: Int) = findViewById<RecyclerView>(id)!!

    @Test
    fun productsAreListedAndTheirBillingFlowEndsWithoutAPurchase() {
        signedIn()
        val home = home()
        home.drawer(R.id.nav_test_billing_fragment)
        // The id field holds every sku and then the extra test id, separated by commas.
        assertEquals((ProductIds.skus + "xlnt_test_sub_id_001").joinToString(","), home.text(R.id.et_pids))

        home.findViewById<View>(R.id.btn_launch_billing)!!.performClick()
        waitFor("the no-selection toast") { ShadowToast.getTextOfLatestToast() == "No item selected yet." }

        home.findViewById<View>(R.id.btn_query_product)!!.performClick()
        // The query lists only the skus, not the extra test id.
        waitFor("the product details") { home.list(R.id.rv_product_detail_list).adapter?.itemCount == ProductIds.skus.size }
        assertEquals("产品 ID 列表 (共：8 条 8 + 0)", home.text(R.id.tv_product_ids))
        // The row may not be bound yet when the adapter count is reached.
        waitFor("the first row") { home.list(R.id.rv_product_detail_list).findViewHolderForAdapterPosition(0) != null }
        val row = home.list(R.id.rv_product_detail_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("PID: xlnt_product_month_200g", row.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        row.performClick()
        // Tapping the row selects it and shows its details.
        assertTrue(home.text(R.id.tv_product_detail).contains("ID: xlnt_product_month_200g"))

        val billing = ServiceManager.getService(IGooglePlayBillingV6::class.java)
        // Cleared so the wait below sees only the result of this launch.
        billing.billingResponseCode.value = null
        home.findViewById<View>(R.id.btn_launch_billing)!!.performClick()
        waitFor("the end of the billing flow") { billing.billingResponseCode.value != null }
        // The flow ends as canceled and no purchase is listed.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, billing.billingResponseCode.value)
        assertEquals(0, home.list(R.id.rv_purchases_list).adapter!!.itemCount)
    }
}
