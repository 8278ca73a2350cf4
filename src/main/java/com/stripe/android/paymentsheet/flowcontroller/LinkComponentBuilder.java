/*
 * Collects a com.stripe.android.link.b through a(), then build() creates a LinkComponentImpl from
 * it and the parent component, so a() must come first.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import java.util.Objects;

import r.s_2;

public final class LinkComponentBuilder implements x2.b.a_2 {

    public final FlowControllerComponent flowControllerComponent;
    public com.stripe.android.link.b link;

    public LinkComponentBuilder(FlowControllerComponent flowControllerComponent) {
        this.flowControllerComponent = flowControllerComponent;
    }

    @Override
    public final x2.b.a_2 a(com.stripe.android.link.b link) {
        // A null argument throws NullPointerException here instead of reaching build().
        Objects.requireNonNull(link);
        this.link = link;
        return this;
    }

    @Override
    public final x2.b build() {
        // Passes the stored link and its class to s_2.a before construction.
        s_2.a(this.link, (Class<com.stripe.android.link.b>) com.stripe.android.link.b.class);
        return new LinkComponentImpl(this.flowControllerComponent, this.link);
    }
}
