/*
 * Supplies Boolean.TRUE from get(), through one shared instance kept in InstanceHolder.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class BooleanTrueFactory implements s5.d_2 {

    @Override
    public final Object get() {
        return Boolean.TRUE;
    }

    public static final class InstanceHolder {

        public static final BooleanTrueFactory INSTANCE = new BooleanTrueFactory();
    }
}
