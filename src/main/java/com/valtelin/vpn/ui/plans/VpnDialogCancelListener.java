/*
 * Click listener whose action is fixed by type at construction. Type 0 forwards the view to
 * PlansFragment.onVpnDialogTipClick, and any other value to CatalogFragment.onVpnDialogDismiss.
 */
package com.valtelin.vpn.ui.plans;

import android.view.View;

import com.valtelin.vpn.ui.wholesale.CatalogFragment;

public final class VpnDialogCancelListener implements View.OnClickListener {

    public final int type;

    public VpnDialogCancelListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlansFragment.onVpnDialogTipClick(view);
                return;
            default:
                CatalogFragment.onVpnDialogDismiss(view);
                return;
        }
    }
}
