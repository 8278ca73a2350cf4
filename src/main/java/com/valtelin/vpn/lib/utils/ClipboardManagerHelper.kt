package com.valtelin.vpn.lib.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.utils.ext.resString

object ClipboardManagerHelper {

    /**
     * Puts text on the system clipboard and tells the user it was copied.
     */
    fun copyToClipboard(text: String) {
        val clipboard = AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        ToastHelper.showToast(resString(R.string.toast_copy_to_clipboard))
    }
}
