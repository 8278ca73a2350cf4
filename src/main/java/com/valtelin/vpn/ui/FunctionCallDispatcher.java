/*
 * A callback.Action that passes the received object and the stored function to a static
 * forwardResult chosen by kind: MainActivity's for 0, ScannerActivity's for any other kind.
 */
package com.valtelin.vpn.ui;

import kotlin.jvm.functions.Function1;

public final class FunctionCallDispatcher implements callback.Action {
    public final int kind;
    public final Function1 function;

    public FunctionCallDispatcher(Function1 function1, int n) {
        this.kind = n;
        this.function = function1;
    }

    @Override
    public final void call(Object object) {
        switch (this.kind) {
            case 0: {
                MainActivity.forwardResult(object, this.function);
                return;
            }
        }
        ScannerActivity.forwardResult(object, this.function);
    }
}
