/*
 * Activity result callback that casts the result to ActivityResult and passes it to a routing
 * handler chosen by kind: MainActivity.onRoutingResult for 0,
 * RoutingSettingsFragment.onRoutingResult otherwise. The target is cast to that class.
 */
package com.valtelin.vpn.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class RoutingResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public RoutingResultCallback(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                MainActivity.onRoutingResult((MainActivity) this.target, (ActivityResult) object);
                return;
            }
        }
        RoutingSettingsFragment.onRoutingResult((RoutingSettingsFragment) this.target, (ActivityResult) object);
    }
}
