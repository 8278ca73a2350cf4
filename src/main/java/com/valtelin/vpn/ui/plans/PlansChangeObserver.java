package com.valtelin.vpn.ui.plans;

import androidx.lifecycle.Observer;

import com.valtelin.vpn.lib.httpclient.dto.PayState;

import kotlin.jvm.functions.Function1;

/**
 * One observer class with two roles chosen by type. Type 0 goes to the plans fragment, and every
 * other value goes to the Function1 it was given.
 */
public final class PlansChangeObserver implements Observer<Object> {

    public final int type;

    public final Object target;

    public PlansChangeObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The target must match the branch: a PlansFragment for 0, otherwise a Function1, or the
        // cast throws.
        switch (this.type) {
            case 0:
                PlansFragment.onStripePayStateChanged((PlansFragment) this.target, (PayState) value);
                return;
            default:
                ((Function1) this.target).invoke(value);
                return;
        }
    }
}
