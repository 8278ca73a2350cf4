/*
 * Declares a single coroutine lookup that takes a j0_2.i_2 config and completes with a Result
 * wrapping LookupResult.
 */
package payment;

import com.stripe.android.paymentsheet.j0_2;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import model.LookupResult;

public interface PaymentLookupService {
    Object lookupPaymentMethod(j0_2.i_2 config, Continuation<? super Result<LookupResult>> continuation);
}
