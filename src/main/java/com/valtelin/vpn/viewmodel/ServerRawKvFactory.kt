package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV

/**
 * The "SERVER_RAW" ID selects the store; changing it orphans saved data.
 */
internal object ServerRawKvFactory: () -> MMKV {
    // mode 2: multi-process
    override fun invoke(): MMKV = MMKV.mmkvWithID("SERVER_RAW", 2)
}
