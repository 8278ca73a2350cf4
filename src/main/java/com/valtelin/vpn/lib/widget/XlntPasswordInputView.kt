/*
 * Password entry widget that inflates a layout holding an EditText and a show/hide button and
 * exposes them to the base class as edt and btn. Each constructor inflates first, then calls
 * initialize and initView, because initView dereferences the lateinit views that only inflateView
 * assigns. Typing controls whether the button is shown, and pressing the button toggles masking.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class XlntPasswordInputView : XlntBaseEditTextView {
    constructor(context: Context) : super(context, null) {
        inflateView()
        initialize(context, null)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView()
        initialize(context, attrs)
        initView()
    }

    /**
     * The setters ignore their argument, so edt and btn always resolve to the inflated views.
     */
    override var edt: EditText
        get() = pwdEdt
        set(_) {}

    override var btn: View
        get() = pwdBtn
        set(_) {}

    override var content: CharSequence
        get() = edt.text
        set(content) {
        edt.setText(content)
    }

    fun setPasswordHint(hintInfo: String) {
        edt.hint = hintInfo
    }

    private fun inflateView() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.xlnt_password_input_view,
            this,
            true
        )
        // The non-null assertions throw at construction if the layout lacks either id.
        pwdEdt = findViewById(R.id.pwd_edit_text)!!
        pwdBtn = findViewById(R.id.pwd_show_btn)!!
    }

    private fun initView() {
        pwdBtn.setOnClickListener { togglePasswordVisibility() }
        pwdEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button stays hidden while the field is empty and appears after the first
                // character.
                pwdBtn.setVisibilityVisibleOrGone(!s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Selected means revealed: selected picks HideReturnsTransformationMethod, showing plain text.
     * The icon is chosen from the resulting method, so masked text shows the visibility-off
     * drawable. The cursor is then placed after the last character.
     */
    private fun togglePasswordVisibility() {
        pwdBtn.isSelected = !pwdBtn.isSelected
        pwdEdt.transformationMethod =
            if (pwdBtn.isSelected) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
        pwdBtn.setBackgroundResource(
            if (pwdEdt.transformationMethod is PasswordTransformationMethod) R.drawable.ic_pwd_visibility_off
            else R.drawable.ic_pwd_visibility
        )
        pwdEdt.setSelection(pwdEdt.text.length)
    }

    private lateinit var pwdEdt: EditText
    private lateinit var pwdBtn: View
}
