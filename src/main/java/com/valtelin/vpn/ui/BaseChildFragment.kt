/*
 * Base fragment that owns one percentage progress dialog and passes error and prompt display to
 * shared helpers. The dialog is shown in the child fragment manager, tagged with the subclass's
 * simple name. Calls to showProgress add it once and then only update its text.
 */
package com.valtelin.vpn.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.widget.XlntPercentageProgressDialog
import com.valtelin.vpn.ui.sign.SignInputValidator

open class BaseChildFragment: Fragment() {
    val progressDialog: XlntPercentageProgressDialog = XlntPercentageProgressDialog()

    fun showProgress(content: String = "") {
        // Skips showing again while the dialog is already added, so repeated calls only change the
        // content.
        if (!progressDialog.isAdded) {
            val manager = getChildFragmentManager()
            val tag: String = javaClass.simpleName
            progressDialog.showDialog(manager, tag)
        }

        if (content.isNotEmpty()) {
            progressDialog.updateContent(content)
        }
    }

    fun dismissProgress() {
        progressDialog.dismiss()
    }

    fun showErrorPrompt(fragmentManager: FragmentManager, code: Int, msg: String) {
        ErrorCodeHelper.showErrorPrompt(fragmentManager, code, msg)
    }

    fun showErrorToast(response: HttpResponse) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let { SignInputValidator.showErrorPrompt(it.supportFragmentManager, response.code, response.msg) }
    }

    fun showPromptByContent(fragmentManager: FragmentManager, content: String) {
        ErrorCodeHelper.showPromptByContent(fragmentManager, content)
    }
}
