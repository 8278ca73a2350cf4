/*
 * Shows a text popup with a close button and an arrow, placed at absolute window coordinates
 * against an anchor view. The constructor inflates the binding and builds one PopupWindow sized to
 * two thirds of the screen width. showItOn picks which arrow shows from the value of y, then shows
 * the window. It then posts AlignArrow, which corrects the vertical position once the content has
 * a measured height.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.WindowUtils
import com.valtelin.vpn.lib.utils.databinding.PopupWindowBinding
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible

class FloatingPopupWindow(context: Context) {
    val binding: PopupWindowBinding by lazy {
        PopupWindowBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    /**
     * A focusable popup at two thirds of the screen width, e.g. 720 px on a 1080 px screen.
     * Reading binding here inflates the lazy layout during construction.
     */
    val popupWindow = PopupWindow(binding.root, WindowUtils.screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
        it.setBackgroundDrawable(ColorDrawable(resColor(R.color.transparent)))
        it.animationStyle = R.style.popup_animation
        binding.tvBtnClose.setOnClickListener {
            dismiss()
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Changes made while the popup is showing apply only when it is next shown or updated.
     */
    fun setPopupSize(width: Int, height: Int) {
        popupWindow.width = width
        popupWindow.height = height
    }

    fun setPopupText(text: String) {
        binding.popupText.text = text
    }

    fun showItOn(anchor: View, x: Int = 0, y: Int = 0) {
        val arrowShowOn = binding.popupArrowShowOn
        // y above zero means the popup sits above the point with the arrow at its bottom. Zero or
        // less shows the top arrow and skips the later realignment.
        if (y > 0) {
            arrowShowOn.setVisibilityGone()
            binding.popupArrowShowBlew.setVisibilityVisible()
        } else {
            arrowShowOn.setVisibilityVisible()
            binding.popupArrowShowBlew.setVisibilityGone()
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        // Posted so it runs after layout, when the content view's height is known.
        popupWindow.contentView.post(AlignArrow(y))

    }

    // once laid out, a popup with the arrow below it is moved up so that the arrow ends at posY
    private inner class AlignArrow(private val posY: Int) : Runnable {
        override fun run() {
            if (posY > 0) {
                val view = popupWindow.contentView
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // Keeps the on-screen x and moves the top to posY minus the height. For example,
                // posY 900 and height 240 put the top at 660. The -1 arguments keep the current
                // size.
                popupWindow.update(location[0], posY - view.height, -1, -1)
            }
        }
    }
}
