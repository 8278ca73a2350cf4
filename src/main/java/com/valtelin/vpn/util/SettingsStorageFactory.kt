/*
 * Opens the settings MMKV store in multi-process mode, shared across processes.
 */
package com.valtelin.vpn.util

import com.tencent.mmkv.MMKV

internal object SettingsStorageFactory :
    () -> MMKV {
    override fun invoke() = MMKV.mmkvWithID(MmkvManager.ID_SETTING, MMKV.MULTI_PROCESS_MODE)
}
