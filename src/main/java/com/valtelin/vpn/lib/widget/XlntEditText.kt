/*
 * An AppCompatEditText that passes null up when restoring instance state, so saved text and
 * selection are not restored and content comes only from code.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class XlntEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
): AppCompatEditText(context, attrs) {

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(null)
    }
}
