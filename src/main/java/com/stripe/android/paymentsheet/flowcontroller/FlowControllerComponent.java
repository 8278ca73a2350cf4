/*
 * Assembles the flow controller's object graph in one constructor from a context, a
 * FlowControllerViewModel and three modules. Each supplier goes into a public field that later
 * steps and child components read, and many are wrapped with s5.c_2.b first. Each factory receives
 * the field values current when it is made, so assignment order is a rule: a field read before its
 * assignment passes null on. LinkBuilderFactory receives this component before localeProvider,
 * which LinkComponentImpl reads, is assigned, so link components must be built only after the
 * constructor returns.
 */
package com.stripe.android.paymentsheet.flowcontroller;

import android.content.Context;
import android.content.res.Resources;

import com.stripe.android.link.LinkPaymentLauncher;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.j0_2;
import com.stripe.android.paymentsheet.t0_2;

import java.util.Locale;
import java.util.Set;

import k3.w;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import payments.threeds2.di.x_2;

import s1.t_2;

import paymentsheet.injection.p0_2;
import paymentsheet.injection.q0_2;
import paymentsheet.injection.r0_2;
import paymentsheet.injection.s0_2;
import paymentsheet.injection.u0_2;
import paymentsheet.injection.v0_2;

public final class FlowControllerComponent implements FlowControllerInjector {
    public s0_2 contextHolder;
    public k3.k_2 configFactory;
    public u0_2 configMapper;
    public w5.a_2<Set<String>> flowControllerNamesProvider;
    public ComponentBuilderFactory componentBuilderFactory;
    public w5.a_2<c4.d_2> viewModelProvider;
    public w5.a_2<Locale> localeProvider;
    public w5.a_2<Function1<j0_2.g_2, t0_2>> callbackProvider;
    public w5.a_2<LinkPaymentLauncher> linkPaymentLauncherProvider;
    public w5.a_2<k1.b> fallbackProvider;
    public s5.e_2 contextFactory;
    public w5.a_2<Resources> resourcesProvider;
    public k3.k_2 flowControllerFactory;
    public w5.a_2<CoroutineScope> applicationScopeProvider;
    public w5.a_2<k_2> presenterProvider;
    public w5.a_2<d5.l_2> loggerProvider;
    public w5.a_2<b4.a_2> paymentSheetProvider;
    public w5.a_2<d1.c_2> statsRepositoryProvider;
    public w5.a_2<com.stripe.android.link.c_2> linkLauncherProvider;
    public w5.a_2<w4.a_2> linkApiProvider;
    public w5.a_2<CoroutineContext> ioContextProvider;
    public w5.a_2<Boolean> alwaysTrueProvider;
    public s5.e_2 modelFactory;
    public u2.i_2 paymentOptionsProvider;
    public v0_2 viewStateProvider;
    public w5.a_2<com.stripe.android.paymentsheet.analytics.a_2> eventReporterProvider;

    /**
     * Always this instance; ComponentBuilderFactory and LinkBuilderFactory pass it to the builders
     * they create.
     */
    public final FlowControllerComponent selfComponent;
    public w5.a_2<String> publishableKeyProvider;
    public j1.n_2 paymentLauncherComponentFactory;
    public w5.a_2<Boolean> flagProvider;
    public w5.a_2<CoroutineContext> contextProvider;

    public w viewModelDependencies;
    public w5.a_2<EventReporter.Mode> eventModeProvider;

    /**
     * paymentOptionsModule feeds only paymentOptionsProvider, moduleLocal feeds ioContextProvider
     * and contextProvider, and coreModule feeds statsRepositoryProvider and localeProvider.
     */
    public FlowControllerComponent(u2.h_2 paymentOptionsModule, f1.d_2 moduleLocal, f1.a_2 coreModule,
                                   Context context, FlowControllerViewModel modelLocal) {
        selfComponent = this;
        // modelFactory holds the given view model; it feeds applicationScopeProvider here and
        // presenterProvider at the end.
        s5.e_2 instanceFactory = modelFactory = s5.e_2.a(modelLocal);

        this.applicationScopeProvider = s5.c_2.b(new p3.q_2(instanceFactory, 1));
        this.contextFactory = s5.e_2.a(context);

        this.resourcesProvider = s5.c_2.b(new s1.c_2(contextFactory, 3));

        s5.e_2 instanceFactory2 = this.contextFactory;

        this.loggerProvider = s5.c_2.b(new p_2(instanceFactory2));
        // Set early because eventReporterProvider later reads it through eventModeLocal.
        this.eventModeProvider = s5.c_2.b(EventModeFactory.InstanceHolder.INSTANCE);

        w5.a_2<Boolean> flagLocal = this.flagProvider = s5.c_2.b(r0_2.a_2.a);

        // Needs flagProvider, set just above; the result later goes to
        // paymentLauncherComponentFactory, paymentOptionsProvider, viewModelDependencies,
        // paymentSheetProvider, viewModelProvider and both child components.
        this.statsRepositoryProvider = s5.c_2.b(new f1.c_2(coreModule, flagLocal));
        w5.a_2<CoroutineContext> ioContextLocal = this.ioContextProvider = s5.c_2.b(f1.e_2.a(moduleLocal));

        paymentLauncherComponentFactory = j1.n_2.a(this.statsRepositoryProvider, ioContextLocal);

        s5.e_2 contextInstance = this.contextFactory;
        // contextHolder wraps contextFactory and is shared by configMapper, viewStateProvider,
        // flowControllerFactory and paymentSheetProvider.
        this.contextHolder = new s0_2(contextInstance);
        s0_2 contextHolderLocal = this.contextHolder;

        this.configMapper = new u0_2(contextHolderLocal);


        s5.e_2 contextLocal5 = this.contextFactory;
        u0_2 configMapperLocal = this.configMapper;

        // Holds the one-element set {"PaymentSheet.FlowController"}, passed to configFactory,
        // viewModelDependencies and paymentSheetProvider.
        w5.a_2<Set<String>> flowLocal = this.flowControllerNamesProvider = s5.c_2.b(FlowControllerNameSetFactory.InstanceHolder.INSTANCE);

        // Comes from the static k3.k_2.a, unlike flowControllerFactory, which is built later with
        // k3.k_2's constructor and different inputs.
        this.configFactory = k3.k_2.a(contextLocal5, configMapperLocal, flowLocal);

        w5.a_2<EventReporter.Mode> eventModeLocal = this.eventModeProvider;
        j1.n_2 paymentLauncherLocal = this.paymentLauncherComponentFactory;
        k3.k_2 configLocal3 = this.configFactory;
        w5.a_2<CoroutineContext> ioContextLocal3 = this.ioContextProvider;

        // Assigned before eventReporterProvider, which takes it as its fourth argument;
        // ComponentImpl and LinkComponentImpl also read it.
        this.fallbackProvider = s5.c_2.b(q0_2.a_2.a);
        w5.a_2<k1.b> fallbackLocal = this.fallbackProvider;

        this.eventReporterProvider = s5.c_2.b(new com.stripe.android.paymentsheet.analytics.b(eventModeLocal, paymentLauncherLocal, configLocal3, fallbackLocal, ioContextLocal3));

        // A CoroutineContext supplier separate from ioContextProvider, though both derive from
        // moduleLocal; here only presenterProvider consumes it.
        this.contextProvider = s5.c_2.b(new s1.c_2(moduleLocal, 4));


        s5.e_2 contextInstance3 = this.contextFactory;
        w5.a_2<d1.c_2> statsLocal = this.statsRepositoryProvider;

        this.paymentOptionsProvider = new u2.i_2(paymentOptionsModule, contextInstance3, statsLocal);


        s0_2 contextHolderLocal2 = this.contextHolder;
        this.viewStateProvider = new v0_2(contextHolderLocal2);

        // Receives this mid-construction; ComponentImpl reads only
        // paymentLauncherComponentFactory, configFactory, ioContextProvider,
        // statsRepositoryProvider and fallbackProvider, all assigned above.
        this.componentBuilderFactory = new ComponentBuilderFactory(this);


        // Gathers seven inputs reused by the t_2 launcher wrapper, flowControllerFactory,
        // paymentSheetProvider and LinkComponentImpl.
        this.viewModelDependencies = w.a(contextInstance3,
                configMapperLocal,
                this.ioContextProvider,
                flowLocal,
                this.configFactory,
                paymentLauncherComponentFactory,
                statsLocal);

        w viewModelLocal = this.viewModelDependencies;
        t_2 launcherLocal = new t_2(viewModelLocal, 1);

        ComponentBuilderFactory builderFactoryLocal = this.componentBuilderFactory;
        this.linkPaymentLauncherProvider = s5.c_2.b(new com.stripe.android.link.f_2(builderFactoryLocal, launcherLocal));

        s5.e_2 contextInstance4 = this.contextFactory;

        this.publishableKeyProvider = s5.c_2.b(new p0_2(contextInstance4));
        w5.a_2<CoroutineContext> ioContextPropertyLocal = this.ioContextProvider;
        s5.e_2 contextInstance5 = this.contextFactory;

        this.callbackProvider = s5.c_2.b(new v3.t0_2(contextInstance5, ioContextPropertyLocal));
        w viewModelLocal1 = this.viewModelDependencies;
        s0_2 contextHolderLocal3 = this.contextHolder;
        w5.a_2<CoroutineContext> ioContextLocal4 = this.ioContextProvider;

        this.flowControllerFactory = new k3.k_2(viewModelLocal1, contextHolderLocal3, ioContextLocal4, 1);

        w5.a_2<d1.c_2> statsLocal2 = this.statsRepositoryProvider;
        w5.a_2<Set<String>> flowLocal2 = this.flowControllerNamesProvider;

        this.paymentSheetProvider = s5.c_2.b(new b4.d_2((w5.a_2) viewModelLocal1, contextHolderLocal3, statsLocal2, ioContextLocal4, flowLocal2));

        w5.a_2<Resources> resourcesLocal = this.resourcesProvider;

        this.linkApiProvider = s5.c_2.b(new f1.e_2(resourcesLocal, 1));

        // LinkBuilderFactory holds this component; the link components it leads to read
        // localeProvider, assigned only in the last line.
        this.linkLauncherProvider = s5.c_2.b(new com.stripe.android.link.d_2(new LinkBuilderFactory(this)));

        w5.a_2<com.stripe.android.link.c_2> linkLauncherLocal2 = this.linkLauncherProvider;
        // Wraps linkLauncherProvider and becomes the last of the ten inputs to viewModelProvider.
        x_2 linkLauncherLocalFinal = new x_2(linkLauncherLocal2, 1);

        w5.a_2<String> publishableKeyLocal = this.publishableKeyProvider;
        w5.a_2<Function1<j0_2.g_2, t0_2>> callbackLocal = this.callbackProvider;
        u2.i_2 paymentOptionsLocal = this.paymentOptionsProvider;

        k3.k_2 flowControllerFactoryLocal = this.flowControllerFactory;

        w5.a_2<b4.a_2> paymentSheetLocal = this.paymentSheetProvider;
        w5.a_2<w4.a_2> linkApiLocal = this.linkApiProvider;
        w5.a_2<d1.c_2> statsRepoLocal = this.statsRepositoryProvider;
        w5.a_2<com.stripe.android.paymentsheet.analytics.a_2> eventReporterLocal = this.eventReporterProvider;
        w5.a_2<CoroutineContext> ioContextLocal1 = this.ioContextProvider;

        this.viewModelProvider = s5.c_2.b(new c4.i_2(publishableKeyLocal,
                callbackLocal,
                paymentOptionsLocal,
                flowControllerFactoryLocal,
                paymentSheetLocal,
                linkApiLocal,
                statsRepoLocal,
                eventReporterLocal,
                ioContextLocal1,
                linkLauncherLocalFinal));


        w5.a_2<w4.a_2> apiLocal1 = this.linkApiProvider;

        // The third s1.c_2 made here, built from linkApiProvider, becomes the fifth argument of
        // FlowControllerViewModelFactory.
        s1.c_2 paymentLauncherFactoryLocal = new s1.c_2(apiLocal1, 2);

        w5.a_2<CoroutineContext> contextLocal3 = this.contextProvider;
        w5.a_2<com.stripe.android.paymentsheet.analytics.a_2> reporterLocal = this.eventReporterProvider;
        s5.e_2 modelInstance = this.modelFactory;

        // Depends on viewModelProvider, contextProvider, eventReporterProvider and modelFactory,
        // so it must follow all of them.
        this.presenterProvider = s5.c_2.b(new FlowControllerViewModelFactory(this.viewModelProvider, contextLocal3, reporterLocal, modelInstance, paymentLauncherFactoryLocal));

        this.alwaysTrueProvider = s5.c_2.b(BooleanTrueFactory.InstanceHolder.INSTANCE);
        this.localeProvider = s5.c_2.b(f1.b.a(coreModule));

    }
}
