/*
 * Builds the payment sheet provider graph in its constructor from a u_2 module, work context and
 * logger modules, a context, a logging flag, two key suppliers and a product usage set. The module
 * is passed to the headers, view model and sdk providers and to s1.u_2, and the work context
 * module yields both the work and the UI coroutine contexts. Later providers, from
 * viewModelProvider to transactionProvider, take earlier fields as arguments, so assignment order
 * must follow that chain. factoryProvider lets callers get new PaymentSheetBuilder instances bound
 * to this component.
 */
package payments.threeds2.di;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class PaymentSheetComponent {
    public final PaymentSheetComponent self = this;
    public final Context context;
    public final Function0<String> publishableKeyProvider;
    public final Set<String> productUsage;
    public final u_2 module;
    public FactoryProvider factoryProvider;
    public w5.a_2<CoroutineContext> workContextProvider;
    public s5.e_2 enableLoggingRef;
    public w5.a_2<d1.c_2> analyticsProvider;
    public s5.e_2 contextRef;
    public w5.a_2<CoroutineContext> uiContextProvider;
    public w5.a_2<Map<String, String>> headersProvider;
    public s5.e_2 functionRef;
    public s5.e_2 productUsageRef;
    public k3.k_2 requestFactoryProvider;
    public w5.a_2<p3.k_2> viewModelProvider;
    public w5.a_2<com.stripe.android.payments.a_2> sdkProvider;
    public s5.e_2 challengeRef;
    public k3.w moduleRef;
    public w5.a_2<com.stripe.android.payments.i_2> builderProvider;
    public w5.a_2<com.stripe.android.payments.k_2> transactionProvider;

    /**
     * function0 feeds both publishableKeyProvider and functionRef, while function02 is wrapped
     * only into challengeRef.
     */
    public PaymentSheetComponent(u_2 module, f1.d_2 workContextModule, f1.a_2 loggerModule, Context context, Boolean bool, Function0 function0, Function0 function02, Set set) {
        this.context = context;
        this.publishableKeyProvider = function0;
        this.productUsage = set;
        this.module = module;
        // Created first from this; FactoryProvider only stores the reference and reads self when
        // get is called, and the field initializer has already set self.
        this.factoryProvider = new FactoryProvider(this);
        this.workContextProvider = s5.c_2.b(f1.e_2.a(workContextModule));
        s5.e_2 enableLogging = this.enableLoggingRef = s5.e_2.a(bool);
        this.analyticsProvider = s5.c_2.b(new f1.c_2(loggerModule, enableLogging));
        this.contextRef = s5.e_2.a(context);
        // Derives the UI context from the same workContextModule that gives workContextProvider.
        this.uiContextProvider = s5.c_2.b(new s1.c_2(workContextModule, 4));
        this.headersProvider = s5.c_2.b(new x_2(module, 0));
        this.functionRef = s5.e_2.a(function0);
        s5.e_2 productUsageFactory = this.productUsageRef = s5.e_2.a(set);
        k3.k_2 requestFactory = this.requestFactoryProvider = k3.k_2.a(this.contextRef, this.functionRef, productUsageFactory);
        s1.u_2 contextModule = new s1.u_2(module, this.contextRef, 1);
        this.viewModelProvider = s5.c_2.b(new w(module, this.contextRef, this.enableLoggingRef, this.workContextProvider, this.uiContextProvider, this.headersProvider, requestFactory, this.functionRef, this.productUsageRef, contextModule));
        this.sdkProvider = s5.c_2.b(new v_2(module, this.contextRef));
        this.challengeRef = s5.e_2.a(function02);
        // Kept local, so this component exposes it only through moduleRef.
        j1.n_2 paymentConfigurationProvider = j1.n_2.a(this.analyticsProvider, this.workContextProvider);
        k3.w moduleFactory = this.moduleRef = k3.w.a(this.contextRef, this.functionRef, this.workContextProvider, this.productUsageRef, this.requestFactoryProvider, paymentConfigurationProvider, this.analyticsProvider);
        this.builderProvider = s5.c_2.b(new w2.b(this.contextRef, this.functionRef, moduleFactory, this.analyticsProvider, this.workContextProvider, 1));
        this.transactionProvider = s5.c_2.b(new com.stripe.android.payments.l_2(this.contextRef, this.functionRef, this.moduleRef, this.analyticsProvider, this.workContextProvider, 0));
    }
}
