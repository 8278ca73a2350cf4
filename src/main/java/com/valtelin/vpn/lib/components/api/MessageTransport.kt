package com.valtelin.vpn.lib.components.api

import android.content.Context

import com.valtelin.vpn.lib.provider.ServiceManager

import java.io.Serializable

object MessageTransport : IMessageTransport {

    /**
     * Resolved once on first access; a missing registration makes getService throw.
     */
    private val service = ServiceManager.getService(IMessageTransport::class.java)
    override fun sendErrorResponse(ctx: Context, content: Serializable) {
        return service.sendErrorResponse(ctx, content)
    }

}
