package vpn.tunnel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.valtelin.vpn.R
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.ApiRetryType
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.EConfigType
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.XlntConfig
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.CalculationUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.firstPart
import com.valtelin.vpn.service.XlntVpnService
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import config.ServerConfig
import java.io.Serializable
import java.lang.ref.SoftReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import libxlnt.XlntPoint
import okhttp3.Headers

/**
 * Runs the VPN: in the UI process it fetches a route's key and starts or stops XlntVpnService; in
 * the service's process it runs the tunnel core (xlntPoint), the notification and the traffic
 * counting, and answers the UI's messages through receiveHandler and tunnelReceiver.
 */
object XlntServiceManager {
    private const val TAG = "XlntServiceManager"
    private const val NOTIFICATION_ID = 1
    private const val CHANNEL_ID = "XLNT_VPN_CHANNEL"
    private const val TRAFFIC_PERIOD_MS = 3000L

    var serviceRef: SoftReference<ServiceControl>? = null
    var currentConfig: ServerConfig? = null
    /** The tunnel connect started by TunnelViewModel. */
    var startJob: Job? = null
    /** When the traffic counters were last read. */
    var startTimeMillis = 0L
    private var trafficJob: Job? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    val xlntPoint = XlntPoint(object : XlntPoint.Callback {
        override fun onStarted() {
            serviceRef?.get()?.startVpn()
        }

        override fun onStopped() {
            XLog.d(TAG, "xlnt point stopped")
        }
    })

    /** The normal connection's channel (message 1: state, 4: stop, 6: delay test) and the screen. */
    val receiveHandler = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val service = serviceRef?.get()?.getService() ?: return
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> stopTrafficTimer()
                Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> startTrafficTimer()
                else -> when (intent?.getIntExtra("key", 0)) {
                    1 -> MessageUtil.sendMsg2UI(service, if (xlntPoint.isRunning) 11 else 12, "")
                    4 -> serviceRef?.get()?.stopVpn()
                    6 -> ScopeUtils.ioScope.launch { measureDelayCoroutine() }
                }
            }
        }
    }

    /** The tunnel connection's channel (message 4: stop). */
    val tunnelReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent?.getIntExtra("key", 0) == 4) serviceRef?.get()?.stopVpn()
        }
    }

    fun initServiceControl(serviceControl: SoftReference<ServiceControl>) {
        serviceRef = serviceControl
    }

    /**
     * The normal connection, for the home switch once the user has consented to the VPN
     * (VpnService.prepare gave null, or its consent screen returned RESULT_OK): fetches the key of
     * the selected route and starts XlntVpnService with it ("CONNECT"). MainViewModel follows it
     * through messages: 80, then 4003 (key request begins, ms), 4006 (retries), 4005 (key
     * received, ms) or 4004 (error code) and 100 with the HttpResponse on an error (no route
     * selected, a key error of the server, an empty or bad server config).
     */
    fun startXlnt(context: Context) {
        ScopeUtils.ioScope.launch {
            MessageUtil.sendMsg2UI(context, 80, "")
            MessageUtil.sendMsg2UI(context, 4003, System.currentTimeMillis())
            var retryCount = 0
            val result = getServerConfig(MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())) {
                retryCount++
                SendErrorToUiLambda(it)
            }
            MessageUtil.sendMsg2UI(context, 4006, retryCount)
            when (result) {
                is HttpUtil.Result.Success -> {
                    MessageUtil.sendMsg2UI(context, 4005, System.currentTimeMillis())
                    startVpnService(context, "CONNECT", result.data as ServerConfig)
                }
                is HttpUtil.Result.Error -> {
                    MessageUtil.sendMsg2UI(context, 4004, result.response.code)
                    MessageUtil.sendMsg2UI(context, 100, result.response)
                }
            }
        }
    }

    /** The server config of the checkout route, for the tunnel connection. */
    suspend fun checkoutRouteTunnel(): HttpUtil.Result<*> =
        getServerConfig(MmkvManager.decodeRoute(MmkvManager.decodeGlobalConfig().checkoutRoute.firstPart()), SendErrorToTunnelLambda)

    /** The route's key as a ServerConfig (Success), or the error. */
    private suspend fun getServerConfig(route: GlobalConfig.RouteBean?, onIOException: (Exception) -> Unit): HttpUtil.Result<*> {
        route ?: return HttpUtil.Result.Error(
            HttpResponse(GetKeyErrorCodeConstants.MSG_NO_ROUTE_SELECTED, GetKeyErrorCodeConstants.MSG_NO_ROUTE_SELECTED_DES, "")
        )
        val headers = Headers.Builder().add("Authorization", getRequestToken(MmkvManager.decodeSignData())).build()
        val result = HttpUtil.getKey(
            MmkvManager.decodeGlobalConfig(), route, emptyMap(), headers, "", true, ApiRetryType.Sequential, onIOException
        )
        if (result !is HttpUtil.Result.Success) return result
        val fullConfig = try {
            GsonUtils.GSON.fromJson(result.data, XlntConfig::class.java)
        } catch (e: JsonSyntaxException) {
            XLog.e("GsonUtils", "gson error", e)
            return HttpUtil.Result.Error(
                HttpResponse(GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_ERROR, GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_ERROR_DES, "")
            )
        } ?: return HttpUtil.Result.Error(
            HttpResponse(GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY, GetKeyErrorCodeConstants.MSG_SERVER_CONFIG_EMPTY_DES, "")
        )
        return HttpUtil.Result.Success(ServerConfig(EConfigType.CUSTOM, remarks = route.name, fullConfig = fullConfig,
            fullConfigJson = GsonUtils.GSON.fromJson(result.data, JsonObject::class.java)))
    }

    fun startVpnService(context: Context, action: String, config: ServerConfig) {
        context.startService(
            Intent(context, XlntVpnService::class.java).setAction(action).putExtra("SERVER_CONFIG", GsonUtils.toJson(config))
        )
    }

    /** Disconnects; with killSelf the service's process ends too. */
    fun stopXlnt(context: Context, killSelf: Boolean) {
        context.startService(
            Intent(context, XlntVpnService::class.java).setAction("CONNECT_STOP_VPN_SERVER").putExtra("KILL_SELF", killSelf)
        )
    }

    /**
     * Runs the core with the config; it calls back 30 when it runs (the TUN device is then up) and
     * 32 when it could not start.
     */
    fun startXlntPoint(service: Service, config: ServerConfig, callback: (Int, Serializable) -> Unit) {
        currentConfig = config
        try {
            xlntPoint.runLoop(config.fullConfigJson.toString())
        } catch (e: Exception) {
            XLog.e(TAG, "xlnt point run loop failure", e)
            callback(32, e.toString())
            return
        }
        if (xlntPoint.isRunning) callback(30, "") else callback(32, "")
    }

    /** Stops the core of the normal connection and tells the UI (41). */
    fun stopXlntPoint() {
        val service = serviceRef?.get()?.getService() ?: return
        if (xlntPoint.isRunning) {
            try {
                xlntPoint.stopLoop()
            } catch (e: Exception) {
                XLog.d(TAG, e.toString())
            }
        }
        MessageUtil.sendMsg2UI(service, 41, "")
        try {
            service.unregisterReceiver(receiveHandler)
        } catch (e: Exception) {
            XLog.d(TAG, e.toString())
        }
        stopNotification()
    }

    /**
     * Puts the service in the foreground with its notification, whose button sends message 4 (stop)
     * on the given action, and starts counting the traffic.
     */
    fun showNotification(action: String) {
        val service = serviceRef?.get()?.getService() ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val openIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(service.packageName)
        val stopIntent = Intent(action).setPackage(service.packageName).putExtra("key", 4)
        val builder = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_proxy)
            .setContentTitle(currentConfig?.remarks)
            .setOngoing(true)
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setContentIntent(PendingIntent.getActivity(service, 0, openIntent, flags))
            .addAction(0, service.getString(android.R.string.cancel), PendingIntent.getBroadcast(service, 1, stopIntent, flags))
        notificationBuilder = builder
        service.startForeground(NOTIFICATION_ID, builder.build())
        startTrafficTimer()
    }

    /** Shows the speed lines; proxy and direct are the bytes of the interval. */
    fun updateNotification(text: String, proxy: Long, direct: Long) {
        val service = serviceRef?.get()?.getService() ?: return
        val builder = notificationBuilder ?: return
        builder.setContentText(text).setStyle(NotificationCompat.BigTextStyle().bigText(text))
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, builder.build())
    }

    fun stopNotification() {
        stopTrafficTimer()
        notificationBuilder = null
        serviceRef?.get()?.getService()?.stopForeground(true)
    }

    /** Adds "tag  ↑ up/s  ↓ down/s" (bytes per second) as a line. */
    fun appendSpeedLine(sb: StringBuilder, tag: String?, up: Double, down: Double) {
        if (sb.isNotEmpty()) sb.append('\n')
        sb.append("${tag.orEmpty()}  ↑ ${CalculationUtils.convertDataFlow(up.toLong())}/s  ↓ ${CalculationUtils.convertDataFlow(down.toLong())}/s")
    }

    /** Reads the core's counters every few seconds (TrafficStatsLambda) while the core runs. */
    private fun startTrafficTimer() {
        if (trafficJob?.isActive == true || !xlntPoint.isRunning) return
        val tick = TrafficStatsLambda(currentConfig?.fullConfig?.outbounds?.map { it.tag }?.filter { it != "direct" }, Ref.BooleanRef())
        startTimeMillis = System.currentTimeMillis()
        trafficJob = ScopeUtils.ioScope.launch {
            while (isActive) {
                delay(TRAFFIC_PERIOD_MS)
                tick(System.currentTimeMillis())
            }
        }
    }

    private fun stopTrafficTimer() {
        trafficJob?.cancel()
        trafficJob = null
    }
}
