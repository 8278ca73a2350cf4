/*
 * Binds a list of profile messages into RecyclerView rows. Each row shows the title, the time
 * formatted through TimeUtils, and a dot whose visibility follows whether the message is unread. A
 * tap reports the row's list index to the caller's listener.
 */
package com.valtelin.vpn.ui.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.vpn.databinding.ItemMessageViewHolderBinding
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone

class MessagesAdapter(
    val messages: List<ProfileData.Message>,
    val itemClickListener: (Int) -> Unit,
) : RecyclerView.Adapter<MessageItemViewHolder>() {

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: MessageItemViewHolder, position: Int) {
        val message = messages[position]
        with(holder.itemMessageBinding) {
            val dotView = dot
            dotView.setVisibilityVisibleOrGone(!message.read)
            tvTime.text = with(TimeUtils) { message.time.toDate() }
            tvTitle.text = message.title
            // The lambda captures position from this bind, so the index it reports is the one the
            // row had when last bound; each rebind replaces the listener with the new index.
            root.setOnClickListener { itemClickListener(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMessageViewHolderBinding.inflate(inflater, parent, false)
        return MessageItemViewHolder(binding)
    }
}
