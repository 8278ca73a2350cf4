/*
 * Empty interface that FlowControllerComponent implements; it declares no members.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public interface FlowControllerInjector {
}
