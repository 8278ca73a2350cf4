/*
 * Builds an x2.a_2 by handing the FlowControllerComponent stored at construction to a new
 * ComponentImpl on every build() call.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class ComponentBuilder implements x2.a_2.a_3 {
    public final FlowControllerComponent flowControllerComponent;

    public ComponentBuilder(FlowControllerComponent flowControllerComponent) {
        this.flowControllerComponent = flowControllerComponent;
    }

    @Override
    public final x2.a_2 build() {
        return new ComponentImpl(flowControllerComponent);
    }
}
