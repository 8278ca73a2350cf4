/*
 * Supplies error reporters through one shared instance whose get builds a new o4.e0_2 on every
 * call.
 */
package payments.threeds2.di;

public final class ErrorReporterProvider implements s5.d_2 {

    public static final class InstanceHolder {
        public static final ErrorReporterProvider INSTANCE = new ErrorReporterProvider();
    }

    @Override
    public final Object get() {
        return new o4.e0_2();
    }
}
