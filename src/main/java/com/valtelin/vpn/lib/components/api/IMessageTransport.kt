/*
 * Contract for sending a Serializable error payload with an Android Context.
 */
package com.valtelin.vpn.lib.components.api

import android.content.Context

import java.io.Serializable

interface IMessageTransport {

    fun sendErrorResponse(ctx: Context, content: Serializable)

}
