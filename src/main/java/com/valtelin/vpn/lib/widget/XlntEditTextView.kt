/*
 * The concrete XlntBaseEditTextView: it inflates xlnt_text_input_view into itself, finds the
 * EditText and the clear button, then applies the XML attributes. The clear button is visible only
 * while the field has text, and tapping it empties the field. Both constructors run init() before
 * initialize(), because initialize writes to the EditText that init finds.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class XlntEditTextView: XlntBaseEditTextView {
    private lateinit var xlntEdt: EditText
    private lateinit var xlntBtn: View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // This order is required: initialize reads edt, which points at xlntEdt and is only
        // assigned in init().
        init()
        initialize(context,attrs)
    }
    constructor(context: Context) : super(context, null) {
        init()
        initialize(context, null)
    }

    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.xlnt_text_input_view,
            this,
            true
        )
        // The !! throws if the inflated layout lacks either id.
        xlntEdt = findViewById(R.id.edt_edit_text)!!
        xlntBtn = findViewById(R.id.v_show_btn)!!
        xlntEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This fires on every change, including setText and clear(), so the button tracks
            // whether text exists. Before the first change, the button keeps its layout
            // visibility.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                xlntBtn.setVisibilityVisibleOrGone(!text.isNullOrEmpty())
            }

        })
        xlntBtn.setOnClickListener {
            // Clearing triggers onTextChanged with empty text, which hides the button.
            xlntEdt.text.clear()
        }
    }

    /**
     * The getter returns the EditText's live Editable, and the setter replaces its text.
     */
    override var content: CharSequence
        get() = xlntEdt.text
        set(text) {
        xlntEdt.setText(text)
    }
    /**
     * The empty setters ignore assignments, so edt and btn always return the inflated views.
     */
    override var edt: EditText
        get() = xlntEdt
        set(value) {}
    override var btn: View
        get() = xlntBtn
        set(value) {}
}
