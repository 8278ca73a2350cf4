package com.valtelin.vpn.ui.wholesale

import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.databinding.ItemInventoryViewHolderBinding

/**
 * Row holder that keeps the inflated inventory item binding so the adapter can set its views
 * directly.
 */
class InventoryItemViewHolder(val itemBinding: ItemInventoryViewHolderBinding) : RecyclerView.ViewHolder(itemBinding.root)
