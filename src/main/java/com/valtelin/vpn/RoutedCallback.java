/*
 * Bridges a callbacks.Callback to one of two static handlers, passing the received value together
 * with the Kotlin Function1 given at construction. Mode 0 selects HomeActivity's album-permission
 * handler, and every other mode selects XlntScannerActivity's call-result handler.
 */
package com.valtelin.vpn;

import com.valtelin.vpn.ui.XlntScannerActivity;

import callbacks.Callback;

import kotlin.jvm.functions.Function1;

public final class RoutedCallback implements Callback {
    // Selects which static handler receives the call
    public final int mode;
    public final Function1 handler;

    public RoutedCallback(Function1 handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override // callbacks.Callback
    public final void call(Object value) {
        switch (this.mode) {
            case 0:
                HomeActivity.onMenuAlbumPermissionResult(value, handler);
                break;
            default:
                XlntScannerActivity.handleCallResult(value, handler);
                break;
        }
    }
}
