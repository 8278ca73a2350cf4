/*
 * Compound settings row that inflates its own layout and configures a title, an optional icon, a
 * sub-page arrow and an unread dot from XML attributes. The constructor reads the styled
 * attributes once, and setTitle and setDotVisible change the same bound views afterwards.
 */
package com.valtelin.vpn.ui.settings

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtelin.vpn.databinding.WidgetCustomSettingItemBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class CustomSettingItem : FrameLayout {
    /**
     * Inflated and attached to this layout on first access, not at construction; with null attrs
     * the layout is only inflated once a setter is called.
     */
    private val binding by lazy {
        WidgetCustomSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        XLog.d("CustomSettingItem", "initialize context: $context attrs: $attrs")
        if (attrs == null)
            return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_settings_item)
        typedArray.getString(R.styleable.custom_settings_item_title)?.run {
            binding.title.text = this
        }
        // A drawable value takes priority; only when none resolves is the attribute read as a
        // color, and the transparent default means no color was set, so the icon keeps its layout
        // state.
        typedArray.getDrawable(R.styleable.custom_settings_item_custom_icon)?.run {
            binding.icon.background = this
            binding.icon.setVisibilityVisible()
        } ?: typedArray.getColor(
            R.styleable.custom_settings_item_custom_icon,
            Color.TRANSPARENT
        )
            .takeIf { Color.TRANSPARENT != it }?.run {
                binding.icon.background = ColorDrawable(this)
                binding.icon.setVisibilityVisible()
            }

        // Defaults to true, so the arrow shows unless the XML sets hasSubPage to false.
        typedArray.getBoolean(R.styleable.custom_settings_item_hasSubPage, true).run {
            binding.arrow.setVisibilityVisibleOrGone(this)
        }

        // Defaults to false, so the dot stays hidden unless requested here or through
        // setDotVisible.
        typedArray.getBoolean(R.styleable.custom_settings_item_hasUnreadDot, false).run {
            binding.dot.setVisibilityVisibleOrGone(this)
        }
        // Every attribute read above must happen before this call, because the typed array cannot
        // be used once recycled.
        typedArray.recycle()
    }

    fun setDotVisible(visible: Boolean) {
        binding.dot.setVisibilityVisibleOrGone(visible)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
