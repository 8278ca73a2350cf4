/*
 * Inflates a custom setting item's binding layout and attaches it directly into that item, acting
 * as a no-argument binding supplier.
 */
package com.valtelin.vpn.ui.settings

import android.content.Context
import android.view.LayoutInflater
import com.valtelin.vpn.databinding.WidgetCustomSettingItemBinding

class CustomSettingItemBindingFactory(private val settingItem: CustomSettingItem) : () -> WidgetCustomSettingItemBinding {
    override fun invoke(): WidgetCustomSettingItemBinding {
        val inflater = settingItem.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing the item as parent with attachToParent true adds the inflated views to the item
        // itself.
        return WidgetCustomSettingItemBinding.inflate(inflater, settingItem, true)
    }
}
