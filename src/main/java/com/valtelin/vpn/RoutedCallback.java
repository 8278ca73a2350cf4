package com.valtelin.vpn;

import com.valtelin.vpn.ui.XlntScannerActivity;

import callbacks.Callback;

import kotlin.jvm.functions.Function1;

/**
 * Routes a callbacks.Callback call to one of two static handlers. Mode 0 goes to HomeActivity;
 * every other value goes to XlntScannerActivity.
 */
public final class RoutedCallback implements Callback {
    // Selects which static handler receives the call
    public final int mode;
    public final Function1 handler;

    public RoutedCallback(Function1 handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override // callbacks.Callback
    public final void call(Object obj) {
        // The handler is passed unchanged to whichever static method the mode selects.
        Function1 function1 = this.handler;
        switch (this.mode) {
            case 0:
                HomeActivity.onMenuAlbumPermissionResult(obj, function1);
                break;
            default:
                XlntScannerActivity.handleCallResult(obj, function1);
                break;
        }
    }
}
