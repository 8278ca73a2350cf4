/*
 * Supplies app-wide values through IAppContext and is registered for service loading through
 * AutoService. setApplicationContext must run before any property that reads application or
 * baseContext is used, because both are lateinit and throw if read before they are set. Most
 * values are fixed strings, while apiHost, isTestHost and deviceUuid are read again from
 * MmkvManager on each access.
 */
package vpn.tunnel

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.provider.Settings
import com.google.auto.service.AutoService
import com.valtelin.vpn.lib.components.api.IAppContext
import com.valtelin.vpn.util.MmkvManager

@AutoService(IAppContext::class)
class AppContextImpl : IAppContext {
    override lateinit var application: Application
    private lateinit var baseContext: Context
    /**
     * Read once from the secure settings ANDROID_ID on the first access to deviceId, then returned
     * from the cache, so it needs application to be set first.
     */
    private val deviceIdLazy by lazy {
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
    }

    override fun setApplicationContext(app: Application, ctx: Context) {
        this.application = app
        this.baseContext = ctx
    }

    override val context: Context get() = baseContext

    override val apiHost: String get() = MmkvManager.decodeGlobalConfig().host
    override val platform: String get() = "android"
    override val flavor: String get() = "googleplay"
    override val channelNumber: String get() = "00100"
    override val model: String get() = Build.MODEL
    override val brand: String get() = Build.BRAND
    override val defaultDeviceUuid: String get() = "12345678-0000-0000-0000-123456789abc"
    override val mainLogTag: String get() = "Acme"
    override val deviceId: String get() = deviceIdLazy
    override val deviceUuid: String get() = MmkvManager.decodeUID()
    override val packageName: String get() = baseContext.packageName
    /**
     * True only when FLAG_DEBUGGABLE is set in the application's flags.
     */
    override val isDebug: Boolean get() = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    /**
     * Reads the stored host on each call, so it follows config changes; it is true whenever the
     * host contains apitest.
     */
    override val isTestHost: Boolean get() = MmkvManager.decodeGlobalConfig().host.contains("apitest")
    override val channelNum: String get() = "00100"
    override val daemonName: String get() = "RunAcmeDaemon"
    override val versionName: String get() = "1.2.0.1"
    override val versionCode: Int get() = 65
    override val scheme: String get() = "https"
}
