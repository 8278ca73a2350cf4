/*
 * Acts as the WebView client for this package's web screen. Links starting with mailto are handed
 * to an email app instead of being loaded. Requests whose host contains the service host name are
 * fetched through an HTTP client bound to the IP of the saved selected route. Every other
 * navigation and request falls through to the WebView's normal loading.
 */
package com.valtelin.vpn.ui.privacy

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.utils.IntentUtils
import com.valtelin.vpn.lib.utils.ext.isTrue
import com.valtelin.vpn.lib.widget.InternalNetworkHandler
import com.valtelin.vpn.util.MmkvManager

class UrlInterceptClient(private val webView: WebView) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    /**
     * Returning true consumes the mailto navigation so the WebView never tries to load it. The
     * ACTION_SENDTO intent carries the original mailto URI as its data.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let {
            if (it.startsWith("mailto:")) {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = request.url
                }
                IntentUtils.safeStartActivity(webView.context, intent)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Any exception from the route lookup or the proxied fetch is printed and swallowed. Returning
     * null then lets the WebView load the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        kotlin.runCatching {
            val url = request?.url?.host
            val isShouldProxy = url?.contains("service-host.example")
            if (isShouldProxy.isTrue() && request != null) {
                // Requests to the service host go through the selected route's client
                val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
                // When no route is stored under the selected key, the request is not proxied and
                // loads normally.
                if (route != null) {
                    val client = HttpUtil.getXlntClient(route.ip)
                    return InternalNetworkHandler.invoke(request, client)
                }
            }

        }.onFailure {
            it.printStackTrace()
        }
        return null
    }
}
