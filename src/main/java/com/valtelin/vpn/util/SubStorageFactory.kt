/*
 * Opens the MMKV store with ID "SUB" in multi-process mode, shared across processes.
 */
package com.valtelin.vpn.util

import com.tencent.mmkv.MMKV

internal object SubStorageFactory : () -> MMKV {
    override fun invoke() = MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE)
}
