/*
 * Opens the MMKV store for ID_MAIN in multi-process mode.
 */
package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV
import com.valtelin.vpn.util.MmkvManager

internal object MainKvFactory: () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID(MmkvManager.ID_MAIN, MMKV.MULTI_PROCESS_MODE)
}
