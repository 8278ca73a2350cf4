/*
 * Callback that accepts any HttpUtil result and does nothing with it.
 */
package com.valtelin.vpn.ui.wholesale

import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object HttpResultDiscarder : (HttpUtil.Result<*>) -> Unit {
    override fun invoke(result: HttpUtil.Result<*>) {
    }
}
