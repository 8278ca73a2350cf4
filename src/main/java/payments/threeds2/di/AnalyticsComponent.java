/*
 * Builds a fixed graph of providers in one constructor pass from an Android context, a publishable
 * key supplier, a product usage set and two Booleans, and keeps each result in a public field for
 * other code to read. Plain inputs are first wrapped with s5.e_2.a and then passed to the
 * factories that need them. Later providers such as viewModelModule and transactionProvider take
 * earlier fields as arguments, so each field must be assigned before any line that reads it.
 */
package payments.threeds2.di;

import android.content.Context;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class AnalyticsComponent {
    public final Context context;
    public final Function0<String> publishableKeyProvider;
    public final Set<String> productUsage;
    /**
     * Holds the last Boolean argument, while enableLoggingRef wraps the other Boolean, so the two
     * are separate inputs.
     */
    public final Boolean enableLogging;
    public w5.a_2<CoroutineContext> workContextProvider;
    public s5.e_2 enableLoggingRef;
    public w5.a_2<d1.c_2> analyticsProvider;
    public s5.e_2 contextRef;
    public w5.a_2<n4.a_2> analyticsDelegateProvider;
    public w5.a_2<o4.e0_2> errorReporterProvider;
    public s5.e_2 publishableKeyRef;
    public s5.e_2 productUsageRef;
    public k3.k_2 analyticsModule;
    public j1.n_2 requestFactoryRef;
    public k3.w viewModelModule;
    public w5.a_2<j1.a0_2> sdkProvider;
    public w5.a_2<com.stripe.android.payments.core.authentication.threeds2.a_2> transactionProvider;

    public AnalyticsComponent(f1.d_2 workContextModule, f1.a_2 loggerModule, Context context, Boolean bool, Function0 function0, Set set, Boolean bool2) {
        this.context = context;
        this.publishableKeyProvider = function0;
        this.productUsage = set;
        this.enableLogging = bool2;
        this.workContextProvider = s5.c_2.b(f1.e_2.a(workContextModule));
        // Assigned before the analytics and delegate providers below because both read it; moving
        // it later would pass them a null field.
        s5.e_2 enableLoggingFactory = this.enableLoggingRef = s5.e_2.a(bool);
        this.analyticsProvider = s5.c_2.b(new f1.c_2(loggerModule, enableLoggingFactory));
        s5.e_2 contextFactory = this.contextRef = s5.e_2.a(context);
        this.analyticsDelegateProvider = s5.c_2.b(new b0_2(contextFactory, this.enableLoggingRef, this.workContextProvider));
        // Each component built this way starts from the same shared ErrorReporterProvider
        // instance.
        this.errorReporterProvider = s5.c_2.b(ErrorReporterProvider.InstanceHolder.INSTANCE);
        this.publishableKeyRef = s5.e_2.a(function0);
        s5.e_2 productUsageFactory = this.productUsageRef = s5.e_2.a(set);
        this.analyticsModule = k3.k_2.a(this.contextRef, this.publishableKeyRef, productUsageFactory);
        j1.n_2 requestFactory = this.requestFactoryRef = j1.n_2.a(this.analyticsProvider, this.workContextProvider);
        this.viewModelModule = k3.w.a(this.contextRef, this.publishableKeyRef, this.workContextProvider, this.productUsageRef, this.analyticsModule, requestFactory, this.analyticsProvider);
        w5.a_2 sdk = this.sdkProvider = s5.c_2.b(j1.b0_2.a_2.a);
        this.transactionProvider = s5.c_2.b(new com.stripe.android.payments.core.authentication.threeds2.b((w5.a_2) this.viewModelModule, this.requestFactoryRef, this.analyticsModule, sdk, this.analyticsProvider, this.workContextProvider));
    }
}
