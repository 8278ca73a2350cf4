package com.valtelin.vpn.util

import android.content.Context

import c8.b
import c8.c_2
import c8.f_2

class NetworkAppListAction(val context: Context) : b.a_2 {

    override fun call(o: Any) {
        // Any argument that is not an f_2 throws ClassCastException.
        val subscriber: c_2 = o as f_2
        subscriber.f(AppManagerUtil.loadNetworkAppList(context))
    }
}
