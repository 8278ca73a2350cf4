/*
 * Factory whose get always yields Boolean.FALSE; FalseHolder exposes one shared instance.
 */
package paymentsheet.injection;

import s5.Factory;

public final class FalseProvider implements Factory {
    @Override
    public final Object get() {
        return Boolean.FALSE;
    }

    public static final class FalseHolder {
        public static final FalseProvider instance = new FalseProvider();
    }
}
