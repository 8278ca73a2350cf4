/*
 * Shows a centered dialog whose body is a WebView filled from a string, with a title and one or
 * two buttons. Callers set the title, content, button texts, negative-button visibility and
 * listeners through the setters, then call showDialog. onCreateDialog reads those fields when it
 * builds the dialog, so setters called after that do not change the shown view. Each button runs
 * its listener and then dismisses the dialog. Cancel and dismiss events are passed to the caller's
 * listeners after the base class handles them, and onDestroyView tears down the WebView.
 */
package com.valtelin.vpn.lib.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.databinding.FragmentWebviewMiddleDialogBinding
import com.valtelin.vpn.lib.utils.ext.WebViewExt

class WebViewMiddleDialogFragment : DialogFragment() {
    /**
     * Set in onCreateDialog. onDestroyView reads it later to reach the WebView.
     */
    private lateinit var binding: FragmentWebviewMiddleDialogBinding
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var negativeListener: View.OnClickListener? = null
    /**
     * Defaults to true, so the negative button shows unless a caller turns it off.
     */
    private var negativeBtnVisibility: Boolean = true
    /**
     * An empty string here, or in positiveButtonText, means the layout's own button label is kept.
     */
    private var negativeButtonText: String = ""
    private var positiveButtonText: String = ""
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var content: String = ""
    private var title: String = ""
    private var positiveListener: View.OnClickListener? = null


    private fun initWebView(wv: WebView, content: String) {
        // The content goes to WebViewExt.loadStringData before the client is installed.
        WebViewExt.loadStringData(wv, content)

        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app. The onPageFinished override does nothing.
        wv.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {}
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentWebviewMiddleDialogBinding.inflate(layoutInflater)
        binding.dlgTitle.text = title
        initWebView(binding.wvDlgContent, content)
        if (!TextUtils.isEmpty(positiveButtonText)) {
            binding.tvOk.text = positiveButtonText
        }

        if (!TextUtils.isEmpty(negativeButtonText)) {
            binding.tvCancel.text = negativeButtonText
        }

        // GONE removes the button from layout, not just from sight, so the positive button can
        // take its space.
        binding.tvCancel.visibility = if (negativeBtnVisibility) View.VISIBLE else View.GONE

        // The caller's listener runs before dismiss(), so it still sees the dialog attached. A
        // null listener only dismisses.
        binding.tvCancel.setOnClickListener {
            negativeListener?.onClick(it)
            dismiss()
        }
        binding.tvOk.setOnClickListener {
            positiveListener?.onClick(it)
            dismiss()
        }
        // With no attached activity, this falls back to the base class's dialog, which is not
        // given binding.root as its view. The AlertDialog builder is marked not cancelable.
        return activity?.let {
            AlertDialog.Builder(it).apply {
                setCancelable(false)
            }.setView(binding.root).create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates the dialog before onCreateView runs, so the window exists here.
        // Zero decor padding lets the rounded background shape fill the window edge to edge.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.drawable.shape_rectangle_r24_white)
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            params.gravity = Gravity.CENTER
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.attributes.windowAnimations = R.style.popup_animation
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stopping and destroying the WebView frees its resources when the view goes away. Nothing
        // may use wvDlgContent after this.
        binding.wvDlgContent.apply {
            stopLoading()
            destroy()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setNegativeBtnVisibility(visibility: Boolean) {
        this.negativeBtnVisibility = visibility
    }

    fun setNegativeButtonText(text: String) {
        this.negativeButtonText = text
    }

    fun setNegativeListener(negativeListener: View.OnClickListener?) {
        this.negativeListener = negativeListener
    }

    fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?) {
        onCancelListener = cancelListener
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        onDismissListener = dismissListener
    }

    fun setPositiveButtonText(text: String) {
        this.positiveButtonText = text
    }

    fun setPositiveListener(positiveListener: View.OnClickListener?) {
        this.positiveListener = positiveListener
    }

    fun setTitle(text: String) {
        this.title = text
    }

    /**
     * Returns true only when the manager is non-null and no fragment is registered under TAG. A
     * second call while one is shown returns false and shows nothing.
     */
    fun showDialog(supportManager: FragmentManager?): Boolean {
        supportManager?.run {
            if (findFragmentByTag(TAG) == null) {
                show(supportManager, TAG)
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * The single tag that showDialog uses both to register this dialog and to detect a
         * duplicate.
         */
        val TAG = "WebViewMiddleDialogFragment"
    }
}
