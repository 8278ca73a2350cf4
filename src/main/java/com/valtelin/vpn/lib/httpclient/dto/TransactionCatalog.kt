/*
 * Data class pairing a fixed id with a mutable Catalog and number.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class TransactionCatalog(
    val id              :String,
    var catalog         :Catalog,
    var number          :Int,
) {

}
