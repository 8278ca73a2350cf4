/*
 * Adapts a view click to one of two static HomeActivity handlers, chosen by an integer fixed at
 * construction. Mode 0 picks the wholesale-deliver cancel handler, and any other value picks the
 * tips-dialog handler.
 */
package com.valtelin.vpn;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    // Selects which static handler receives the click
    public final int mode;

    public HomeClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HomeActivity.onWholesaleDeliverCancelled(view);
                break;
            default:
                HomeActivity.onTipsDialogClicked(view);
                break;
        }
    }
}
