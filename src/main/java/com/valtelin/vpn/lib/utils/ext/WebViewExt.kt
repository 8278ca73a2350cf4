/*
 * Loads a string into a WebView through loadData, defaulting to text/html and UTF-8.
 */
package com.valtelin.vpn.lib.utils.ext

import android.webkit.WebView

object WebViewExt {
	fun loadStringData(webView: WebView,data:String){
		webView.loadStringData(data)
	}

	fun WebView.loadStringData(data:String,miniType:String = "text/html",encoding:String = "UTF-8"){
		loadData(data,miniType,encoding)
	}
}
