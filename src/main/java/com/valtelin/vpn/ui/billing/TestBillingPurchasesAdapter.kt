/*
 * Displays billing Purchase objects in a RecyclerView, with one row per purchase showing its
 * product ids and its raw state. Rows are inflated from ItemTestBillingBinding. A tap on a row's
 * background passes the holder's current adapter position to the listener supplied by the caller.
 */
package com.valtelin.vpn.ui.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.databinding.ItemTestBillingBinding

class TestBillingPurchasesAdapter(
    private val data: List<Purchase>,
    private val itemClickListener: (position: Int) -> Unit,
) :
    RecyclerView.Adapter<TestBillingPurchasesAdapter.PurchasesViewHolder>() {

    inner class PurchasesViewHolder(val itemTestBinding: ItemTestBillingBinding) :
        RecyclerView.ViewHolder(itemTestBinding.root) {
        init {
            // The position is read when the click happens, not at bind time, so it tracks the
            // row's current place; it can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            itemTestBinding.itemBg.setOnClickListener { itemClickListener(absoluteAdapterPosition) }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PurchasesViewHolder, position: Int) {
        val item = data[position]
        val state = item.purchaseState
        // Shows the product ids and the raw purchaseState number, with no mapping to names.
        holder.itemTestBinding.tvName.text = "PID: ${item.products}\nState: $state"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchasesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemTestBillingBinding.inflate(inflater, parent, false)
        return PurchasesViewHolder(binding)
    }
}
