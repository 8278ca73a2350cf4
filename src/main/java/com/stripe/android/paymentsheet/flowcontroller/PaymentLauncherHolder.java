/*
 * Mutable holder for a single paymentLauncher field, with no methods.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public final class PaymentLauncherHolder {
    public com.stripe.android.payments.paymentlauncher.c_2 paymentLauncher;
}
