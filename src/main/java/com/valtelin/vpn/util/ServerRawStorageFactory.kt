/*
 * Opens the raw server MMKV store in multi-process mode, shared across processes.
 */
package com.valtelin.vpn.util

import com.tencent.mmkv.MMKV

internal object ServerRawStorageFactory : () -> MMKV {
    override fun invoke() = MMKV.mmkvWithID(MmkvManager.ID_SERVER_RAW, MMKV.MULTI_PROCESS_MODE)
}
