/*
 * Every get() returns a new ComponentBuilder bound to the selfComponent of the
 * FlowControllerComponent passed in, so each request gets its own builder.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class ComponentBuilderFactory implements w5.a_2 {
    public final FlowControllerComponent component;

    public ComponentBuilderFactory(FlowControllerComponent flowControllerComponent) {
        this.component = flowControllerComponent;
    }

    @Override
    public final Object get() {
        return new ComponentBuilder(this.component.selfComponent);
    }
}
