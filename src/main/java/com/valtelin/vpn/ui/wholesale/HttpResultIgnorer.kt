/*
 * Callback that takes any HttpUtil result and leaves it unused, doing nothing.
 */
package com.valtelin.vpn.ui.wholesale

import com.valtelin.vpn.lib.httpclient.HttpUtil

internal object HttpResultIgnorer : (HttpUtil.Result<*>) -> Unit {
    override fun invoke(result: HttpUtil.Result<*>) {
    }
}
