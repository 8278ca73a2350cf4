/*
 * Supplies the MMKV store for ID_SETTING, opened in multi-process mode.
 */
package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV
import com.valtelin.vpn.util.MmkvManager

internal object SettingKvFactory: () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID(MmkvManager.ID_SETTING, MMKV.MULTI_PROCESS_MODE)
}
