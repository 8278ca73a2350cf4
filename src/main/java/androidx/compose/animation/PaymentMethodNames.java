/*
 * Helpers that combine a float hash with an offset and multiplier, map ids 1 to 6 to wallet names,
 * and pair a key with a new phone formatter.
 */
package androidx.compose.animation;

import com.stripe.android.uicore.elements.PhoneNumberFormatter;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class PaymentMethodNames {

    public static int hashCombine(float value, int offset, int multiplier) {
        // Float.hashCode is derived from the float's bit pattern, and int overflow in the addition
        // or multiplication wraps silently.
        return (Float.hashCode(value) + offset) * multiplier;
    }

    public static String paymentMethodName(int id) {
        switch (id) {
            case 1:
                return "amex_express_checkout";
            case 2:
                return "apple_pay";
            case 3:
                return "google_pay";
            case 4:
                return "master_pass";
            case 5:
                return "samsung_pay";
            case 6:
                return "visa_checkout";
            default:
                throw null;
        }
    }

    public static Pair pairWithFormatter(String first, String second, String third, String key) {
        // The key becomes the pair's first element, and the three strings are passed to the
        // formatter in the same order.
        return TuplesKt.to(key, new PhoneNumberFormatter.b(first, second, third));
    }
}
