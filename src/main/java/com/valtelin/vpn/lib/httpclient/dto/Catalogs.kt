/*
 * Holds the list of Catalog items carried as CatalogResponse.data, empty by default.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class Catalogs(
    val items: List<Catalog> = emptyList()
)
