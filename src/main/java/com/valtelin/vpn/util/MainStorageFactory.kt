/*
 * Opens the main MMKV store in multi-process mode so that app processes share it.
 */
package com.valtelin.vpn.util

import com.tencent.mmkv.MMKV

internal object MainStorageFactory : () -> MMKV {
    override fun invoke() = MMKV.mmkvWithID(MmkvManager.ID_MAIN, MMKV.MULTI_PROCESS_MODE)
}
