/*
 * Adds a check to inventory lists for entries whose `to` value is unset.
 */
package com.valtelin.vpn.lib.httpclient.dto

/**
 * Stops at the first item whose `to` is null or empty; an empty list gives false.
 */
fun List<WholeInventory>.hasUndistributedItem(): Boolean {
    for (item in this) {
        if (item.to.isNullOrEmpty()) {
            return true
        }
    }
    return false
}
