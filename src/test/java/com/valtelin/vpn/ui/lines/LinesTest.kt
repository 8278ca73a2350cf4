/*
 * Picks locations on the lines page. The list holds AUTO plus one row per measured route, each
 * with a signal icon. A choice is stored as SELECTED_ROUTE and shown on home. While connected, a
 * new choice first needs the change-location warning confirmed. lines opens the page from home
 * each time and lays its list out so rows can be read.
 */
package com.valtelin.vpn.ui.lines

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.page
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeActivity
import com.valtelin.vpn.HomeFlow.signedInDevice
import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.click
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinesTest {

    private fun HomeActivity.lines(): RecyclerView {
        // Opens the page from home's location area and waits for the navigation.
        click(R.id.fl_country_root)
        waitFor("the locations") { navController.currentDestination?.id == R.id.nav_lines_fragment }
        return page.requireView().requireViewById<RecyclerView>(R.id.recycler_view).also {
            // A fixed measure and layout make the rows bind, so row can find them.
            it.measure(0, 0); it.layout(0, 0, 1080, 2400)
        }
    }

    /**
     * Throws when no row is bound at the position.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun aChosenLocationIsStoredAndShownOnHomeAndAskedForWhileConnected() {
        signedInDevice()
        val home = home()
        // The list is opened only once both routes are measured.
        waitFor("measured routes") { home.mainViewModel.routesCache.value?.size == 2 }

        val list = home.lines()
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.auto), list.row(0).requireViewById<android.widget.TextView>(R.id.tv_name).text)
        val signals = setOf(R.drawable.signal_1, R.drawable.signal_2, R.drawable.signal_3)
        for (i in 1..2) {
            // Each route row's icon must come from one of the three signal drawables.
            assertTrue(shadowOf(list.row(i).requireViewById<ImageView>(R.id.iv_signal).drawable).createdFromResId in signals)
        }
        list.row(2).performClick()
        waitFor("home again") { home.navController.currentDestination?.id == R.id.nav_home_fragment }
        // Row 2 is the second route, stored by its key.
        assertEquals("s2", MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE).decodeString("SELECTED_ROUTE"))
        waitFor("the chosen location") { home.text(R.id.tv_country_desc) == "Local JP" }

        // Message 11 sent to the UI puts home into the connected state without running the
        // service.
        MessageUtil.sendMsg2UI(app, 11, "")
        waitFor("connected") { home.text(R.id.tv_connect_state) == app.getString(R.string.connect_state_connected) }
        // Row 0 is AUTO.
        home.lines().row(0).performClick()
        waitFor("the change-location warning") { home.bottomDialog()?.isAdded == true }
        home.bottomDialog()!!.requireDialog().requireViewById<android.view.View>(R.id.tv_ok).performClick()
        waitFor("home with AUTO") { home.navController.currentDestination?.id == R.id.nav_home_fragment }
        // Confirming the warning stores AUTO as the route.
        assertTrue(MmkvManager.isAutoRoute())
    }
}
