/*
 * Opens the MMKV instance with the ID SETTING in multi-process mode and returns it as a nullable
 * value.
 */
package com.valtelin.vpn

import com.tencent.mmkv.MMKV

internal object SettingsKvSupplier : Function0<MMKV?> {
    override fun invoke(): MMKV? {
        return MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    }
}
