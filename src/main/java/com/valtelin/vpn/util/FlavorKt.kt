/*
 * Maps a possibly null Flavor to its lowercase name; null gives "official".
 */
@file:JvmName("FlavorKt")

package com.valtelin.vpn.util

fun Flavor?.string(): String {
    return when (this) {
        Flavor.GooglePlay -> "googleplay"
        Flavor.Distributor -> "distributor"
        else -> "official"
    }
}
