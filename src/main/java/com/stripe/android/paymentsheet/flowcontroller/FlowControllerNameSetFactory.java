/*
 * Every get() builds a new one-element set holding "PaymentSheet.FlowController", passes it to
 * s_2.b and returns it; FlowControllerComponent stores the result as flowControllerNamesProvider.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import java.util.Set;

import kotlin.collections.SetsKt;

import r.s_2;

public final class FlowControllerNameSetFactory implements s5.d_2 {

    public static final class InstanceHolder {
        public static final FlowControllerNameSetFactory INSTANCE = new FlowControllerNameSetFactory();
    }

    @Override
    public final Object get() {
        Set set = SetsKt.setOf("PaymentSheet.FlowController");
        s_2.b(set);
        return set;
    }
}
