/*
 * Routing modes, each carrying a string code from "0" to "4".
 */
package com.valtelin.vpn.lib.httpclient.dto

enum class ERoutingMode(val value: String){
    GLOBAL_PROXY("0"),
    BYPASS_LAN("1"),
    BYPASS_MAINLAND("2"),
    BYPASS_LAN_MAINLAND("3"),
    GLOBAL_DIRECT("4"),
}
