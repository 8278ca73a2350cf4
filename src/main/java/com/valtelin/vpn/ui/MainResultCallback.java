/*
 * Activity result callback that casts the result to ActivityResult and hands it to a request
 * handler chosen by kind: MainActivity.onRequestResult for 0,
 * RoutingSettingsFragment.onRequestResult otherwise. The target must be of the matching class.
 */
package com.valtelin.vpn.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MainResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public MainResultCallback(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                MainActivity.onRequestResult((MainActivity) this.target, (ActivityResult) object);
                return;
            }
        }
        RoutingSettingsFragment.onRequestResult((RoutingSettingsFragment) this.target, (ActivityResult) object);
    }
}
