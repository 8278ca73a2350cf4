/*
 * Bound per item with a server config, its adapter and a string. On click it passes all three,
 * plus the clicked view, to MainRecyclerAdapter.onConfigClick in the reverse of the constructor
 * order.
 */
package com.valtelin.vpn.ui;

import android.view.View;

import model.ServerConfig;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final String text;
    public final MainRecyclerAdapter adapter;
    public final ServerConfig holder;

    public AdapterItemClickListener(ServerConfig holder, MainRecyclerAdapter mainRecyclerAdapter, String text) {
        this.text = text;
        this.adapter = mainRecyclerAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        MainRecyclerAdapter.onConfigClick(this.text, this.adapter, this.holder, view);
    }
}
