package com.valtelin.vpn.ui.lines

import android.view.View

/**
 * [View.OnClickListener] that runs [action]; with [kind] 0 the click is handed to [LinesFragment].
 */
class ActionClickListener(@JvmField val action: () -> Any?, @JvmField val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Only kind 0 goes through LinesFragment; any other kind runs action directly.
        when (kind) {
            0 -> LinesFragment.onActionClick(view, action)
            else -> action()
        }
    }

}
