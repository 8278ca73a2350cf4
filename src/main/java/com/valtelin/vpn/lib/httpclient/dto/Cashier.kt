package com.valtelin.vpn.lib.httpclient.dto

import java.util.Locale

enum class Cashier (val value: String) {
    Stripe("stripe"),
    System("system"),
    AppStore("appstore"),
    GooglePlay("google_play");

    companion object {

        /**
         * Matches the server's value, ignoring case, so "google_play" finds GooglePlay; unmatched
         * input returns null.
         */
        fun fromString(value: String): Cashier? {
            for (cashier in values()) {
                // Locale.ROOT keeps case mapping the same whatever the device locale is.
                if (cashier.value.lowercase(Locale.ROOT) == value.lowercase(Locale.ROOT)) return cashier
            }
            return null
        }
    }
}
