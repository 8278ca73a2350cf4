/*
 * Builds a view model provider graph like PaymentSheetComponent's, but receives the work and UI
 * coroutine contexts and the PaymentAnalyticsRequestFactory as ready values and wraps them with
 * s5.e_2.a instead of deriving them from modules. The constructor wraps each input, then builds
 * viewModelProvider, sdkProvider, viewModelModuleRef and the two challenge providers in dependency
 * order, each taking fields assigned above it. builderProvider gives out new ViewModelBuilder
 * instances bound to this component.
 */
package payments.threeds2.di;

import android.content.Context;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class ViewModelComponent {
    public final ViewModelComponent self = this;
    public final Context context;
    public final Function0<String> publishableKeyProvider;
    public final CoroutineContext workContext;
    public final Set<String> productUsage;
    public final PaymentAnalyticsRequestFactory analyticsRequestFactory;
    public final CoroutineContext uiContext;
    public final u_2 module;
    public s5.e_2 contextRef;
    public s5.e_2 enableLoggingRef;
    public s5.e_2 workContextRef;
    public s5.e_2 uiContextRef;
    public w5.a_2<Map<String, String>> headersProvider;
    public s5.e_2 requestFactoryRef;
    public s5.e_2 publishableKeyRef;
    public s5.e_2 productUsageRef;
    public w5.a_2<p3.k_2> viewModelProvider;
    public ViewModelBuilderProvider builderProvider;
    public w5.a_2<d1.c_2> analyticsProvider;
    public w5.a_2<com.stripe.android.payments.a_2> sdkProvider;
    public s5.e_2 functionRef;
    public k3.w viewModelModuleRef;
    public w5.a_2<com.stripe.android.payments.i_2> challengeProvider;
    public w5.a_2<com.stripe.android.payments.k_2> challengeViewModelProvider;

    /**
     * function0 becomes publishableKeyRef and function02 becomes functionRef, the reverse of
     * PaymentSheetComponent, where functionRef holds the first supplier; the Boolean feeds only
     * enableLoggingRef.
     */
    public ViewModelComponent(u_2 module, f1.a_2 loggerModule, Context context, Boolean bool, CoroutineContext coroutineContext, CoroutineContext coroutineContext2, PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory, Function0 function0, Function0 function02, Set set) {
        this.context = context;
        this.publishableKeyProvider = function0;
        this.workContext = coroutineContext;
        this.productUsage = set;
        this.analyticsRequestFactory = paymentAnalyticsRequestFactory;
        this.uiContext = coroutineContext2;
        this.module = module;
        this.contextRef = s5.e_2.a(context);
        this.enableLoggingRef = s5.e_2.a(bool);
        this.workContextRef = s5.e_2.a(coroutineContext);
        this.uiContextRef = s5.e_2.a(coroutineContext2);
        this.headersProvider = s5.c_2.b(new x_2(module, 0));
        this.requestFactoryRef = s5.e_2.a(paymentAnalyticsRequestFactory);
        this.publishableKeyRef = s5.e_2.a(function0);
        s5.e_2 productUsageFactory = this.productUsageRef = s5.e_2.a(set);
        // Re-reads contextRef so the view model provider and s1.u_2 share the same wrapped
        // context.
        s5.e_2 contextFactory = this.contextRef;
        s1.u_2 contextModule = new s1.u_2(module, contextFactory, 1);
        this.viewModelProvider = s5.c_2.b(new w(module, contextFactory, this.enableLoggingRef, this.workContextRef, this.uiContextRef, this.headersProvider, this.requestFactoryRef, this.publishableKeyRef, productUsageFactory, contextModule));
        // Created after viewModelProvider, but its constructor only stores this.
        this.builderProvider = new ViewModelBuilderProvider(this);
        this.analyticsProvider = s5.c_2.b(new f1.c_2(loggerModule, this.enableLoggingRef));
        this.sdkProvider = s5.c_2.b(new v_2(module, this.contextRef));
        this.functionRef = s5.e_2.a(function02);
        // Kept local and reached only through viewModelModuleRef, which also takes the request
        // factory instance wrapped above.
        j1.n_2 paymentConfiguration = j1.n_2.a(this.analyticsProvider, this.workContextRef);
        k3.w viewModelModule = this.viewModelModuleRef = k3.w.a(this.contextRef, this.publishableKeyRef, this.workContextRef, this.productUsageRef, this.requestFactoryRef, paymentConfiguration, this.analyticsProvider);
        // Both challenge providers take publishableKeyRef, not functionRef, together with
        // viewModelModuleRef, the analytics provider and the work context.
        this.challengeProvider = s5.c_2.b(new w2.b(this.contextRef, this.publishableKeyRef, viewModelModule, this.analyticsProvider, this.workContextRef, 1));
        this.challengeViewModelProvider = s5.c_2.b(new com.stripe.android.payments.l_2(this.contextRef, this.publishableKeyRef, this.viewModelModuleRef, this.analyticsProvider, this.workContextRef, 0));
    }
}
