/*
 * Opens the ID_SERVER_RAW MMKV store in multi-process mode so that other processes can use it.
 */
package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV
import com.valtelin.vpn.util.MmkvManager

internal object ServerRawKvFactory: () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID(MmkvManager.ID_SERVER_RAW, MMKV.MULTI_PROCESS_MODE)
}
