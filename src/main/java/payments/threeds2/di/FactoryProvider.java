/*
 * Gives out a new PaymentSheetBuilder for its PaymentSheetComponent on every get call, so no two
 * callers share builder state.
 */
package payments.threeds2.di;

public final class FactoryProvider implements w5.a_2 {
    public final PaymentSheetComponent component;

    public FactoryProvider(PaymentSheetComponent paymentSheetComponent) {
        this.component = paymentSheetComponent;
    }

    @Override
    public final Object get() {
        return new PaymentSheetBuilder(this.component.self);
    }
}
