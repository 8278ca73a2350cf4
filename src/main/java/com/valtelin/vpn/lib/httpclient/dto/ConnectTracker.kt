/*
 * Mutable tracking record whose numeric fields start at -1 to mark unset values and whose flags
 * start false.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class ConnectTracker(
    var domain: String = "",
    var api: String = "",
    var latency: Long = -1,
    var code: Int = -1,
    var testLatency: Long = -1,
    var testCode: Int  = -1,
    var complete: Boolean = false,
    var stateHistory: MutableList<String> = arrayListOf(),
    var uploaded: Boolean = false,
    var getKeyBegin: Long = -1,
    var getKeyComplete: Long = -1,
    var getKeyError: Int = -1,
    var getKeyRetryCount: Int = -1,
    var proxyAddress: String = "",
    var testUrlDns: String = "",
    var testUrlComplete: Boolean = false,
){
    /**
     * Appends instead of replacing, so stateHistory keeps every state in call order, duplicates
     * included.
     */
    fun setState(state: String){
        stateHistory.add(state)
    }
}
