package com.valtelin.vpn.viewmodel

import com.tencent.mmkv.MMKV

/**
 * The "SETTING" ID selects the store; changing it orphans saved data.
 */
internal object SettingKvFactory: () -> MMKV {
    // mode 2: multi-process
    override fun invoke(): MMKV = MMKV.mmkvWithID("SETTING", 2)
}
