/*
 * Declares a per-transaction scope: the Builder collects the Application, the transaction args and
 * a SavedStateHandle, and build returns a subcomponent whose createViewModel yields a
 * Stripe3ds2TransactionViewModel.
 */
package payments.threeds2.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModel;

public interface Stripe3ds2TransactionSubcomponent {

    interface Builder {
        Stripe3ds2TransactionSubcomponent build();

        Builder setApplication(Application application);

        Builder setArgs(Stripe3ds2TransactionContract.a_2 args);

        Builder setSavedStateHandle(SavedStateHandle savedStateHandle);
    }

    /**
     * Callers get the view model only through this method once build has succeeded.
     */
    Stripe3ds2TransactionViewModel createViewModel();
}
