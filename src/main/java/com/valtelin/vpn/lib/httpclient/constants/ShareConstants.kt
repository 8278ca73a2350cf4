/*
 * Builds and recognizes share text made of a bracketed prefix, an underscore and URL-encoded
 * content, and sends text through the system share sheet. getShareText writes that form,
 * isXlntShareText tests only the prefix, and getShareContent returns what follows the first
 * underscore.
 */
package com.valtelin.vpn.lib.httpclient.constants

import android.content.Context
import android.content.Intent
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.getUrlEncoder
import com.valtelin.vpn.lib.utils.ext.resString

object ShareConstants {

    const val PATH_APP_DOWNLOAD_URL = "conf/download_url"

    const val DEFAULT_APP_DOWNLOAD_URL =
        "https://files.example/share-download/00000000-0000-0000-0000-000000000000"

    const val DEFAULT_APP_DOWNLOAD_PWD = "YOUR_DOWNLOAD_PASSWORD"


    /**
     * The prefix is read from a string resource when the object first initializes, then wrapped in
     * 【 】 brackets.
     */
    val CONTENT_PREFIX = "【${resString(R.string.clipboard_prefix)}】"
    val SEPARATOR = "_"

    fun getShareText(content: String): String {
        return "${CONTENT_PREFIX}${SEPARATOR}${content.getUrlEncoder()}"
    }

    fun isXlntShareText(text: String): Boolean {
        return text.startsWith(CONTENT_PREFIX)
    }

    fun getShareContent(text: String): String {
        // Returns everything after the first underscore, or an empty string when there is no
        // separator. The result stays URL-encoded, as produced by getShareText.
        return text.split(SEPARATOR, limit = 2).getOrNull(1) ?: ""
    }


    /**
     * Because the intent is wrapped in createChooser, the system shows an app picker each time and
     * does not use a saved default.
     */
    fun sendShareIntent(context: Context, content: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, content)
        sendIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(sendIntent, null))
    }

}
