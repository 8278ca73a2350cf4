/*
 * Dialog fragment with a progress bar and a label that reads the loading string followed by the
 * percentage. The current value lives in progress, and updateProgress copies it to both views. It
 * runs when the dialog is built, when a view is created and on each setProgress call.
 * updateContent replaces the label with arbitrary text, and the next updateProgress overwrites it.
 */
package com.valtelin.vpn.lib.widget

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class XlntPercentageProgressDialog : XlntBaseDialogFragment() {
    companion object {
        var TAG = "XlntPercentageProgressDialog"
    }

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var progressBar: ProgressBar
    private lateinit var tvHint: TextView
    private var progress = 0
    private fun updateProgress() {
        progressBar.progress = progress
        tvHint.setVisibilityVisible()
        // For example, progress 40 gives the loading string followed by " 40%".
        tvHint.text = "${resString(R.string.loading)} $progress%"
    }

    override val layout = R.layout.xlnt_percentage_progress_dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            progressBar = findViewById(R.id.progress_bar)!!
            tvHint = findViewById(R.id.tv_hint)!!
            // The content comes from onCreateDialog, not a fragment view, so onViewCreated does
            // not run; the initial progress is shown here.
            updateProgress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProgress()
    }

    /**
     * Empty content hides the label instead of showing a blank line.
     */
    override fun updateContent(content: String) {
        tvHint.setVisibilityVisibleOrGone(content.isNotEmpty())
        tvHint.text = content
    }


    /**
     * The views are assigned in onCreateDialog, so this needs the dialog built first. No range
     * check applies, so any Int is shown as given.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        updateProgress()
    }
}
