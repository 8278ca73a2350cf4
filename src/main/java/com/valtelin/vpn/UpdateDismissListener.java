/*
 * When a dialog is dismissed, hands the update response and activity captured at construction,
 * plus the dialog, to HomeActivity's static update-dismiss handler.
 */
package com.valtelin.vpn;

import android.content.DialogInterface;

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig;

public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    public final GlobalConfig.UpdateResponse update;
    public final HomeActivity activity;

    public UpdateDismissListener(HomeActivity activity, GlobalConfig.UpdateResponse update) {
        this.update = update;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both fields are final, so every dismissal of a dialog using this listener passes the
        // same response object.
        HomeActivity.onUpdateDialogDismissed(update, activity, dialogInterface);
    }
}
