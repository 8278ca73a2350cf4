/*
 * Exposes app-wide device, build and host values through a process-wide singleton that forwards
 * every read to an IAppContext implementation obtained from ServiceManager. Each getter asks the
 * delegate again on every call, so AppContext keeps no copies of its own and always reports what
 * the delegate currently returns. setApplicationContext is the only write path and hands the
 * Application and Context straight to the delegate.
 */
package com.valtelin.vpn.lib.components.api

import android.app.Application
import android.content.Context

import com.valtelin.vpn.lib.provider.ServiceManager

object AppContext : IAppContext {

    /**
     * Resolved once, on first access to AppContext; a missing registration makes getService
     * throw, so the service must be registered before first use.
     */
    private val service = ServiceManager.getService(IAppContext::class.java)

    override val application: Application
        get() = service.application

    override val context: Context
        get() = service.context

    override val defaultDeviceUuid: String
        get() = service.defaultDeviceUuid

    override val deviceId: String
        get() = service.deviceId

    override val deviceUuid: String
        get() = service.deviceUuid

    override val channelNumber: String
        get() = service.channelNumber

    override val channelNum: String
        get() = service.channelNum

    override val brand: String
        get() = service.brand

    override val model: String
        get() = service.model

    override val versionName: String
        get() = service.versionName

    override val versionCode: Int
        get() = service.versionCode

    override val packageName: String
        get() = service.packageName
    /**
     * No type is declared, so Kotlin infers it from the delegate's IAppContext.platform, which
     * makes it String.
     */
    override val platform
        get() = service.platform

    override val isTestHost: Boolean
        get() = service.isTestHost

    /**
     * Also inferred from the delegate, so it is String, as IAppContext declares.
     */
    override val daemonName
        get() = service.daemonName

    override val apiHost: String
        get() = service.apiHost

    override val scheme: String
        get() = service.scheme

    override val flavor: String
        get() = service.flavor

    override val isDebug: Boolean
        get() = service.isDebug

    override val mainLogTag: String
        get() = service.mainLogTag

    override fun setApplicationContext(app: Application, ctx: Context) {
        service.setApplicationContext(app, ctx)
    }
}
