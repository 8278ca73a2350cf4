package com.valtelin.vpn.util

import android.content.Context
import android.text.Editable
import com.valtelin.vpn.lib.components.log.api.XLog
import java.util.Locale

object Utils {

    private val settingsStorage by lazy(SettingsStorageFactory)

    fun getLocale(): Locale = Locale.getDefault()

    /**
     * The SETTING "pref_vpn_dns" list (comma separated), 1.1.1.1 when unset.
     */
    fun getVpnDnsServers(): List<String> {
        val servers = settingsStorage.decodeString("pref_vpn_dns") ?: "1.1.1.1"
        return servers.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * True for an IPv4 or IPv6 literal; a host name gives false.
     */
    fun isPureIpAddress(value: String): Boolean {
        val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")
        val ipv6 = Regex("^[0-9a-fA-F:.]+$")
        return ipv4.matches(value) || (value.contains(':') && ipv6.matches(value))
    }

    fun parseInt(str: String?, default: Int): Int {
        return str?.trim()?.toIntOrNull() ?: default
    }

    /**
     * The text of an asset file, or "" when it cannot be read.
     */
    fun readTextFromAssets(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            XLog.e("Utils", "read asset $fileName failed", e)
            ""
        }
    }

    fun getEditable(text: String): Editable = Editable.Factory.getInstance().newEditable(text)
}
