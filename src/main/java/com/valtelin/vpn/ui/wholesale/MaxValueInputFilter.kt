/*
 * Input filter that admits an edit only when the resulting text is all digits and at most
 * maxValue; otherwise it returns the replaced span, which leaves the field unchanged.
 */
package com.valtelin.vpn.ui.wholesale

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import kotlin.text.Regex

class MaxValueInputFilter(private val maxValue: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sourceText = source.toString()
        val destText = dest.toString()

        if (TextUtils.isEmpty(sourceText)) return ""

        val preText = StringBuilder(destText).replace(dstart, dend, sourceText.substring(start, end))
            .toString()
        return if (!preText.matches(Regex("([0-9])*"))) {
            dest.subSequence(dstart, dend)
        } else {
            // Parsed as Double so that very long digit strings can still be compared instead of
            // overflowing Int.
            val num = preText.toDouble()
            // Example with maxValue 100: dest "12" plus a typed "5" gives 125, which is rejected;
            // dest "9" plus "5" gives 95, which is accepted.
            if (num > maxValue) dest.subSequence(dstart, dend) else source
        }
    }
}
