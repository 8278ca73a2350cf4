/*
 * A callback.Action that passes the received object and the stored function to
 * ScScannerActivity.forwardResult for kind 0, and to UserAssetActivity.forwardResult for any other
 * kind.
 */
package com.valtelin.vpn.ui;

import kotlin.jvm.functions.Function1;

public final class ScanFunctionCallback implements callback.Action {
    public final int kind;
    public final Function1 function;

    public ScanFunctionCallback(Function1 function1, int n) {
        this.kind = n;
        this.function = function1;
    }

    @Override
    public final void call(Object object) {
        switch (this.kind) {
            case 0: {
                ScScannerActivity.forwardResult(object, this.function);
                return;
            }
        }
        UserAssetActivity.forwardResult(object, this.function);
    }
}
