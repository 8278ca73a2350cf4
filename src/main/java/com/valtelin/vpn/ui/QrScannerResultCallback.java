/*
 * Activity result callback picked by kind. Kind 0 casts target to MainActivity and the result to
 * ActivityResult for MainActivity.onScanResult. Any other kind treats target as a Function1 and
 * the result as a Boolean, and passes both to the quickie library's QRScannerActivity.l.
 */
package com.valtelin.vpn.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.github.g00fy2.quickie.QRScannerActivity;

import kotlin.jvm.functions.Function1;

public final class QrScannerResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public QrScannerResultCallback(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                MainActivity.onScanResult((MainActivity) this.target, (ActivityResult) object);
                return;
            }
        }
        QRScannerActivity.l((Function1) this.target, (Boolean) object);
    }
}
