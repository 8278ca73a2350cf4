/*
 * Builds a w2.e_2 supplier from five fields of the parent component through w2.b.a, wrapped by
 * s5.c_2.b. Every a() call returns a new w2.c_2 around that supplier's get() value.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class ComponentImpl implements x2.a_2 {

    public w5.a_2<w2.e_2> repositoryProvider;

    public ComponentImpl(FlowControllerComponent flowControllerComponent) {
        this.repositoryProvider = s5.c_2.b(w2.b.a(
                flowControllerComponent.paymentLauncherComponentFactory,
                flowControllerComponent.configFactory,
                flowControllerComponent.ioContextProvider,
                flowControllerComponent.statsRepositoryProvider,
                flowControllerComponent.fallbackProvider));
    }

    @Override
    public final w2.c_2 a() {
        return new w2.c_2(this.repositoryProvider.get());
    }

}
