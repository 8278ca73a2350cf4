/*
 * Reads the text of the plans_zh.json asset into html when the ViewModel is built, and throws
 * IOException if that text is null or empty, so no instance is left holding blank content.
 */
package com.valtelin.vpn.ui.privacy

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.valtelin.vpn.util.Utils
import java.io.IOException

class PrivacyViewModel @Throws(IOException::class)
constructor(application: Application) : AndroidViewModel(application) {
    var html: String

    init {
        val htmlContent = Utils.readTextFromAssets(application, "plans_zh.json")
        if (TextUtils.isEmpty(htmlContent)) {
            throw IOException("failed to read plans_zh.json")
        }
        this.html = htmlContent
    }

}
