package com.valtelin.vpn;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valtelin.vpn.ui.plans.PlansFragment;
import com.valtelin.vpn.ui.wholesale.CatalogFragment;

/**
 * Delivers one activity result to a static handler on its owning screen.
 */
public final class ActivityResultRouter implements ActivityResultCallback<ActivityResult> {
    // Selects which owner receives the result
    public final int mode;
    public final Object target;

    public ActivityResultRouter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        // The target type must match the mode: a LauncherActivity for 0, a PlansFragment for 1, a
        // CatalogFragment otherwise. A mismatch throws ClassCastException here.
        switch (mode) {
            case 0:
                LauncherActivity.onSignResult((LauncherActivity) target, result);
                break;
            case 1:
                PlansFragment.onVpnPermissionResult((PlansFragment) target, result);
                break;
            default:
                CatalogFragment.onVpnPermissionResult((CatalogFragment) target, result);
                break;
        }
    }
}
