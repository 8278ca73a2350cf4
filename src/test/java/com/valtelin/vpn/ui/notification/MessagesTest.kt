/*
 * Checks the messages page opened from the drawer. A message that arrives with the server's
 * profile is listed with an unread dot. Opening it shows its text in a bottom dialog and marks it
 * read. An account without messages shows the empty view instead. Messages are read from
 * MmkvManager.Profile, which home fills.
 */
package com.valtelin.vpn.ui.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.AccountFlow.drawer
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.page
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.HomeFlow.signedInDevice
import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.ui.sign.SignFlow.bottomDialog
import com.valtelin.vpn.ui.sign.SignFlow.text
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /**
     * Lays the list out at a fixed size so its rows bind.
     */
    private fun View.list() = requireViewById<RecyclerView>(R.id.rv_messages).also { it.measure(0, 0); it.layout(0, 0, 1080, 2400) }

    @Test
    fun theServersMessageIsListedUnreadAndOpeningItShowsAndReadsIt() {
        // a profile stored long ago: home refreshes it, and the server's profile carries a message
        signedInDevice(api("GET", "user/profile", token = USER_TOKEN).getJSONObject("data").put("updateTs", 1).toString())
        val home = home()
        // Home must have stored the message before the page opens.
        waitFor("the server's message") { MmkvManager.Profile.decodeMessages().isNotEmpty() }
        home.drawer(R.id.nav_messages_fragment)
        val view = home.page.requireView()
        assertFalse(view.requireViewById<View>(R.id.i_empty_view).isShown)
        val row = view.list().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Welcome", row.requireViewById<android.widget.TextView>(R.id.tv_title).text)
        // The dot marks the message as unread.
        assertTrue(row.requireViewById<View>(R.id.dot).isShown)

        row.performClick()
        waitFor("the message") { home.bottomDialog()?.isAdded == true }
        assertTrue(home.bottomDialog()!!.text(R.id.dlg_content).contains("Thanks for using the app."))
        // Opening it sets read on the single stored message.
        assertTrue(MmkvManager.Profile.decodeMessages().single().read)
        // The list is laid out again until the row is redrawn without its dot.
        waitFor("the read message") { view.list().findViewHolderForAdapterPosition(0)?.itemView?.requireViewById<View>(R.id.dot)?.isShown == false }
    }

    @Test
    fun noMessagesShowTheEmptyView() {
        signedInDevice()
        val home = home()
        home.drawer(R.id.nav_messages_fragment)
        // With no messages, the empty view shows the empty-state text.
        assertTrue(home.page.requireView().requireViewById<View>(R.id.i_empty_view).isShown)
        assertEquals(home.getString(R.string.messages_empty), home.page.requireView().requireViewById<android.widget.TextView>(R.id.messages).text)
    }
}
