/*
 * Empty interface, used as the element type of FlowControllerViewModelFactory.interactorProvider.
 */
package com.stripe.android.paymentsheet.flowcontroller;

public interface FlowControllerDependencies {
}
