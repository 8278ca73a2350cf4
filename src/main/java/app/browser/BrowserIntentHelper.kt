/*
 * Builds the intent that opens a URI in a browser. It asks the package manager which activity
 * would handle a plain VIEW intent for the URI, and uses that package to choose between keeping
 * the plain intent and switching to a Custom Tab. It can also report that handling package on its
 * own.
 */
package app.browser

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

internal class BrowserIntentHelper(
    private val application: Application
) {

    fun createBrowserIntent(uri: Uri): Intent {
        var intent = Intent(Intent.ACTION_VIEW, uri)
        val packageName = application.packageManager.run {
            resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                ?.activityInfo?.packageName
        }
        // Firefox-based browsers get the plain VIEW intent; everything else opens in a Custom Tab
        if (packageName == null || !packageName.startsWith("org.mozilla")) {
            // This branch also runs when nothing resolves the URI (null package). The tab is built
            // with sharing turned off.
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .build()
            // The builder's intent carries no data, so the URI must be set on it before it
            // replaces the VIEW intent.
            customTabsIntent.intent.data = uri
            intent = customTabsIntent.intent
        }
        return intent
    }

    /**
     * Returns null both when no activity matches and when the lookup throws.
     */
    fun resolveBrowserPackage(uri: Uri): String? = try {
        Intent(Intent.ACTION_VIEW, uri).let { intent ->
            application.packageManager.run {
                resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName
            }
        }
    } catch (e: Throwable) {
        null
    }

}
