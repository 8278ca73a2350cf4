package com.valtelin.vpn.util

import android.content.Context

import com.valtelin.vpn.lib.httpclient.dto.AppInfo

class NetworkAppListAction(val context: Context) : ((List<AppInfo>) -> Unit) -> Unit {

    override fun invoke(subscriber: (List<AppInfo>) -> Unit) {
        // Hands the installed network apps to the subscriber.
        subscriber(AppManagerUtil.loadNetworkAppList(context))
    }
}
