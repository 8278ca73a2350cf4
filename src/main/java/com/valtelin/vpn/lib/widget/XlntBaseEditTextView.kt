/*
 * Abstract ConstraintLayout wrapper around an EditText plus a button, which subclasses expose
 * through edt, btn and content. setStatus swaps the EditText background between a normal and a
 * warning drawable, both loaded at construction. initialize applies the xlnt_edittext_view
 * attributes (hint, text size, input type, max length, max lines) to edt. Because it writes to
 * edt, a subclass must call it only after its EditText exists.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.resDimension
import com.valtelin.vpn.lib.utils.ext.resDrawable

abstract class XlntBaseEditTextView constructor(
    context: Context, attrs: AttributeSet?
): ConstraintLayout(context, attrs) {
    /**
     * Both drawables are loaded once per instance, and setStatus reuses them for every switch.
     */
    private val edt_normal_bg: Drawable = resDrawable(com.valtelin.vpn.lib.utils.R.drawable.selector_xlnt_edt_bg)
    private val edt_warrning_bg: Drawable = resDrawable(com.valtelin.vpn.lib.utils.R.drawable.selector_xlnt_edt_red_bg)
    abstract var edt: EditText
    abstract var content: CharSequence
    abstract var btn: View

     fun setStatus(value: XlntEditStatus) {
        when(value) {
            XlntEditStatus.Correct -> edt.background = edt_normal_bg
            XlntEditStatus.Error -> edt.background = edt_warrning_bg
        }
    }

    /**
     * XlntEditTextView calls this right after inflating its layout, because initStyleable needs
     * edt.
     */
    public fun initialize(context: Context,attrs: AttributeSet?) {
        initStyleable(context,attrs)
    }

    private fun initStyleable(context: Context,attrs: AttributeSet?) {
        // With null attrs, nothing is applied and the EditText keeps its layout defaults.
        attrs?.run {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.xlnt_edittext_view
            )
            edt.hint = typedArray.getString(R.styleable.xlnt_edittext_view_edt_hint)
            // getDimension already returns pixels, so COMPLEX_UNIT_PX prevents a second scaling.
            // Without the attribute, default_text_size is used.
            edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                R.styleable.xlnt_edittext_view_edt_text_size,
                resDimension(R.dimen.default_text_size)
            ))
            // The -1 default matches neither case, so an unset attribute leaves inputType as
            // inflated. 0 selects email text and 1 selects numbers.
            when(typedArray.getInt(R.styleable.xlnt_edittext_view_edt_input_type,-1)) {
                0 -> { edt.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
                1 -> { edt.inputType = android.text.InputType.TYPE_CLASS_NUMBER}
            }
            val maxLength = typedArray.getInt(R.styleable.xlnt_edittext_view_edt_text_max_length,0)
            // A positive value replaces all existing filters with a single LengthFilter; for
            // example, 20 caps input at 20 characters. Zero or less leaves the filters alone.
            if (maxLength>0) edt.filters = arrayOf(InputFilter.LengthFilter(maxLength))

            val maxLines = typedArray.getInt(R.styleable.xlnt_edittext_view_edt_text_max_lines,1)
            // The default is 1, and only values above 1 turn off single-line mode. So 1 or less
            // keeps the layout's line setting.
            if (maxLines>1) {
                edt.isSingleLine = false
                edt.maxLines = maxLines
            }
            // Recycled once all values are read; the array is not touched afterwards.
            typedArray.recycle()
        }
    }
}
