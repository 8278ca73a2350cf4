package com.valtelin.vpn.lib.components.api

import android.content.Context

import com.valtelin.vpn.lib.provider.ServiceManager

import java.io.Serializable

object MessageTransport : IMessageTransport {

    /**
     * Resolved once on first access; a missing or mismatched registration makes the cast throw.
     */
    private val service = (ServiceManager.getService(IMessageTransport::class.java) as IMessageTransport)
    override fun sendErrorResponse(ctx: Context, content: Serializable) {
        return service.sendErrorResponse(ctx, content)
    }

}
