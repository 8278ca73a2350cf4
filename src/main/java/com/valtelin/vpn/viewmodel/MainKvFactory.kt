package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV

/**
 * The ID selects the store, so changing it loses access to saved data.
 */
internal object MainKvFactory: () -> MMKV {
    // mode 2: multi-process
    override fun invoke(): MMKV = MMKV.mmkvWithID("MAIN", 2)
}
