/*
 * Base class for fixed-layout dialogs that cannot be cancelled: a subclass supplies a layout
 * resource and an updateContent implementation. onCreateDialog builds a plain Dialog from the
 * layout, blocks the back key, and sizes the window. It also stores the dialog so isShowing can
 * report on it. updateDelayDismiss shows a message, then dismisses on the main thread after a
 * delay and runs an optional callback.
 */
package com.valtelin.vpn.lib.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.thread.ThreadUtils
import com.valtelin.vpn.lib.utils.ext.isNull

abstract class XlntBaseDialogFragment: DialogFragment() {
    /**
     * Assigned at the end of onCreateDialog. Until then, isShowing returns false.
     */
    private var dialog:Dialog?=null

    /**
     * An IllegalStateException from dismissing is logged instead of crashing. This matters when a
     * delayed dismiss fires after the fragment's state is no longer valid.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (exception: IllegalStateException) {
            XLog.e(TAG,"Dismiss exception: $exception")
        }
    }

    abstract val layout:Int

    fun initWindow(window: Window) {
        // 60% of the screen width. For example, 1080 px gives (1080 × 0.6).toInt() = 648 px.
        val dmWidth = (resources.displayMetrics.widthPixels * 0.6).toInt()
        window.setLayout (
            dmWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.attributes = window.attributes?.apply {
            width = dmWidth
            gravity = Gravity.CENTER
        }

        // Set dialog background
        window.setBackgroundDrawable(GradientDrawable().apply {
            setColor(Color.WHITE)
            // The radius is in pixels, so its look depends on screen density.
            cornerRadius = 36f
        })
    }

    fun isShowing():Boolean = dialog?.isShowing ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
        setContentView(layout)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Returning true for KEYCODE_BACK consumes the back press, so the dialog stays open. Every
        // other key returns false and passes through.
        setOnKeyListener{ _, keyCode, _ ->
            when (keyCode) {
                // BACK event
                KeyEvent.KEYCODE_BACK -> {
                    true
                }
                else -> false
            }
        }
        // Set dialog size
        window?.let {
            initWindow(it)
        }
        dialog = this
    }}

    fun showDialog(manager:FragmentManager,tag:String):Boolean {
        // Shows the dialog and returns true when the tag lookup result isNull(). Otherwise it
        // returns false without showing anything.
        return if (manager.findFragmentByTag(tag).isNull()) {
            show(manager, tag)
            true
        } else {
            false
        }
    }

    abstract fun updateContent(content:String)

    /**
     * The content updates right away. After delay ms (2000 by default, for example), dismiss()
     * runs and then block runs. block still runs if dismiss only logged an exception.
     */
    fun updateDelayDismiss(hint:String,delay:Long = 2000L,block:(()->Unit)? = null) {
        updateContent(hint)
        ThreadUtils.postDelayedOnMainThread(delay) {
            dismiss()
            block?.invoke()
        }
    }

    companion object {
        private const val TAG = "XlntBaseDialogFragment"

    }
}
