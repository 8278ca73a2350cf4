/*
 * Progress dialog that reuses the percentage dialog's layout but tracks no value; only the hint
 * text changes, through updateContent, once onCreateDialog has bound the views.
 */
package com.valtelin.vpn.lib.widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class XlntProgressDialog : XlntBaseDialogFragment() {
    companion object {
        var TAG = "XlntProgressDialog"
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var tvHint: TextView
    override val layout = R.layout.xlnt_percentage_progress_dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            progressBar = findViewById(R.id.progress_bar)!!
            tvHint = findViewById(R.id.tv_hint)!!
        }
    }

    /**
     * Only delegates to the base implementation and adds no behaviour here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Empty content hides the hint; any other text shows it and replaces what was there.
     */
    override fun updateContent(content: String) {
        tvHint.setVisibilityVisibleOrGone(content.isNotEmpty())
        tvHint.text = content
    }

}
