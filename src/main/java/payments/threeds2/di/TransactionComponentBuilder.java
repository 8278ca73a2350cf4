/*
 * Implements the subcomponent Builder for one PaymentComponent. The setters store the application,
 * args and saved state in mutable fields, and build passes each to r.s_2.a with its class before
 * creating a TransactionSubcomponentImpl that shares the parent component.
 */
package payments.threeds2.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract;

import java.util.Objects;

public final class TransactionComponentBuilder implements Stripe3ds2TransactionSubcomponent.Builder {
    public Application application;
    public final PaymentComponent component;
    public SavedStateHandle savedStateHandle;
    public Stripe3ds2TransactionContract.a_2 transactionContract;

    public TransactionComponentBuilder(PaymentComponent paymentComponent) {
        this.component = paymentComponent;
    }

    @Override
    public final Stripe3ds2TransactionSubcomponent.Builder setApplication(Application application) {
        this.application = application;
        return this;
    }

    @Override
    public final Stripe3ds2TransactionSubcomponent.Builder setArgs(Stripe3ds2TransactionContract.a_2 args) {
        this.transactionContract = args;
        return this;
    }

    @Override
    public final Stripe3ds2TransactionSubcomponent.Builder setSavedStateHandle(SavedStateHandle savedStateHandle) {
        // Only this setter rejects null immediately; the application and args setters store
        // whatever they are given.
        Objects.requireNonNull(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
    }

    @Override
    public final Stripe3ds2TransactionSubcomponent build() {
        r.s_2.a(this.transactionContract, Stripe3ds2TransactionContract.a_2.class);
        r.s_2.a(this.savedStateHandle, SavedStateHandle.class);
        r.s_2.a(this.application, Application.class);
        // Each build creates a new d0_2 and a new subcomponent, while all of them share the same
        // PaymentComponent.
        return new TransactionSubcomponentImpl(this.component, new d0_2(), this.transactionContract, this.savedStateHandle, this.application);
    }
}
