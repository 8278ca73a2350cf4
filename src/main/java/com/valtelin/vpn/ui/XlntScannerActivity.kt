package com.valtelin.vpn.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import callbacks.Callback
import com.valtelin.vpn.R
import com.valtelin.vpn.RoutedCallback
import com.valtelin.vpn.lib.Helper.ToastHelper
import scanner.CameraQrReader

/**
 * Reads a QR code with the camera, once the camera permission is given, and returns its text as
 * the result (extra KEY_SCAN_RESULT).
 */
class XlntScannerActivity : XlntBaseActivity() {

    companion object {
        const val KEY_SCAN_RESULT = "SCAN_RESULT"

        /** The camera permission's answer, handed to the handler that was waiting for it. */
        @JvmStatic
        fun handleCallResult(granted: Any?, handler: Function1<Any?, Unit>) {
            handler(granted)
        }
    }

    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        val callback: Callback = RoutedCallback({ ok: Any? ->
            if (ok == true) {
                CameraQrReader.read { finishWithResult(it) }
            } else {
                ToastHelper.showToast(getString(R.string.toast_permission_denied))
                finishWithResult(null)
            }
        }, 1)
        callback.call(granted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun finishWithResult(text: String?) {
        if (text != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SCAN_RESULT, text))
        }
        finish()
    }
}
