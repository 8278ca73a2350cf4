package com.valtelin.vpn.util

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Messages between the UI and the VPN service process: broadcasts on one action per channel,
 * carrying the extras "key" (the message code) and "content". The intents name the app's package,
 * so only the app receives them.
 */
object MessageUtil {

    private const val ACTION_UI = "com.valtelin.vpn.action.activity"
    private const val ACTION_UI_TUNNEL = "com.valtelin.vpn.action.activity.tunnel"
    private const val ACTION_SERVICE = "com.valtelin.vpn.action.service"
    private const val ACTION_SERVICE_TUNNEL = "com.valtelin.vpn.action.service.tunnel"
    private const val ACTION_TEST_SERVICE = "com.valtelin.vpn.action.service.test"
    private const val ACTION_ERROR_RESPONSE = "com.valtelin.vpn.action.error.response"

    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_UI, what, content)
    }

    fun sendMsg2UIByTunnel(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_UI_TUNNEL, what, content)
    }

    fun sendMsg2Service(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_SERVICE, what, content)
    }

    fun sendMsg2ServiceByTunnel(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_SERVICE_TUNNEL, what, content)
    }

    fun sendMsg2TestService(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_TEST_SERVICE, what, content)
    }

    fun sendErrorResponse(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_ERROR_RESPONSE, what, content)
    }

    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        val intent = Intent(action)
        intent.`package` = ctx.packageName
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
