/*
 * Formats a pair as first=second; its CharSequence result suits joinToString transforms.
 */
package com.valtelin.vpn.util

import kotlin.Pair

internal object ShareConfigQuery : (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>) = "${it.first}=${(it.second)}"
}
