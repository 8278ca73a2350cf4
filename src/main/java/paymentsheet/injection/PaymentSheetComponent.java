/*
 * Wires the payment sheet's object graph once, in the constructor, from three modules, an Android
 * Context and a Set. Fields are assigned in dependency order, because later factories receive the
 * providers and helpers created on earlier lines. Every Provider-typed field is wrapped with
 * DoubleCheck.provider. The component hands itself to the link launcher, link config and link
 * subcomponent pieces, and exposes each piece through public fields.
 */
package paymentsheet.injection;

import android.content.Context;
import android.content.res.Resources;

import com.stripe.android.link.LinkPaymentLauncher;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import payment.PaymentSession;
import payment.PaymentSessionFactory;

import d1.PaymentHandler;

import f1.ApplicationModule;
import f1.CoroutineContextModule;
import f1.LocaleFactory;
import f1.ModuleFactory;
import f1.PaymentHandlerFactory;

import j1.LinkBuilder;

import k1.LinkState;

import k3.FormHelper;
import k3.FormViewModelFactory;

import s1.ResourcesModule;
import s1.ViewModelModule;

import s5.DoubleCheck;
import s5.InstanceFactory;

import w4.LinkApi;

import w5.Provider;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class PaymentSheetComponent {
    public final PaymentSheetComponent selfRef;
    public final Context context;
    public InstanceFactory contextProvider;
    public Provider<CoroutineContext> coroutineContextProvider;
    public Provider<Function1<com.stripe.android.paymentsheet.j0_2.g_2, com.stripe.android.paymentsheet.t0_2>> transformProvider;
    public Provider<EventReporter.Mode> eventModeProvider;
    public Provider<Boolean> enabledProvider;
    public Provider<PaymentHandler> sessionProvider;
    public LinkBuilder linkBuilder;
    public SavedStateModule savedStateModule;
    public FormModule formModule;
    public InstanceFactory setProvider;
    public FormHelper formHelper;
    public Provider<LinkState> linkStateProvider;
    public Provider<com.stripe.android.paymentsheet.analytics.a_2> analyticsProvider;
    public FormViewModelFactory viewModelFactory;
    public Provider<PaymentSession> customerProvider;
    public Provider<Resources> resourcesProvider;
    public Provider<LinkApi> linkApiProvider;
    public Provider<LinkPaymentLauncher> paymentLauncherProvider;
    public Provider<com.stripe.android.link.c_2> linkConfigProvider;
    public LinkSubcomponentBuilder linkSubcomponentBuilder;
    public FormSubcomponentBuilder formSubcomponentBuilder;
    public Provider<Locale> localeProvider;

    public PaymentSheetComponent(EventModeModule eventModeModule, CoroutineContextModule coroutineContextModule, ApplicationModule applicationModule, Context context, Set set) {
        // selfRef always refers back to this same instance.
        this.selfRef = this;
        this.context = context;
        // The raw context is kept both as a field and wrapped in an InstanceFactory for factories
        // that take providers.
        this.contextProvider = InstanceFactory.create(context);
        Provider<CoroutineContext> coroutineContextLocal = this.coroutineContextProvider = DoubleCheck.provider(ModuleFactory.create(coroutineContextModule));
        InstanceFactory contextLocal = this.contextProvider;
        // transformProvider needs the context and coroutine context providers, so those two
        // assignments must come first.
        this.transformProvider = DoubleCheck.provider(new TransformFactory(contextLocal, coroutineContextLocal));
        this.eventModeProvider = DoubleCheck.provider(new EventModeFactory(eventModeModule));
        Provider<Boolean> enabledLocal = this.enabledProvider = DoubleCheck.provider(EnabledProvide.EnabledHolder.instance);
        // sessionProvider is assigned inside this call, before LinkBuilder.create receives it, and
        // it depends on enabledProvider from the previous line.
        this.linkBuilder = LinkBuilder.create(this.sessionProvider = DoubleCheck.provider(new PaymentHandlerFactory(applicationModule, enabledLocal)), this.coroutineContextProvider);
        SavedStateModule savedStateModule = this.savedStateModule = new SavedStateModule(contextLocal);
        // FormModule wraps the saved-state module built from the context; both feed FormHelper and
        // FormViewModelFactory below.
        this.formModule = new FormModule(savedStateModule);
        InstanceFactory setLocal = this.setProvider = InstanceFactory.create(set);
        this.formHelper = FormHelper.create(this.contextProvider, this.formModule, setLocal);
        Provider<LinkState> linkStateLocal = this.linkStateProvider = DoubleCheck.provider(LinkStateProvider.LinkStateHolder.instance);
        Provider<EventReporter.Mode> eventModeLocal = this.eventModeProvider;
        LinkBuilder linkBuilderLocal = this.linkBuilder;
        FormHelper formHelperLocal = this.formHelper;
        // Analytics needs the event mode, link builder, form helper, link state and coroutine
        // context, all of them assigned above.
        this.analyticsProvider = DoubleCheck.provider(new com.stripe.android.paymentsheet.analytics.b(eventModeLocal, linkBuilderLocal, formHelperLocal, linkStateLocal, coroutineContextLocal));
        // The same FormViewModelFactory is used twice below: cast to a Provider for
        // PaymentSessionFactory, and wrapped in ViewModelModule for the payment launcher.
        FormViewModelFactory viewModelFactoryLocal = this.viewModelFactory = FormViewModelFactory.create(this.contextProvider, this.formModule, this.coroutineContextProvider, this.setProvider, this.formHelper, this.linkBuilder, this.sessionProvider);
        SavedStateModule savedStateLocal = this.savedStateModule;
        Provider<PaymentHandler> sessionLocal = this.sessionProvider;
        InstanceFactory setLocal2 = this.setProvider;
        this.customerProvider = DoubleCheck.provider(new PaymentSessionFactory((Provider) viewModelFactoryLocal, savedStateLocal, sessionLocal, coroutineContextLocal, setLocal2));
        InstanceFactory contextLocal2 = this.contextProvider;
        // resourcesProvider is built from the context and then feeds linkApiProvider on the next
        // line.
        Provider<Resources> resourcesLocal = this.resourcesProvider = DoubleCheck.provider(new ResourcesModule(contextLocal2, 3));
        this.linkApiProvider = DoubleCheck.provider(new ModuleFactory(resourcesLocal, 1));
        // LinkLauncherModule, LinkConfigModule and LinkSubcomponentBuilder receive this while
        // construction is still running; formSubcomponentBuilder and localeProvider are still null
        // then, so reading them during construction would see null.
        LinkLauncherModule linkLauncherModule = new LinkLauncherModule(this);
        ViewModelModule viewModelModule = new ViewModelModule(viewModelFactoryLocal, 1);
        this.paymentLauncherProvider = DoubleCheck.provider(new com.stripe.android.link.f_2(linkLauncherModule, viewModelModule));
        LinkConfigModule linkConfigModule = new LinkConfigModule(this);
        this.linkConfigProvider = DoubleCheck.provider(new com.stripe.android.link.d_2(linkConfigModule));
        this.linkSubcomponentBuilder = new LinkSubcomponentBuilder(this);
        SavedStateModule savedStateLocal2 = this.savedStateModule;
        // The form subcomponent builder takes only the saved-state module, not the component
        // itself.
        this.formSubcomponentBuilder = new FormSubcomponentBuilder(savedStateLocal2);
        // localeProvider comes last and depends only on the application module.
        this.localeProvider = DoubleCheck.provider(LocaleFactory.create(applicationModule));
    }
}
