/*
 * Builds a Stripe3ds2TransactionViewModel for one transaction by combining its own args,
 * application, saved state and d0_2 with plain fields and providers read from the parent
 * PaymentComponent. Nothing is cached: each createViewModel call constructs new request executors,
 * a new networking client and a new view model.
 */
package payments.threeds2.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModel;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class TransactionSubcomponentImpl implements Stripe3ds2TransactionSubcomponent {
    public final Application applicationRef;
    public final Stripe3ds2TransactionContract.a_2 args;
    public final PaymentComponent component;
    public final d0_2 dependencies;
    public final SavedStateHandle savedStateHandleRef;

    public TransactionSubcomponentImpl(PaymentComponent paymentComponent, d0_2 dependencies, Stripe3ds2TransactionContract.a_2 args, SavedStateHandle savedStateHandle, Application application) {
        this.component = paymentComponent;
        this.args = args;
        this.dependencies = dependencies;
        this.applicationRef = application;
        this.savedStateHandleRef = savedStateHandle;
    }

    @Override
    public final Stripe3ds2TransactionViewModel createViewModel() {
        Stripe3ds2TransactionContract.a_2 args = this.args;
        Context context = this.component.context;
        Function0<String> function0 = this.component.publishableKeyProvider;
        CoroutineContext coroutineContext = this.component.workContext;
        Set<String> set = this.component.productUsage;
        PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory = this.component.analyticsRequestFactory;
        // This executor goes to the networking client; a second one with the same inputs is built
        // below for the view model, so the two are distinct objects.
        j1.m_2 requestExecutor = new j1.m_2(this.component.analyticsProvider.get(), coroutineContext);
        // analyticsProvider.get() is called here and in both executor lines, and the component's
        // workContext is the coroutine context for all of them.
        com.stripe.android.networking.a_2 networkingClient = new com.stripe.android.networking.a_2(context, function0, coroutineContext, set, paymentAnalyticsRequestFactory, requestExecutor, this.component.analyticsProvider.get());
        j1.m_2 analyticsRequestExecutor = new j1.m_2(this.component.analyticsProvider.get(), coroutineContext);
        // enableLogging is the component's last Boolean argument, not the one wrapped in
        // loggingFlagInstance; e0_2.a combines the d0_2, the application and the args with the
        // work context.
        return new Stripe3ds2TransactionViewModel(args, networkingClient, analyticsRequestExecutor, this.component.analyticsRequestFactory, this.component.challengeRequestProvider.get(), this.component.errorReporterProvider.get(), this.component.threeDs2ActivityProvider.get(), e0_2.a(this.dependencies, this.applicationRef, args, coroutineContext), this.component.workContext, this.savedStateHandleRef, this.component.enableLogging);
    }
}
