/*
 * Collects an enabled flag and a SavedStateHandle through chained setters that return this, then
 * build hands both, with the owning PaymentSheetComponent, to a new q_2.
 */
package payments.threeds2.di;

import androidx.lifecycle.SavedStateHandle;

import java.util.Objects;

public final class PaymentSheetBuilder implements y_2.a_2 {
    public final PaymentSheetComponent component;
    public Boolean enabled;
    public SavedStateHandle savedStateHandle;

    public PaymentSheetBuilder(PaymentSheetComponent paymentSheetComponent) {
        this.component = paymentSheetComponent;
    }

    @Override
    public final y_2.a_2 b(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
        return this;
    }

    @Override
    public final y_2.a_2 a(SavedStateHandle savedStateHandle) {
        // Rejects null at once with a NullPointerException, while the flag setter takes a
        // primitive that cannot be null.
        Objects.requireNonNull(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
    }

    @Override
    public final y_2 build() {
        // enabled is still null here if b was never called; each value goes to r.s_2.a with its
        // expected class.
        r.s_2.a(this.enabled, Boolean.class);
        r.s_2.a(this.savedStateHandle, SavedStateHandle.class);
        return new q_2(this.component, this.enabled, this.savedStateHandle);
    }
}
