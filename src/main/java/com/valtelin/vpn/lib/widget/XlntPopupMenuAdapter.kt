/*
 * Backs a popup menu list: each string becomes one row, its text set in tv_name, and each item's
 * id equals its position.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valtelin.vpn.lib.utils.R

class XlntPopupMenuAdapter(private val context: Context, private val items: List<String>) :
    BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated with no parent on every call. convertView is never reused, so each
        // scroll inflates again.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.custom_popup_menu_item, null)
        val textView: TextView = view.findViewById(R.id.tv_name)!!
        textView.text = items[position]
        return view
    }
}
