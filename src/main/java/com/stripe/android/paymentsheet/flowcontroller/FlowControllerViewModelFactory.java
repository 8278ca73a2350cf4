/*
 * Every get() pulls one value from each of five suppliers and passes them to a new k_2;
 * FlowControllerComponent stores this factory as presenterProvider.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import kotlin.coroutines.CoroutineContext;

public final class FlowControllerViewModelFactory implements s5.d_2 {
    public final w5.a_2<c4.m_2> presenterProvider;
    public final w5.a_2<CoroutineContext> contextProvider;
    public final w5.a_2<EventReporter> reporterProvider;
    public final w5.a_2<FlowControllerViewModel> modelProvider;
    /**
     * The constructor assigns an s1.c_2 here directly, which compiles only because s1.c_2 is a
     * w5.a_2.
     */
    public final w5.a_2<FlowControllerDependencies> interactorProvider;

    /**
     * Parameters are raw w5.a_2, so their element types go unchecked; FlowControllerComponent
     * passes viewModelProvider, contextProvider, eventReporterProvider, modelFactory and an
     * s1.c_2, in that order.
     */
    public FlowControllerViewModelFactory(w5.a_2 presenterProvider, w5.a_2 contextProvider, w5.a_2 reporterProvider, w5.a_2 modelProvider, s1.c_2 interactorProvider) {
        this.presenterProvider = presenterProvider;
        this.contextProvider = contextProvider;
        this.reporterProvider = reporterProvider;
        this.modelProvider = modelProvider;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public final Object get() {
        // Calls get() on all five suppliers every time, in the order presenter, context, reporter,
        // model, interactor.
        return new k_2(this.presenterProvider.get(), this.contextProvider.get(), this.reporterProvider.get(), this.modelProvider.get(), this.interactorProvider.get());
    }
}
