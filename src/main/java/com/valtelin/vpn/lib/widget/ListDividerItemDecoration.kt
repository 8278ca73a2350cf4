/*
 * Reserves and paints a divider strip: getItemOffsets pushes each non-last row's bottom down by
 * heightPx, and onDraw fills that same gap.
 */
package com.valtelin.vpn.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a heightPx line of the given colour below every row but the last.
 */
class ListDividerItemDecoration(context: Context, @ColorRes color: Int, private val heightPx: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * The colour resource is resolved once here, not on each draw.
     */
    private val paint = Paint().apply { this.color = ContextCompat.getColor(context, color) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last row is skipped: with 3 items, positions 0 and 1 get the gap and position 2 does
        // not.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.bottom = heightPx
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // This is the same test as the offsets, so strips are drawn where space was reserved,
            // spanning the width inside the padding.
            if (parent.getChildAdapterPosition(child) < state.itemCount - 1) {
                c.drawRect(
                    parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + heightPx).toFloat(), paint
                )
            }
        }
    }
}
