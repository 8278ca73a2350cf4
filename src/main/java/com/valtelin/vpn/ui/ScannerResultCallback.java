/*
 * Activity result callback that casts the result to ActivityResult and the activity to the class
 * chosen by kind: ScannerActivity.onActivityResultReceived for 0,
 * UserAssetActivity.onActivityResultReceived for any other. A mismatched activity throws
 * ClassCastException.
 */
package com.valtelin.vpn.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ScannerResultCallback implements ActivityResultCallback {
    public final int kind;
    public final BaseActivity activity;

    public ScannerResultCallback(BaseActivity baseActivity, int n) {
        this.kind = n;
        this.activity = baseActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                ScannerActivity.onActivityResultReceived((ScannerActivity) this.activity, (ActivityResult) object);
                return;
            }
        }
        UserAssetActivity.onActivityResultReceived((UserAssetActivity) this.activity, (ActivityResult) object);
    }
}
