/*
 * Builds the per-link object graph under a parent FlowControllerComponent. The constructor wraps
 * the given link with s5.e_2.a and chains four suppliers, each wrapped by s5.c_2.b, from the
 * parent's fields and the earlier suppliers. The controller supplier depends on the link, the
 * signup helper and the w2.e_2 supplier, so those are assigned first. a() returns the link, c()
 * the controller supplier's value, and b() builds a new InlineSignupViewModel on every call. The
 * parent's fields, localeProvider included, must already be set when this is constructed.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import com.stripe.android.link.ui.inline.InlineSignupViewModel;

public final class LinkComponentImpl extends x2.b {
    public final com.stripe.android.link.b link;
    public LinkComponentImpl(FlowControllerComponent flowControllerComponent,
                             com.stripe.android.link.b link) {
        this.parent = flowControllerComponent;
        this.link = link;
        this.linkFactory = s5.e_2.a(link);
        this.linkRepositoryProvider = s5.c_2.b(new x2.c_2(flowControllerComponent.statsRepositoryProvider, flowControllerComponent.ioContextProvider));
        this.linkSignupHelperProvider = s5.c_2.b(new z2.d_2(flowControllerComponent.configMapper, flowControllerComponent.viewStateProvider, flowControllerComponent.viewModelDependencies, this.linkRepositoryProvider, flowControllerComponent.ioContextProvider, flowControllerComponent.localeProvider));
        // Uses the same five parent inputs as ComponentImpl.repositoryProvider, but is a separate
        // supplier.
        this.linkSignupViewModelProvider = s5.c_2.b(w2.b.a(flowControllerComponent.paymentLauncherComponentFactory, flowControllerComponent.configFactory, flowControllerComponent.ioContextProvider, flowControllerComponent.statsRepositoryProvider, flowControllerComponent.fallbackProvider));
        this.linkControllerProvider = s5.c_2.b(new v2.c_2(this.linkFactory, this.linkSignupHelperProvider, this.linkSignupViewModelProvider));
    }

    public final FlowControllerComponent parent;

    public s5.e_2 linkFactory;

    public w5.a_2<h4.a_2> linkRepositoryProvider;
    public w5.a_2<z2.a_2> linkSignupHelperProvider;
    public w5.a_2<w2.e_2> linkSignupViewModelProvider;
    public w5.a_2<v2.a_2> linkControllerProvider;

    @Override
    public final com.stripe.android.link.b a() {
        return this.link;
    }

    @Override
    public final v2.a_2 c() {
        return this.linkControllerProvider.get();
    }

    @Override
    public final InlineSignupViewModel b() {
        return new InlineSignupViewModel(this.link, this.linkControllerProvider.get(), this.linkSignupViewModelProvider.get(), this.parent.statsRepositoryProvider.get());
    }
}
