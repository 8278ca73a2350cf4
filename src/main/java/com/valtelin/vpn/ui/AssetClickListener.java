/*
 * Item click listener shared by two lists and chosen by kind. Kind 0 forwards a String item, a
 * MainRecyclerAdapter owner and the position to MainRecyclerAdapter.onItemClick. Any other kind
 * forwards a File item and a UserAssetActivity owner to UserAssetAdapter.onItemClick.
 */
package com.valtelin.vpn.ui;

import android.view.View;

import java.io.File;

public final class AssetClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final Object item;
    public final Object owner;

    /**
     * The parameter order is position, item, kind, owner.
     */
    public AssetClickListener(int n, Object object, int n2, Object object2) {
        this.kind = n2;
        this.item = object;
        this.owner = object2;
        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainRecyclerAdapter.onItemClick((String) this.item, (MainRecyclerAdapter) this.owner, this.position, view);
                return;
            }
        }
        UserAssetActivity.UserAssetAdapter.onItemClick((File) this.item, (UserAssetActivity) this.owner, this.position, view);
    }
}
