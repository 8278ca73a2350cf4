/*
 * Declares three coroutine calls in Kotlin suspend form, each taking a trailing Continuation and
 * returning Object: two work on saved payment methods under a j0_2.g_2 config, and one fetches a
 * Session.
 */
package payment;

import com.stripe.android.paymentsheet.j0_2;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import model.PaymentMethod;
import model.Session;

public interface PaymentRepository {
    Object retrievePaymentMethod(j0_2.g_2 config, String clientSecret, Continuation<? super Result<PaymentMethod>> continuation);

    Object updateSavedPaymentMethods(j0_2.g_2 config, ArrayList updatedPaymentMethods, boolean cbcEligible, Continuation continuation);

    Object fetchSession(String publishableKey, String stripeAccountId, Continuation<? super Session> continuation);
}
