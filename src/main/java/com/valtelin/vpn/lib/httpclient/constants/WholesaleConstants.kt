/*
 * Holds wholesale request paths, with checkout and deliver built under the root, for example
 * "wholesale/checkout".
 */
package com.valtelin.vpn.lib.httpclient.constants

object WholesaleConstants {
    val PATH_CATALOG = "wholesale/catalog"
    val PATH_INVENTORY = "wholesale/inventory"
    val PATH_ROOT = "wholesale"

    val CHECKOUT = "$PATH_ROOT/checkout"

    // 交付
    val DELIVER = "$PATH_ROOT/deliver"

    const val KEY_DELIVER_ID = "key_deliver_id"
}
