package com.valtelin.vpn

import android.app.Application
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.lib.components.api.AppContext
import java.io.File

/**
 * Runs first in every process of the app (the UI and the VPN daemon): opens the MMKV storage and
 * hands the application to AppContext, which everything else reads.
 */
class AngApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(File(filesDir, "mmkv").absolutePath)
        AppContext.setApplicationContext(this, this)
    }
}
