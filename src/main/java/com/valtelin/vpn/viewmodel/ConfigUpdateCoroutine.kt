/*
 * Suspend step that passes the view model's globalConfig, read at the moment of invocation, to the
 * success callback.
 */
package com.valtelin.vpn.viewmodel

import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig

internal class ConfigUpdateCoroutine(
    private val viewModel: MainViewModel,
    private val onConfigUpdateSuccess: (GlobalConfig) -> Unit
) {
    suspend operator fun invoke() {
        onConfigUpdateSuccess(viewModel.globalConfig)
    }
}
