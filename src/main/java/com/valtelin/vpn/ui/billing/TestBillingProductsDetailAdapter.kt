/*
 * Adapter for the product list on the test billing screen. Each row shows "PID: " plus a product
 * ID from a list fixed at construction. Tapping a row's background reports its absolute adapter
 * position, which the fragment uses as an index into its own list in the same order. The fragment
 * replaces the whole adapter on each update instead of changing its data.
 */
package com.valtelin.vpn.ui.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.valtelin.vpn.databinding.ItemTestBillingBinding

class TestBillingProductsDetailAdapter(
    private val data: List<ProductDetails>,
    private val itemClickListener: (ItemIndex: Int) -> Unit
) :
    RecyclerView.Adapter<TestBillingProductsDetailAdapter.ProductDetailsViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailsViewHolder {
        return ProductDetailsViewHolder(
            ItemTestBillingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ProductDetailsViewHolder, position: Int) {

        val productDetails = data[position]
        val posStr = "PID: ${productDetails.productId}"
        holder.itemTestBinding.tvName.text = posStr
    }

    /**
     * Inner so the holder can reach the adapter's itemClickListener.
     */
    inner class ProductDetailsViewHolder(val itemTestBinding: ItemTestBillingBinding) :
        RecyclerView.ViewHolder(itemTestBinding.root) {

        init {
            // Set once when the holder is created; the position is read at tap time, so a recycled
            // holder reports its current row.
            itemTestBinding.itemBg.setOnClickListener {
                this@TestBillingProductsDetailAdapter.itemClickListener.invoke(absoluteAdapterPosition)
            }
        }

    }

}
