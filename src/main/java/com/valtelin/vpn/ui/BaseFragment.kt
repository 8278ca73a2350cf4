/*
 * Base fragment that reports events to its host activity through CallbackListener and owns a
 * progress dialog that is shown once in the child fragment manager. The listener is set in
 * onAttach and cleared in onDetach, so callback() does nothing while detached.
 */
package com.valtelin.vpn.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valtelin.vpn.lib.widget.XlntPercentageProgressDialog

open class BaseFragment: Fragment() {
    interface CallbackListener {
        fun onCallback(event: Int, params: Bundle)
    }

    companion object {
        /**
         * Event codes passed as the event argument of onCallback.
         */
        const val SELECT_ROUTE = 1
        const val ROUTE_SELECTED = 2
        const val SWITCH_XLNT = 3
        const val SHOW_SERVER_MESSAGE = 4
    }

    private var callbacks: CallbackListener? = null
    val progressDialog: XlntPercentageProgressDialog = XlntPercentageProgressDialog()

    fun callback(event: Int, params: Bundle = Bundle.EMPTY) {
        callbacks?.onCallback(event, params)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement CallbackListener, or this cast throws ClassCastException
        // on attach.
        callbacks = context as CallbackListener
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    fun showProgress(content: String = "") {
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
}
