/*
 * TCP-pings one server and saves the delay, then signals which list row needs refreshing.
 */
package com.valtelin.vpn.viewmodel

import server.ServerCacheEntry
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.util.SpeedtestUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ServerSpeedtestCoroutine(
    private val address: String,
    private val port: Int,
    private val entry: ServerCacheEntry,
    private val viewModel: MainViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        val testDelayMillis: Long = SpeedtestUtil.tcping(address, port)
        // LiveData.value must be set on the main thread, so the save and the update run there; run
        // returns without waiting for them.
        scope.launch(Dispatchers.Main) {
            MmkvManager.encodeServerTestDelayMillis(entry.guid, testDelayMillis)
            viewModel.updateListAction.value = viewModel.getPosition(entry.guid)
        }
    }
}
