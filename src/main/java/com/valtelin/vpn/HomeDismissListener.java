/*
 * Forwards a dialog dismissal to a static HomeActivity handler, passing along the activity
 * captured at construction and the dismissed dialog. The mode stays fixed for the listener's life.
 */
package com.valtelin.vpn;

import android.content.DialogInterface;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    // Selects which static handler receives the dismissal
    public final int mode;
    public final HomeActivity activity;

    public HomeDismissListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                HomeActivity.onDeliverDialogDismissed(activity, dialogInterface);
                break;
            // Any mode other than 0, including negative values, reaches the tips-dialog handler.
            default:
                HomeActivity.onTipsDialogDismissed(activity, dialogInterface);
                break;
        }
    }
}
