/*
 * Supplies EventReporter.Mode.Custom from get(), through one shared instance in InstanceHolder;
 * FlowControllerComponent stores it as eventModeProvider.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import com.stripe.android.paymentsheet.analytics.EventReporter;

public final class EventModeFactory implements s5.d_2 {

    @Override
    public final Object get() {
        return EventReporter.Mode.Custom;
    }

    public static final class InstanceHolder {

        public static final EventModeFactory INSTANCE = new EventModeFactory();
    }
}
