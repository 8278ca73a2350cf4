package com.valtelin.vpn

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.ui.sign.SignFlow
import com.valtelin.vpn.ui.sign.SignFlow.USER
import com.valtelin.vpn.ui.sign.SignFlow.USER_TOKEN
import com.valtelin.vpn.ui.sign.SignFlow.api
import com.valtelin.vpn.util.MmkvManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The account screens as the app reaches them (home drawer, navController), against StubServer. */
object AccountFlow {
    const val UUID = "5b1f3c2e-7d4a-4c61-9e0b-2a8f6d9c1e47"
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Online, with the shipped config, and signed in as the app leaves it: sign data and profile stored. */
    fun signedIn(sign: SignData = SignData(USER, UUID, USER_TOKEN, "active")) {
        SignFlow.onlineDevice("account-test-device")
        val config = app.assets.open("global_config.json").reader().readText()
        MmkvManager.encodeGlobalConfig(GsonUtils.GSON.fromJson(config, GlobalConfig::class.java))
        MmkvManager.encodeSignData(GsonUtils.toJson(sign))
        if (sign.token == USER_TOKEN) {
            MmkvManager.Profile.encodeProfile(api("GET", "user/profile", token = USER_TOKEN).getJSONObject("data").toString())
        }
    }

    /** Runs the main looper, its clock moving on, until done() holds (at most 15 s). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Taps a drawer item that opens a home-graph page. */
    fun HomeActivity.drawer(item: Int) {
        findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
        waitFor("destination $item") { navController.currentDestination?.id == item }
    }

    /** Taps a drawer item that starts an activity, and starts the activity it asked for. */
    fun <T : Activity> HomeActivity.drawerStarts(item: Int, type: Class<T>): T {
        findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
        val intent: Intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    val HomeActivity.page get() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_home) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun clipboard(): String =
        app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
}
