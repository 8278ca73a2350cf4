/*
 * Wraps a Catalogs payload with status fields; raw is a var, so it can be filled in after
 * construction.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class CatalogResponse(
    val requestId: String = "",
    val code: Int = -1,
    val msg: String = "",
    var raw: String = "",
    val data: Catalogs = Catalogs()
)
