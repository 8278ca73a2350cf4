package com.valtelin.vpn.lib.httpclient.dto

/**
 * Kind of a server config; the app only makes CUSTOM ones, whose whole tunnel config comes from
 * the server's key.
 */
enum class EConfigType {
    CUSTOM,
}
