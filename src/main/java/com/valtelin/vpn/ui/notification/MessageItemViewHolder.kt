/*
 * Keeps a message row's view binding so the adapter can fill that row's views when binding.
 */
package com.valtelin.vpn.ui.notification

import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.databinding.ItemMessageViewHolderBinding

class MessageItemViewHolder(val itemMessageBinding: ItemMessageViewHolderBinding) :
    RecyclerView.ViewHolder(itemMessageBinding.root)
