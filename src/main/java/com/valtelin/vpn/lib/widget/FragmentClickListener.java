package com.valtelin.vpn.lib.widget;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Routes clicks by kind: 0 to MiddleDialogFragment's positive button; other kinds do nothing. The
 * fragment must match its kind or the cast throws ClassCastException.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MiddleDialogFragment.dispatchPositiveClick(
                (MiddleDialogFragment) this.fragment, view);
                return;
            }
        }
    }
}
