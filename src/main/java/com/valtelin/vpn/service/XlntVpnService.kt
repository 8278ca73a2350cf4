/*
 * Runs the device VPN. onStartCommand parses the server config from the intent and launches a
 * start task, while startVpn builds the TUN interface from MMKV settings and hands it to a
 * tun2socks child process. startCore spawns tun2socks, which forwards to the local SOCKS port, and
 * watches it on a thread, restarting it while running is true; sendTunFdToCore passes the TUN
 * descriptor to it over a Unix socket. stopCore undoes this: it clears running, unregisters the
 * underlying-network callback, kills tun2socks and stops either the tunnel or the point through
 * XlntServiceManager. vpnAction is set by each start command and decides per-app routing in
 * startVpn and the teardown path in stopCore.
 */
package com.valtelin.vpn.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import androidx.annotation.RequiresApi
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.EConfigType
import com.valtelin.vpn.lib.httpclient.dto.ERoutingMode
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.util.MyContextWrapper
import com.valtelin.vpn.util.Utils
import config.ServerConfig
import java.io.File
import java.lang.ref.SoftReference
import kotlin.system.exitProcess
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import vpn.tunnel.ServiceControl
import vpn.tunnel.StartXlntPointTask
import vpn.tunnel.StopTunnelTask
import vpn.tunnel.TunnelStartTask
import vpn.tunnel.XlntServiceManager

class XlntVpnService : VpnService(), ServiceControl {

    companion object{
        const val ZERO_FLAG = 0
    }

    /**
     * Closed and replaced on each startVpn, read by sendTunFdToCore and closed by a forced
     * stopCore; before the first establish it is uninitialized, so those accesses throw and are
     * caught.
     */
    private lateinit var tunInterface: ParcelFileDescriptor
    /**
     * True from a successful establish until stopCore; the tun2socks watcher thread restarts the
     * process only while it is true.
     */
    private var running = false
    /**
     * The current tun2socks child, replaced on every startCore and compared by identity in the
     * watcher so that only the newest process is restarted.
     */
    private lateinit var process: Process
    private val settingsStorage by lazy { MMKV.mmkvWithID(MmkvManager.ID_SETTING, MMKV.MULTI_PROCESS_MODE) }
    /**
     * Action of the last start intent, or "" if it had none; startVpn and stopCore branch on
     * whether it equals "CONNECT_BY_TUNNEL".
     */
    private var vpnAction = ""

    /**
     * Lets the tunnel core keep its own outbound sockets out of the VPN, by file descriptor,
     * through VpnService.protect.
     */
    override fun vpnProtect(socket: Int): Boolean = protect(socket)

    @RequiresApi(Build.VERSION_CODES.N)
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let {
            MyContextWrapper.wrap(it, Utils.getLocale())
        })
    }

    override fun getService(): Service = this
    override fun stopVpn() = stopCore(true)

    override fun startVpn() {
        // prepare returns null only when VPN permission is already granted; otherwise this method
        // does nothing.
        if (VpnService.prepare(this) == null) {
            val builder = Builder()

            // A missing setting or missing storage both fall back to global proxy mode.
            val routingMode =
                settingsStorage?.decodeString("pref_routing_mode") ?: ERoutingMode.GLOBAL_PROXY.value
            builder.setMtu(1500)
            builder.addAddress("26.26.26.1", 30)
            if (routingMode == ERoutingMode.BYPASS_LAN.value || routingMode == ERoutingMode.BYPASS_LAN_MAINLAND.value) {
                resources.getStringArray(R.array.bypass_private_ip_address).forEach {
                    val addr = it.split('/')
                    builder.addRoute(addr[0], addr[1].toInt())
                }
            } else {
                // A zero-length prefix sends all IPv4 traffic into the tunnel.
                builder.addRoute("0.0.0.0", 0)
            }

            if (settingsStorage?.decodeBool("pref_prefer_ipv6") == true) {
                // IPv6 mirrors the IPv4 layout, with tun2socks taking da26:2626::2 in startCore
                // under the same setting.
                builder.addAddress("da26:2626::1", 126)
                if (routingMode == ERoutingMode.BYPASS_LAN.value ||
                    routingMode == ERoutingMode.BYPASS_LAN_MAINLAND.value
                ) {
                    builder.addRoute("2000::", 3) // Aggregatable Global Unicast
                } else {
                    builder.addRoute("::", 0)
                }
            }

            when (settingsStorage?.decodeBool("pref_local_dns_enabled")) {
                true -> {
                    // This is tun2socks's own interface address; under the same setting startCore
                    // adds --dnsgw so DNS is relayed to the local DNS port.
                    builder.addDnsServer("26.26.26.2")
                }

                else -> {
                    // Only literal IP addresses are added, so hostnames in the list are skipped.
                    Utils.getVpnDnsServers()
                        .forEach {
                            if (Utils.isPureIpAddress(it)) {
                                builder.addDnsServer(it)
                            }
                        }
                }
            }

            // The session label is the current config's remarks, or empty when there is no current
            // config.
            val serverConfig = XlntServiceManager.currentConfig

            builder.setSession(
                serverConfig?.remarks ?: ""
            )

            // in tunnel mode only our app, the Play Store and Google Play services go through the VPN
            if (vpnAction == "CONNECT_BY_TUNNEL") {
                builder.addAllowedApplication(AppContext.packageName)
                builder.addAllowedApplication("com.android.vending")
                builder.addAllowedApplication("com.google.android.gms")
            } else {
                // Bypass mode excludes the listed apps, otherwise only the listed apps are
                // tunnelled; packages that are not installed throw NameNotFoundException and are
                // skipped.
                if (settingsStorage?.decodeBool("pref_per_app_proxy") == true) {
                    val apps = settingsStorage?.decodeStringSet("pref_per_app_proxy_set")
                    val bypassApps = settingsStorage?.decodeBool("pref_bypass_apps") ?: false
                    apps?.forEach {
                        try {
                            if (bypassApps) builder.addDisallowedApplication(it)
                            else builder.addAllowedApplication(it)
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                    }
                    // In allow-list mode the app adds itself when it is not listed, so a set
                    // holding just one browser yields two allowed packages and the app's own
                    // traffic also uses the tunnel.
                    if (!bypassApps && apps?.contains(AppContext.packageName) == false) {
                        builder.addAllowedApplication(AppContext.packageName)
                    }
                }
            }

            try {
                // Releases the previous interface before a new one is established; on the first
                // start the lateinit is unset and the exception is swallowed.
                tunInterface.close()
            } catch (ignored: Exception) {
            }

            try {
                // The callback keeps the VPN's underlying network in step with the real uplink;
                // registering it again while it is still registered throws, which is only printed.
                connectivityManager.requestNetwork(networkRequest, networkCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            builder.setMetered(false)

            try {
                // establish returns null when the app is not prepared, so the !! turns that into
                // an exception that runs stopCore(true).
                tunInterface = builder.establish()!!
                running = true

                startCore()
            } catch (e: Exception) {
                e.printStackTrace()
                stopCore(true)
            }

        }
    }

    private fun startCore() {
        // Port of the local SOCKS server that tun2socks forwards to, with 10808 given as the
        // default.
        val socksPort = Utils.parseInt(
            settingsStorage?.decodeString("pref_socks_port"),
            "10808".toInt()
        )

        // tun2socks is shipped as a native library so it can be executed from the app's native
        // library directory.
        val nativeLibraryDir = File(applicationContext.applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath
        // --sock-path is relative and the process runs in filesDir, so it resolves to the same
        // file that sendTunFdToCore connects to.
        val cmd = arrayListOf(
            nativeLibraryDir,
            "--netif-ipaddr", "26.26.26.2",
            "--netif-netmask", "255.255.255.252",
            "--socks-server-addr", "127.0.0.1:$socksPort",
            "--tunmtu", "1500",
            "--sock-path", "sock_path",
            "--enable-udprelay",
            "--loglevel", "notice"
        )
        if (settingsStorage?.decodeBool("pref_prefer_ipv6") == true) {
            cmd.addAll(
                arrayOf(
                    "--netif-ip6addr", "da26:2626::2",
                )
            )
        }
        if (settingsStorage?.decodeBool("pref_local_dns_enabled") == true) {
            val localDnsPort = Utils.parseInt(
                settingsStorage?.decodeString("pref_local_dns_port"),
                "10853".toInt()
            )

            cmd.addAll(
                arrayOf(
                    "--dnsgw", "127.0.0.1:$localDnsPort"
                )
            )
        }
        XLog.d("XlntVpnService", cmd.toString())
        try {
            val proBuilder = ProcessBuilder(cmd)
            // Merges the child's stderr into its stdout stream.
            proBuilder.redirectErrorStream(true)
            // A start while a session runs (reconnect, server switch) replaces the old tun2socks;
            // process points at the new one first, so the old watcher does not restart it.
            val previous = if (::process.isInitialized) process else null
            val started = proBuilder
                .directory(applicationContext.filesDir)
                .start()
            process = started
            previous?.destroy()

            // restart tun2socks if it exits while the VPN is still up, unless a newer one replaced it
            Thread {
                try {
                    // Blocks this thread until tun2socks exits; a restart calls startCore again,
                    // which also resends the TUN descriptor.
                    started.waitFor()
                    if (running && process === started) {
                        startCore()
                    }
                } catch (e: InterruptedException) {
                }
            }.start()

            XLog.d("XlntVpnService", process.toString())

            // tun2socks cannot forward until it holds the TUN descriptor; the retries in
            // sendTunFdToCore allow for the child not listening yet.
            sendTunFdToCore()
        } catch (e: Exception) {
            XLog.d("XlntVpnService", e.toString())
        }

    }

    private fun sendTunFdToCore() {
        val fd = tunInterface.fileDescriptor
        val sockPath = File(applicationContext.filesDir, "sock_path").absolutePath

        // Up to seven attempts, each preceded by a doubling sleep of 50, 100, 200, 400, 800, 1600
        // and 3200 ms (about 6.35 s in all); the first successful send breaks out.
        ScopeUtils.ioScope.async {
            for (i in 0..6) {
                try {
                    Thread.sleep(50L shl i)
                    LocalSocket().use { localSocket ->
                        localSocket.connect(
                            LocalSocketAddress(
                                sockPath, LocalSocketAddress.Namespace.FILESYSTEM
                            )
                        )
                        // The descriptor travels as ancillary data with the next write, so a
                        // single byte is written to carry it.
                        localSocket.setFileDescriptorsForSend(arrayOf(fd))
                        localSocket.outputStream.write(42)
                    }
                    break
                } catch (e: Exception) {
                    XLog.d("XlntVpnService", e.toString())
                }
            }
        }

    }

    private fun stopCore(isForced: Boolean) {
        XLog.d("XlntVpnService", "XlntVpnService stopXlnt isForced: $isForced")
        // Cleared first so the watcher thread does not restart tun2socks when it is destroyed
        // below.
        running = false
        try {
            // Unregistering a callback that is not registered throws; that is logged and teardown
            // continues.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            XLog.d("XlntVpnService", "XlntVpnService stopXlnt unregisterNetworkCallback")
        }
        try {
            XLog.d("XlntVpnService", "tun2socks destroy")
            // Throws if no tun2socks was ever started; caught so the rest of teardown still runs.
            process.destroy()
        } catch (e: Exception) {
            XLog.d("XlntVpnService", "XlntVpnService process.destroy() e: $e")
            XLog.e("XlntVpnService", "$e")
        }

        // Tunnel mode stops the tunnel and drops the tunnel receiver only when the registered
        // service exists and the point is running; other modes stop the point directly.
        if (vpnAction == "CONNECT_BY_TUNNEL") {
            val serviceController = XlntServiceManager.serviceRef?.get()
            val vpnService = serviceController?.getService()
            if (vpnService != null && XlntServiceManager.xlntPoint.isRunning) {
                ScopeUtils.defaultScope.launch {
                    StopTunnelTask(vpnService).run()
                }

                try {
                    vpnService.unregisterReceiver(XlntServiceManager.tunnelReceiver)
                } catch (e: Exception) {
                    XLog.d("com.valtelin.vpn", "$e")
                }
            }

        } else {
            XlntServiceManager.stopXlntPoint()
        }


        // A forced stop also ends the service and closes the TUN interface, which takes the VPN
        // down.
        if (isForced) {
            stopSelf()
            try {
                tunInterface!!.close()
            } catch (ignored: Exception) {
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        // permitAll lifts StrictMode thread checks on the thread that runs onCreate.
        StrictMode.setThreadPolicy(policy)
        // Registers this service as the ServiceControl through a soft reference; the stop action
        // and stopCore read it back via serviceRef.
        XlntServiceManager.initServiceControl(SoftReference<ServiceControl>(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        XlntServiceManager.stopNotification()
    }

    override fun onRevoke() {
        // Called when VPN permission is revoked, for example when another VPN takes over; this
        // runs the full forced stop.
        stopCore(true)
    }

    @get:RequiresApi(Build.VERSION_CODES.P)
    private val networkRequest by lazy {
        // Matches any unrestricted network that has internet capability.
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
    }

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @get:RequiresApi(Build.VERSION_CODES.P)
    private val networkCallback by lazy { UnderlyingNetworkCallback(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Stored before branching so startVpn and stopCore later see this action.
            vpnAction = intent.action ?: ""
            XLog.v("XlntVpnService", "XlntVpnService.onStartCommand action: $vpnAction")
            when (vpnAction) {
                "CONNECT" -> {
                    val serverConfigString = intent.getStringExtra("SERVER_CONFIG")
                        ?: ""
                    // A malformed payload, or an empty one for which fromJson returns null, yields
                    // a default CUSTOM config instead of failing.
                    val serverConfig = try {
                        GsonUtils.GSON.fromJson(serverConfigString, ServerConfig::class.java)
                    } catch (e: Exception) {
                        XLog.e("GsonUtils", "gson error", e)
                        null
                    } ?: ServerConfig(configType = EConfigType.CUSTOM)
                    MessageUtil.sendMsg2UI(AppContext.context, 82, "")
                    // Without a proxy outbound the UI gets an error message and no start task
                    // runs, yet the service still returns START_STICKY.
                    if (serverConfig.proxyOutbound.isNull()) {
                        MessageUtil.sendMsg2UI(
                            AppContext.application,
                            100,
                            HttpResponse(
                                GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY,
                                GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY_DES,
                                ""
                            )
                        )
                        return Service.START_STICKY
                    }

                    // The start task runs off the main thread, in the IO scope.
                    ScopeUtils.ioScope.launch {
                        StartXlntPointTask(serverConfig).run()
                    }
                }

                "CONNECT_BY_TUNNEL" -> {
                    val serverConfigString = intent.getStringExtra("SERVER_CONFIG")
                        ?: ""
                    val serverConfig = try {
                        GsonUtils.GSON.fromJson(serverConfigString, ServerConfig::class.java)
                    } catch (e: Exception) {
                        XLog.e("GsonUtils", "gson error", e)
                        null
                    } ?: ServerConfig(configType = EConfigType.CUSTOM)
                    // Same checks as CONNECT, but messages go through the tunnel channel and
                    // TunnelStartTask starts the session.
                    MessageUtil.sendMsg2UIByTunnel(AppContext.context, 82, "")
                    if (serverConfig.proxyOutbound.isNull()) {
                        MessageUtil.sendMsg2UIByTunnel(
                            AppContext.application,
                            100,
                            HttpResponse(
                                GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY,
                                GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY_DES,
                                ""
                            )
                        )
                        return Service.START_STICKY
                    }

                    ScopeUtils.ioScope.launch {
                        TunnelStartTask(serverConfig).run()
                    }
                }

                "CONNECT_STOP_VPN_SERVER" -> {
                    // stopVpn goes through the registered ServiceControl, and then KILL_SELF ends
                    // the whole process with exit code 0.
                    val killSelfBool = intent.getBooleanExtra("KILL_SELF", false)
                    XlntServiceManager.serviceRef?.get()?.stopVpn()
                    if (killSelfBool) exitProcess(0)
                }
            }
        }

        // START_STICKY lets the system recreate the service after it is killed, calling this
        // method with a null intent, which is skipped.
        return Service.START_STICKY
    }

}
