/*
 * Binds WholeInventory items into RecyclerView rows that show plan name, id and a time. Taps are
 * reported by position to the supplied callback.
 */
package com.valtelin.vpn.ui.wholesale

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.ItemInventoryViewHolderBinding
import com.valtelin.vpn.lib.httpclient.dto.WholeInventory
import com.valtelin.vpn.lib.utils.TimeUtils.toMinute
import com.valtelin.vpn.lib.utils.ext.resString

class InventoryAdapter(
    val list: List<WholeInventory>, private val isDelivery: Boolean, private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<InventoryItemViewHolder>() {

    override fun getItemCount(): Int { return list.size }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryItemViewHolder {
        val binding = ItemInventoryViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InventoryItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InventoryItemViewHolder, position: Int) {
        val item = list[position]
        holder.itemBinding.tvTime.text = item.planName
        holder.itemBinding.tvTitle.text = item.id.toString()
        // isDelivery selects the delivery timestamp with the delivery label; otherwise the
        // creation timestamp is used with the purchase label. Both are converted by toMinute.
        holder.itemBinding.tvData.text =
            if (isDelivery) resString(R.string.delivery_time, item.deliveryTs.toMinute())
            else resString(R.string.purchase_time, item.createTs.toMinute())
        // Captures the position at bind time, so if items move without being rebound, the reported
        // index can be stale.
        holder.itemBinding.root.setOnClickListener { itemClickListener(position) }
    }
}
