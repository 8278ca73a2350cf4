/*
 * Factory returning, on each get, a single-element set holding "PaymentSheet", passed through
 * ErrorMapper.checkNotNull first; SupportedSetHolder shares one instance.
 */
package paymentsheet.injection;

import java.util.Set;

import kotlin.collections.SetsKt;

import r.ErrorMapper;

import s5.Factory;

public final class SupportedSetProvider implements Factory {
    @Override
    public final Object get() {
        Set set = SetsKt.setOf("PaymentSheet");
        ErrorMapper.checkNotNull(set);
        return set;
    }

    public static final class SupportedSetHolder {
        public static final SupportedSetProvider instance = new SupportedSetProvider();
    }
}
