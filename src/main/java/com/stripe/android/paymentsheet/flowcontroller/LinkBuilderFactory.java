/*
 * Every get() returns a new LinkComponentBuilder bound to the component's selfComponent;
 * FlowControllerComponent hands this factory to com.stripe.android.link.d_2.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class LinkBuilderFactory implements w5.a_2 {
    public final FlowControllerComponent component;

    public LinkBuilderFactory(FlowControllerComponent flowControllerComponent) {
        this.component = flowControllerComponent;
    }

    @Override
    public final Object get() {
        return new LinkComponentBuilder(this.component.selfComponent);
    }
}
