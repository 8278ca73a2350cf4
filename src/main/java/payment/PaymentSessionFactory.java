/*
 * Builds a new PaymentSession each time get is called, drawing its dependencies from five
 * providers held since construction. Four providers are resolved inside get, while the config
 * provider is passed through as an object, so the factory itself never reads that config.
 */
package payment;

import api.ApiService;

import com.stripe.android.r_2;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;

import storage.Repository;

public final class PaymentSessionFactory implements factory.Factory {
    public final provider.Provider<ApiService> apiServiceProvider;
    public final provider.Provider<r_2> configProvider;
    public final provider.Provider<Repository> repositoryProvider;
    public final provider.Provider<CoroutineContext> coroutineContextProvider;
    public final provider.Provider<Set<String>> productUsageProvider;

    public PaymentSessionFactory(provider.Provider<ApiService> apiServiceProvider, provider.Provider<r_2> configProvider, provider.Provider<Repository> repositoryProvider, provider.Provider<CoroutineContext> coroutineContextProvider, provider.Provider<Set<String>> productUsageProvider) {
        super();
        this.apiServiceProvider = apiServiceProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.coroutineContextProvider = coroutineContextProvider;
        this.productUsageProvider = productUsageProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried on every call, so two sessions share an API service, repository,
        // context or usage set only if those providers return the same instance.
        return new PaymentSession(this.apiServiceProvider.get(), this.configProvider, this.repositoryProvider.get(), this.coroutineContextProvider.get(), this.productUsageProvider.get());
    }
}
