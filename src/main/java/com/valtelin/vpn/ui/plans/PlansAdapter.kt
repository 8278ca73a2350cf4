/*
 * Shows a fixed list of plans as selectable rows, keeping exactly one row highlighted through
 * selectPosition. Tapping a row stores its position, passes it to itemClickListener, then rebinds
 * every row so the highlight moves. Plans marked isLocal have their current and per-day prices
 * formatted with displayPrice and then passed through replaceDigitsWithAsterisk, while other plans
 * show the spannable current price.
 */
package com.valtelin.vpn.ui.plans

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.ItemRecyclerPlanV2Binding
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.displayPrice
import com.valtelin.vpn.lib.httpclient.dto.displayPriceSpannable
import com.valtelin.vpn.lib.utils.ext.replaceDigitsWithAsterisk
import com.valtelin.vpn.lib.utils.ext.resString

@SuppressLint("NotifyDataSetChanged")
class PlansAdapter(private val data: List<PlansData.PlanBean>, private val itemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<PlansAdapter.PlanViewHolder>() {

    /**
     * Defaults to 0, so the first plan is highlighted before any tap; code that changes it from
     * outside must also notify the adapter before the highlight moves.
     */
    var selectPosition: Int = 0

    inner class PlanViewHolder(val itemPlanBinding: ItemRecyclerPlanV2Binding) :
        RecyclerView.ViewHolder(itemPlanBinding.root)

    fun getItem(position: Int): PlansData.PlanBean {
        return data[position]
    }

    override fun getItemCount(): Int = data.size

    private fun setItemEnable(holder: PlanViewHolder, isEnable: Boolean) {
        holder.itemPlanBinding.planItemBg.isEnabled = isEnable
        holder.itemPlanBinding.currentPrice.isEnabled = isEnable
        holder.itemPlanBinding.perDay.isEnabled = isEnable
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        // If the position is out of range, binding stops early and the row keeps whatever it
        // showed before.
        val item = data.getOrNull(position) ?: return
        val isSelected = selectPosition == position
        holder.itemPlanBinding.tvTitle.text = item.name
        holder.itemPlanBinding.currentPrice.text =
            if (item.isLocal) displayPrice(item, item.currentPrice).replaceDigitsWithAsterisk() else displayPriceSpannable(item, item.currentPrice)
        holder.itemPlanBinding.originalPrice.text = displayPrice(item, item.originalPrice)
        // Assigning the flag replaces any other paint flags on the view instead of adding
        // strike-through to them.
        holder.itemPlanBinding.originalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // Gives, for example, "<price>/<day string>", with the digits of the whole string masked
        // for local plans.
        holder.itemPlanBinding.perDay.text = if (item.isLocal) (displayPrice(item, item.pricePerDay) + "/" + R.string.day.resString()).replaceDigitsWithAsterisk() else displayPrice(
            item,
            item.pricePerDay
        ) + "/" + R.string.day.resString()

        holder.itemPlanBinding.planItemBg.isSelected = isSelected
        holder.itemPlanBinding.planItemBg.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct if rows move after binding.
            selectPosition = holder.absoluteAdapterPosition
            itemClickListener(holder.absoluteAdapterPosition)
            // A full refresh rebinds every row, which clears the old row's isSelected state and
            // sets it on the new one.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val itemPlanBinding =
            ItemRecyclerPlanV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(itemPlanBinding)
    }

}
