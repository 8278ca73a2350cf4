/*
 * Wires the payment authentication graph. The constructor wraps its plain inputs, builds providers
 * from them in dependency order, and collects some of them into a map with nine entries, keyed by
 * next action class, that feeds a single registry. Some providers are built before the registry
 * exists, and the registry is later built on top of them, so they receive delegateHolder, whose
 * field is filled once the registry is made. TransactionSubcomponentImpl reads the public plain
 * fields and the last few providers directly when it builds a transaction view model.
 */
package payments.threeds2.di;

import android.content.Context;

import com.stripe.android.model.StripeIntent;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentComponent implements a_2 {
    public final PaymentComponent self = this;
    public final Context context;
    public final Function0<String> publishableKeyProvider;
    public final CoroutineContext workContext;
    public final Set<String> productUsage;
    public final PaymentAnalyticsRequestFactory analyticsRequestFactory;
    /**
     * Holds bool2, the last Boolean; loggingFlagInstance wraps the other Boolean, and
     * authenticatorProvider receives both.
     */
    public final Boolean enableLogging;
    public s5.b delegateHolder;
    public w5.a_2<Function1<com.stripe.android.view.m_2, com.stripe.android.u_2>> hostToStarterProvider;
    public w5.a_2<p3.f_2> paymentIntentFactoryProvider;
    public s5.e_2 contextInstance;
    public w5.a_2<com.stripe.android.payments.a_2> paymentAnalyticsProvider;
    public w5.a_2<Function1<com.stripe.android.view.m_2, com.stripe.android.q_2>> hostToLauncherProvider;
    public s5.e_2 loggingFlagInstance;
    public w5.a_2<d1.c_2> analyticsProvider;
    public s5.e_2 workContextInstance;
    public j1.n_2 paymentConfigurationProvider;
    public s5.e_2 requestFactoryInstance;
    public s5.e_2 uiContextInstance;
    public s5.e_2 publishableKeyInstance;
    public s5.e_2 enableLoggingInstance;
    public w5.a_2<p3.n_2> authenticatorProvider;
    public w5.a_2<p3.p_2> challengeProvider;
    public o2.c_2 nextActionAuthenticator;
    public w5.a_2<p3.s_2> paymentBrowserProvider;
    public w5.a_2<p3.g_2> threeDsStarterProvider;
    public w5.a_2<p3.e_2> alternateAuthenticatorProvider;
    public w5.a_2<p3.a_2> sdkProvider;
    public w5.a_2<com.stripe.android.p_2> threeDs2ServiceProvider;
    public s5.e_2 sdkReferenceIdInstance;
    public s5.e_2 productUsageInstance;
    public w5.a_2<com.stripe.android.payments.core.authentication.threeds2.d_2> transactionViewModelProvider;
    public w5.a_2<n4.a_2> challengeRequestProvider;
    public w5.a_2<o4.e0_2> errorReporterProvider;
    public k3.w viewModelModuleRef;
    public w5.a_2<j1.a0_2> stripeIntentAuthProvider;
    public w5.a_2<com.stripe.android.payments.core.authentication.threeds2.a_2> threeDs2ActivityProvider;

    /**
     * coroutineContext becomes workContext, while coroutineContext2 is kept only as
     * uiContextInstance; map is wrapped only for paymentBrowserProvider, and str only for
     * transactionViewModelProvider.
     */
    public PaymentComponent(f0_2 authenticatorModule, f1.a_2 loggerModule, Context context, PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory, Boolean bool, CoroutineContext coroutineContext, CoroutineContext coroutineContext2, Map map, String str, Function0 function0, Set set, Boolean bool2) {
        this.context = context;
        this.publishableKeyProvider = function0;
        this.workContext = coroutineContext;
        this.productUsage = set;
        this.analyticsRequestFactory = paymentAnalyticsRequestFactory;
        this.enableLogging = bool2;
        // Starts empty. Passing it to the two host providers below lets them reach the registry
        // that is created later from providers built on top of them, which closes the dependency
        // loop.
        s5.b delegate = this.delegateHolder = new s5.b<>();
        w5.a_2 hostToStarter = this.hostToStarterProvider = s5.c_2.b(new f_2(delegate));
        this.paymentIntentFactoryProvider = s5.c_2.b(new s1.c_2(hostToStarter, 1));
        s5.e_2 contextFactory = this.contextInstance = s5.e_2.a(context);
        w5.a_2 paymentAnalytics = this.paymentAnalyticsProvider = s5.c_2.b(new d_2(contextFactory));
        // Takes the same holder as hostToStarterProvider, so both reach the same registry once the
        // holder's field is set.
        this.hostToLauncherProvider = s5.c_2.b(new e_2(this.delegateHolder, paymentAnalytics));
        s5.e_2 loggingFlag = this.loggingFlagInstance = s5.e_2.a(bool);
        this.analyticsProvider = s5.c_2.b(new f1.c_2(loggerModule, loggingFlag));
        s5.e_2 workContextFactory = this.workContextInstance = s5.e_2.a(coroutineContext);
        this.paymentConfigurationProvider = j1.n_2.a(this.analyticsProvider, workContextFactory);
        this.requestFactoryInstance = s5.e_2.a(paymentAnalyticsRequestFactory);
        this.uiContextInstance = s5.e_2.a(coroutineContext2);
        this.publishableKeyInstance = s5.e_2.a(function0);
        s5.e_2 enableLoggingFactory = this.enableLoggingInstance = s5.e_2.a(bool2);
        // Depends on both host providers, and through delegateHolder on the registry, which in
        // turn is built from this provider.
        this.authenticatorProvider = s5.c_2.b(new p3.o(this.hostToLauncherProvider, this.hostToStarterProvider, this.paymentConfigurationProvider, this.requestFactoryInstance, this.loggingFlagInstance, this.uiContextInstance, this.publishableKeyInstance, enableLoggingFactory));
        w5.a_2 challenge = this.challengeProvider = s5.c_2.b(new p3.q_2(this.hostToStarterProvider, 0));
        // Unlike its neighbours, it is not wrapped with s5.c_2.b and goes into the map as built.
        this.nextActionAuthenticator = new o2.c_2(authenticatorModule, challenge);
        s5.e_2 mapInstance = s5.e_2.a(map);
        w5.a_2 paymentBrowser = this.paymentBrowserProvider = s5.c_2.b(new p3.t_2(this.hostToLauncherProvider, this.paymentConfigurationProvider, this.requestFactoryInstance, this.loggingFlagInstance, this.uiContextInstance, mapInstance, this.publishableKeyInstance, this.enableLoggingInstance, this.paymentAnalyticsProvider));
        this.threeDsStarterProvider = s5.c_2.b(new p3.h_2(paymentBrowser, this.paymentIntentFactoryProvider));
        this.alternateAuthenticatorProvider = s5.c_2.b(new f1.c_2(this.paymentBrowserProvider, this.paymentIntentFactoryProvider));
        this.sdkProvider = s5.c_2.b(new p3.b(this.paymentBrowserProvider, this.paymentIntentFactoryProvider));
        this.threeDs2ServiceProvider = s5.c_2.b(z_2.a_2.a);
        this.sdkReferenceIdInstance = s5.e_2.a(str);
        s5.e_2 productUsageFactory = this.productUsageInstance = s5.e_2.a(set);
        this.transactionViewModelProvider = s5.c_2.b(new com.stripe.android.payments.core.authentication.threeds2.e_2(this.threeDs2ServiceProvider, this.loggingFlagInstance, this.sdkReferenceIdInstance, this.publishableKeyInstance, productUsageFactory));
        int mapConstant = s5.f_2.b;
        // Authenticators keyed by next action type
        s5.f_2.a_2 mapBuilder = new s5.f_2.a_2<>();
        // paymentBrowserProvider is registered under four keys, so those action types share one
        // provider; each other provider has a single key.
        mapBuilder.a(StripeIntent.a_2.k_2.class, this.nextActionAuthenticator);
        mapBuilder.a(StripeIntent.a_2.h_2.a_3.class, this.paymentBrowserProvider);
        mapBuilder.a(StripeIntent.a_2.g_2.class, this.paymentBrowserProvider);
        mapBuilder.a(StripeIntent.a_2.a_3.class, this.paymentBrowserProvider);
        mapBuilder.a(StripeIntent.a_2.f_2.class, this.threeDsStarterProvider);
        mapBuilder.a(StripeIntent.a_2.e_2.class, this.alternateAuthenticatorProvider);
        mapBuilder.a(StripeIntent.a_2.d_2.class, this.sdkProvider);
        mapBuilder.a(StripeIntent.a_2.c_2.class, this.paymentBrowserProvider);
        mapBuilder.a(StripeIntent.a_2.h_2.b.class, this.transactionViewModelProvider);
        // Built from mapBuilder.a once all nine entries have been added.
        s5.f_2 authenticatorMap = new s5.f_2<>(mapBuilder.a);
        s5.b delegateRef = this.delegateHolder;
        // The registry reads paymentIntentFactoryProvider, authenticatorProvider and the map,
        // while authenticatorProvider reaches back to this registry through delegateHolder.
        w5.a_2 registry = s5.c_2.b(new p3.d_2(this.paymentIntentFactoryProvider, this.authenticatorProvider, authenticatorMap));
        // The delegate may be set only once
        if (delegateRef.a != null) {
            throw new IllegalStateException();
        }
        // Reached only when the holder was empty; a second assignment by this path would throw
        // instead.
        delegateRef.a = registry;
        // These last providers serve TransactionSubcomponentImpl, which calls get on
        // challengeRequestProvider, errorReporterProvider and threeDs2ActivityProvider for each
        // view model it creates.
        this.challengeRequestProvider = s5.c_2.b(new b0_2(this.contextInstance, this.loggingFlagInstance, this.workContextInstance));
        this.errorReporterProvider = s5.c_2.b(ErrorReporterProvider.InstanceHolder.INSTANCE);
        // Same factory call as in the other components, but it is given the request factory
        // instance passed in rather than a k3.k_2 built here.
        this.viewModelModuleRef = k3.w.a(this.contextInstance, this.publishableKeyInstance, this.workContextInstance, this.productUsageInstance, this.requestFactoryInstance, this.paymentConfigurationProvider, this.analyticsProvider);
        w5.a_2 stripeIntentAuth = this.stripeIntentAuthProvider = s5.c_2.b(j1.b0_2.a_2.a);
        this.threeDs2ActivityProvider = s5.c_2.b(new com.stripe.android.payments.core.authentication.threeds2.b((w5.a_2) this.viewModelModuleRef, this.paymentConfigurationProvider, this.requestFactoryInstance, stripeIntentAuth, this.analyticsProvider, this.workContextInstance));
    }
}
