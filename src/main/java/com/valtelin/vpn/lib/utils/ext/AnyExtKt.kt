/*
 * Gives null-tolerant checks and fallbacks for Boolean, String and any nullable value.
 */
package com.valtelin.vpn.lib.utils.ext

fun Boolean?.isTrue() = this == true

@JvmName("isTrueOf") fun isTrue(value: Boolean?) = value.isTrue()

/**
 * Null counts as neither true nor false here.
 */
fun Boolean?.isFalse() = this == false

fun String?.safeString() = this ?: ""

fun String?.ifNotEmpty(block: (String) -> String): String = if (this.isNullOrEmpty()) "" else block(this)

/**
 * A null from the fallback block also becomes an empty string.
 */
fun String?.ifNullOrEmpty(block: () -> String?): String = if (this.isNullOrEmpty()) block() ?: "" else this

fun <T : Any?> T.isNull(): Boolean {
    return this == null
}

fun <T : Any?> T.isNotNull() = !this.isNull()
