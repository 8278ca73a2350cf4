/*
 * Forwards a dialog button press, with the dialog and the button index, to a static handler picked
 * by kind: 0 goes to MainActivity, any other kind to SubEditActivity. The activity must match, or
 * the cast throws ClassCastException.
 */
package com.valtelin.vpn.ui;

import android.content.DialogInterface;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public ActivityDialogClickListener(BaseActivity baseActivity, int n) {
        this.kind = n;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                MainActivity.onDialogButtonClick((MainActivity) this.activity, dialogInterface, n);
                return;
            }
        }
        SubEditActivity.onDialogButtonClick((SubEditActivity) this.activity, dialogInterface, n);
    }
}
