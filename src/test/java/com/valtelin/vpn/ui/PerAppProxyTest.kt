/*
 * Opens PerAppProxyActivity over two installed apps, one requesting INTERNET and one requesting
 * nothing. The first test checks which apps are listed, the settings its toggles write to the
 * SETTING MMKV store, and that reopening the screen restores them. The second test opens it with
 * the connected extra set and expects the controls disabled. rows waits until every adapter item
 * has a view before it reads the CheckBoxes.
 */
package com.valtelin.vpn.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.AccountFlow.app
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.R
import com.valtelin.vpn.ui.sign.SignFlow.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PerAppProxyTest {

    /**
     * Installs a package with a fixed label and the given requested permissions.
     */
    private fun install(pkg: String, label: String, vararg permissions: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
    }

    private fun open(connected: Boolean): PerAppProxyActivity {
        install("org.example.browser", "Browser", Manifest.permission.INTERNET)
        install("org.example.clock", "Clock")
        // Whether a connection is up is passed in the XLNT_IS_CONNECT extra.
        val intent = Intent(app, PerAppProxyActivity::class.java).putExtra("XLNT_IS_CONNECT", connected)
        return Robolectric.buildActivity(PerAppProxyActivity::class.java, intent).setup().get()
    }

    private fun PerAppProxyActivity.rows(): List<CheckBox> {
        val list = findViewById<RecyclerView>(R.id.recycler_view)!!
        // Rows are read only once every adapter item is attached as a child, so no row is missed.
        waitFor("the app list") { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        // Each row view is itself a CheckBox; any other view type fails the cast.
        return (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
    }

    @Test
    fun perAppProxyIsEnabledForTheChosenNetworkAppsAsTheVpnServiceReadsIt() {
        val proxy = open(connected = false)
        val rows = proxy.rows()
        // Sorted because row order is not asserted here; the clock app, which requests no
        // permission, is not listed.
        assertEquals(listOf("Browser", "Valtelin VPN"), rows.map { it.text.toString() }.sorted())
        // The order is enable, then bypass mode, then the app, each written to the settings
        // checked below.
        proxy.click(R.id.tb_enable_proxy)
        proxy.click(R.id.rb_bypass_apps)
        rows.first { it.text == "Browser" }.performClick()
        val settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        assertTrue(settings.decodeBool("pref_per_app_proxy"))
        assertTrue(settings.decodeBool("pref_bypass_apps"))
        assertEquals(setOf("org.example.browser"), settings.decodeStringSet("pref_per_app_proxy_set"))

        // Opened again, the choices are as left, the chosen app first.
        val again = Robolectric.buildActivity(PerAppProxyActivity::class.java).setup().get()
        val first = again.rows().first()
        assertTrue(first.text == "Browser" && first.isChecked)
        assertTrue(again.findViewById<CompoundButton>(R.id.rb_bypass_apps)!!.isChecked)
    }

    @Test
    fun whileConnectedTheChoicesAreLocked() {
        val proxy = open(connected = true)
        // A missing toggle counts as enabled, so it fails the check.
        assertFalse(proxy.findViewById<CompoundButton>(R.id.tb_enable_proxy)?.isEnabled ?: true)
        assertFalse(proxy.rows().any { it.isEnabled })
    }
}
