/*
 * Build flavors keyed by a channel number; parse maps any unrecognized number to Official.
 */
package com.valtelin.vpn.util

enum class Flavor(val num: String) {
    Official("00000"),
    GooglePlay("00100"),
    Distributor("00200");

    companion object {
        fun parse(channelNum: String): Flavor {
            return when (channelNum) {
                GooglePlay.num -> GooglePlay
                Distributor.num -> Distributor
                else -> Official
            }
        }
    }
}
