/*
 * Builds a dialog pinned to the bottom of the screen. Its title, icon, message, button labels and
 * optional agreement checkbox come from string resource ids and a DialogType held in fields.
 * Callers set these through the setters and then call showDialog. onCreateDialog reads the fields,
 * inflates the binding and wires the buttons, then onCreateView stretches the window to full width
 * at the bottom. onSaveInstanceState writes the ids, the string and the type ordinal to the
 * bundle, and onCreateDialog restores them. The listeners, gravity, cancelable flag and
 * negative-button visibility are not saved, so after recreation they fall back to their defaults.
 */
package com.valtelin.vpn.lib.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.databinding.FragmentBottomDialogBinding
import com.valtelin.vpn.lib.utils.ext.isContainsWithPunctuation
import com.valtelin.vpn.lib.utils.ext.isEndWithPunctuation
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.utils.ext.startShakeAnimation
import com.valtelin.vpn.lib.widget.XlntDialogConstants.DialogType
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as setDebounceClickListener

class BottomDialogFragment : DialogFragment() {
    /**
     * Zero means no explicit title, so the title comes from getTitleByType for the current
     * dialogType.
     */
    @StringRes
    private var title = 0

    /**
     * A value above zero wins over contentStr when the content is shown.
     */
    @StringRes
    private var contentResId = 0
    private var contentStr = ""
    /**
     * Zero or below lets onCreateDialog pick gravity from the text. Because Gravity.NO_GRAVITY is
     * zero, it cannot be forced through setTextGravity.
     */
    private var textGravity = -1
    /**
     * Applied to both setCancelable and setCanceledOnTouchOutside. Since the back key is consumed,
     * true in practice only allows cancelling by touching outside.
     */
    private var cancelable = true

    @StringRes
    private var positiveDes = R.string.btn_positive

    @StringRes
    private var negativeDes = R.string.btn_cancel

    /**
     * Zero hides the checkbox. Above zero shows it with this label and makes the positive button
     * require it to be checked.
     */
    @StringRes
    private var checkboxDes = 0

    private var dialogType = DialogType.Warning
    private var negativeBtnVisibility = true

    /**
     * Held only in memory, so after the fragment is recreated from saved state both listeners are
     * null and the buttons only dismiss.
     */
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null


    /**
     * Tips and Error share the tip title. Other types yield an empty string, and onCreateDialog
     * hides the title for those types anyway.
     */
    private fun getTitleByType(type: DialogType): String =
        when (type) {
            DialogType.Tips, DialogType.Error -> resString(R.string.dlg_title_tip)
            DialogType.Warning -> resString(R.string.dlg_title_warning)
            else -> ""
        }

    @SuppressLint("ResourceType")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = FragmentBottomDialogBinding.inflate(layoutInflater)
        // Only saved ids above zero and a type other than -1 overwrite the fields; anything else
        // keeps its field default. contentStr is always taken, defaulting to empty.
        savedInstanceState?.let { bundle ->
            val titleResId = bundle.getInt(KEY_TITLE, -1)
            val contentResId = bundle.getInt(KEY_CONTENT_RES_ID, -1)
            val contentStr = bundle.getString(KEY_CONTENT_STR, "")
            val dialogType = bundle.getInt(KEY_DIALOG_TYPE, -1)
            val positiveDesResId = bundle.getInt(KEY_POSITIVE_DES, -1)
            val negativeDesResId = bundle.getInt(KEY_NEGATIVE_DES, -1)
            val checkboxDesResId = bundle.getInt(KEY_CHECKBOX_DES, -1)

            if (titleResId > 0) setTitle(titleResId)
            if (contentResId > 0) this.contentResId = contentResId
            this.contentStr = contentStr
            // The type was saved as its ordinal, so reordering the DialogType constants would
            // restore a different type. For example, ordinal 2 maps to whichever constant is
            // third.
            if (dialogType != -1) this.dialogType = DialogType.values()[dialogType]
            if (positiveDesResId > 0) this.positiveDes = positiveDesResId
            if (negativeDesResId > 0) this.negativeDes = negativeDesResId
            if (checkboxDesResId > 0) this.checkboxDes = checkboxDesResId
        }
        // Any type other than Tips, Warning and Error hides both the title and the icon.
        when (dialogType) {
            DialogType.Tips -> binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_tip)
            DialogType.Warning -> binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_warning)
            DialogType.Error -> binding.dlgIcon.setBackgroundResource(R.drawable.dialog_icon_error)
            else -> {
                binding.dlgTitle.setVisibilityGone()
                binding.dlgIcon.setVisibilityGone()
            }
        }


        binding.dlgTitle.text =
            if (title == 0) getTitleByType(dialogType)
            else resString(title)
        val dialogContent = binding.dlgContent
        // The content set last shows: setContent(String) clears the resource id.
        val dialogContentStr =
            if (contentResId > 0) resString(contentResId)
            else contentStr
        dialogContent.text = dialogContentStr
        var gravity = textGravity
        // For example, the default -1 and Gravity.NO_GRAVITY (0) both choose automatically. Text
        // that passes both punctuation checks is start-aligned and vertically centred; anything
        // else is centred.
        if (gravity <= 0) {
            gravity =
                if (
                    dialogContent.text.toString().isEndWithPunctuation()
                    && dialogContent.text.toString().isContainsWithPunctuation()
                ) {
                    Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    Gravity.CENTER
                }
        }
        dialogContent.gravity = gravity
        // Lets content taller than the view scroll inside it.
        dialogContent.movementMethod = object : ScrollingMovementMethod() {}

        val negativeButton = binding.tvCancel
        negativeButton.setVisibilityVisibleOrGone(negativeBtnVisibility)
        if (negativeDes > 0) {
            negativeButton.text = resString(negativeDes)
        }
        // A plain click listener that always dismisses after calling the listener, even when the
        // listener is null.
        negativeButton.setOnClickListener {
            negativeListener?.onClick(it)
            dismissAllowingStateLoss()
        }

        val positiveButton = binding.tvOk
        if (positiveDes > 0) {
            positiveButton.text = resString(positiveDes)
        }
        // Debounced, unlike the negative button. When a checkbox label is set and the box is
        // unchecked, it shakes the checkbox and returns without calling the listener or
        // dismissing.
        positiveButton.setDebounceClickListener {
            if (checkboxDes > 0) {
                if (!binding.cbAgreeContent.isChecked) {
                    binding.cbAgreeContent.startShakeAnimation()
                    return@setDebounceClickListener
                }
            }
            positiveListener?.onClick(it)
            // dismissAllowingStateLoss lets the dismissal go through even if the click lands after
            // state has been saved.
            dismissAllowingStateLoss()
        }

        val agree = binding.cbAgreeContent
        agree.setVisibilityVisibleOrGone(checkboxDes > 0)
        if (checkboxDes > 0) {
            agree.text = resString(checkboxDes)
        }
        // With an activity attached, a plain Dialog hosts the inflated layout. Without one, the
        // fallback super dialog does not receive this binding.
        activity?.run {
            return Dialog(this).apply {
                setContentView(binding.root)
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
                // the back key is swallowed
                setOnKeyListener { _, keyCode, _ ->
                    keyCode == KeyEvent.KEYCODE_BACK
                }
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By this point DialogFragment has already created the dialog, so its window exists.
        // Padding is cleared so the rounded background spans edge to edge, and the attributes are
        // assigned back so the bottom gravity and full width take effect.
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.drawable.shape_rectangle_top_r40_white)
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = this
            }
        }
        // No layout id was passed to the constructor, so the default returns no view and the
        // dialog keeps the content set in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt(KEY_TITLE, title)
            putInt(KEY_CONTENT_RES_ID, contentResId)
            putString(KEY_CONTENT_STR, contentStr)
            putInt(KEY_DIALOG_TYPE, dialogType.ordinal)
            putInt(KEY_POSITIVE_DES, positiveDes)
            putInt(KEY_NEGATIVE_DES, negativeDes)
            putInt(KEY_CHECKBOX_DES, checkboxDes)
        }
    }


    /**
     * All instances share TAG, so while any fragment with that tag is in the manager a new one is
     * not shown and false is returned.
     */
    fun showDialog(supportManager: FragmentManager): Boolean {
        if (supportManager.findFragmentByTag(TAG) == null) {
            show(supportManager, TAG)
            return true
        }
        return false
    }

    /**
     * Like the other setters, this only takes effect if called before onCreateDialog builds the
     * views.
     */
    fun setTextGravity(gravity: Int) {
        textGravity = gravity
    }

    fun setTitle(title: Int) {
        this.title = title
    }

    /**
     * Does not clear contentStr, but any id above zero takes precedence in onCreateDialog.
     */
    fun setContent(contentResId: Int) {
        this.contentResId = contentResId
    }

    fun setContent(content: String) {
        this.contentStr = content
        this.contentResId = 0
    }

    fun setDialogType(type: DialogType) {
        this.dialogType = type
    }

    fun setPositiveDes(des: Int) {
        this.positiveDes = des
    }

    fun setNegativeDes(des: Int) {
        this.negativeDes = des
    }

    fun setCheckboxDes(des: Int) {
        this.checkboxDes = des
    }

    fun setNegativeBtnVisibility(visibility: Boolean) {
        this.negativeBtnVisibility = visibility
    }

    fun setCanCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun setPositiveListener(positiveListener: View.OnClickListener?) {
        this.positiveListener = positiveListener
    }

    fun setNegativeListener(negativeListener: View.OnClickListener?) {
        this.negativeListener = negativeListener
    }

    companion object {
        const val TAG = "BottomDialogFragment"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_CONTENT_RES_ID = "KEY_CONTENT_RES_ID"
        private const val KEY_CONTENT_STR = "KEY_CONTENT_STR"
        private const val KEY_DIALOG_TYPE = "KEY_DIALOG_TYPE"
        private const val KEY_POSITIVE_DES = "KEY_POSITIVE_DES"
        private const val KEY_NEGATIVE_DES = "KEY_NEGATIVE_DES"
        private const val KEY_CHECKBOX_DES = "KEY_CHECKBOX_DES"
    }

}
