/*
 * Routes a view click by a fixed mode to a static handler, so one listener class serves two
 * screens. Mode 0 goes to HomeActivity's no-subscription cancel handler, and any other mode goes
 * to PlansFragment's repeat-trail dialog handler.
 */
package com.valtelin.vpn;

import android.view.View;

import com.valtelin.vpn.ui.plans.PlansFragment;

public final class PlansClickListener implements View.OnClickListener {
    // Selects which static handler receives the click
    public final int mode;

    public PlansClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HomeActivity.onNoSubscriptionCancelled(view);
                break;
            default:
                PlansFragment.onRepeatTrailDialogClick(view);
                break;
        }
    }
}
