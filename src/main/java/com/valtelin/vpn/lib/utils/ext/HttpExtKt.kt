/*
 * Shortens dot-separated strings: firstAndLast turns "a.b.c" into "a..c", and firstPart returns
 * the leading word characters before the first dot, or the whole string.
 */
package com.valtelin.vpn.lib.utils.ext

val regex = Regex("""^(\w+)\.""")

fun String.firstAndLast(splite: String = "."): String{
    val splitList = this.split(splite)
    return if (splitList.size >= 2){
        splitList[0] + ".." + splitList[splitList.size-1]
    } else this
}

fun String.firstPart(): String {
    val match = regex.find(this)
    return match?.groupValues?.get(1) ?: this
}
