package com.valtelin.vpn.lib.widget;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtelin.vpn.ui.sign.SignForgotPasswordCaptchaFragment;
import com.valtelin.vpn.ui.sign.SignUpFragment;

/**
 * Routes clicks by kind: 0 to MiddleDialogFragment, 1 to SignForgotPasswordCaptchaFragment, and
 * any other value to SignUpFragment. The fragment must match its kind or the cast throws
 * ClassCastException.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int n) {
        this.kind = n;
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
            case 1: {
                SignForgotPasswordCaptchaFragment.onViewClick(
                (SignForgotPasswordCaptchaFragment) this.fragment, view);
                return;
            }
        }
        SignUpFragment.onViewClick(
        (SignUpFragment) this.fragment, view);
    }
}
