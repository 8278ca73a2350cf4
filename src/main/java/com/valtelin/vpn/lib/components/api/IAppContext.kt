/*
 * Contract for app-wide values (debug and test-host flags, device and channel identifiers, build
 * and API host details, log tag) plus one setter for the Application and Context. AppContext
 * implements it by forwarding each member to an instance fetched from ServiceManager.
 */
package com.valtelin.vpn.lib.components.api

import android.app.Application
import android.content.Context

interface IAppContext {

    val isTestHost: Boolean

    val isDebug: Boolean

    val application: Application

    val context: Context

    val defaultDeviceUuid: String

    val deviceId: String

    val deviceUuid: String

    val channelNumber: String

    val channelNum: String

    val brand: String

    val model: String

    val versionName: String

    val versionCode: Int

    val packageName: String

    val platform: String

    val daemonName: String

    val apiHost: String

    val scheme: String

    val flavor: String

    val mainLogTag: String

    fun setApplicationContext(app: Application, ctx: Context)

}
