/*
 * Checks the in-app web page screen and the path that serves its pages through the app's HTTP
 * client, both against StubServer. request builds a minimal main-frame GET WebResourceRequest. The
 * first test hands it to the fragment's WebViewClient, the second to InternalNetworkHandler.
 */
package com.valtelin.vpn.ui.privacy

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.valtelin.vpn.AccountFlow.home
import com.valtelin.vpn.AccountFlow.signedIn
import com.valtelin.vpn.AccountFlow.waitFor
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.widget.InternalNetworkHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * StubServer's download page, over HTTPS on localhost.
     */
    private val page = "https://localhost:${StubServer.PORT}/download"

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        // Main frame with a gesture, as for a link the user tapped in the page.
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf("Accept" to "text/html")
    }

    @Test
    fun aWebPageOpensWithItsTitleAndUrlAndMailLinksGoToAMailApp() {
        signedIn()
        val home = home()
        // The arguments carry the title resource and the URL; the wait then checks that the action
        // bar shows that title.
        home.navController.navigate(R.id.nav_privacy_fragment, WebViewFragment.createArguments(R.string.menu_privacy, page))
        waitFor("the page") { home.supportActionBar?.title == home.getString(R.string.menu_privacy) }
        val web = home.findViewById<WebView>(R.id.wv_privacy_content)!!
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // A mailto link is consumed (true) and becomes an ACTION_SENDTO intent with the same URI,
        // not a page load.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:support@example.com")))
        val mail = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:support@example.com"), mail.data)
        // Other hosts than the service host load as usual.
        assertNull(client.shouldInterceptRequest(web, request(page)))
    }

    @Test
    fun aRequestFetchedThroughTheRoutesClientBecomesTheWebViewsResponse() {
        StubServer.start()
        val response = InternalNetworkHandler(request(page), HttpUtil.getXlntClient("127.0.0.1"))!!
        assertEquals(200, response.statusCode)
        assertEquals("text/html", response.mimeType)
        assertTrue(response.data.reader().readText().contains("stand-in"))
    }
}
