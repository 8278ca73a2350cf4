/*
 * Backs the main screen. It keeps an ordered list of server guids plus a filtered cache of server
 * entries, the global config with its routes and selected route, and LiveData for connection
 * state, traffic, connect tracking and test results. A broadcast receiver, registered by
 * startListenBroadcast and unregistered in onCleared, turns integer-coded intents into updates of
 * that state. startUpdateGlobalConfig runs on an IO scope: it finds stale routes, races the IP
 * pool to fetch the remote config, speed-tests the stale routes, regenerates those still over the
 * latency threshold and re-posts the selected route. Each step persists through MmkvManager and
 * posts configUpdate.
 */
package com.valtelin.vpn.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.AngApplication
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.DialogConfigFilterBinding
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.XlntErrorResponse
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.ConnectTracker
import com.valtelin.vpn.lib.httpclient.dto.EConfigType
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfigResponse
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.dto.XlntConfig
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.httpclient.dto.isSameConfig
import com.valtelin.vpn.lib.httpclient.dto.isValid
import com.valtelin.vpn.lib.httpclient.utils.ErrorCodeHelper
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.firstAndLast
import com.valtelin.vpn.lib.utils.ext.firstPart
import com.valtelin.vpn.util.MessageUtil
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.util.SpeedtestUtil
import com.valtelin.vpn.util.Utils
import com.valtelin.vpn.util.XlntConfigUtil
import server.ServerCacheEntry
import config.ServerConfig
import ui.ShortToast
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vpn.tunnel.ConnectionState

/**
 * Apart from the coroutines, the public methods use setValue, so they must be called on the main
 * thread. The receiver also gets its broadcasts on the main thread, because it is registered
 * without a handler.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The three stores are opened in MMKV multi-process mode, so other processes that open the
     * same IDs read and write the same data.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID(MmkvManager.ID_MAIN, MMKV.MULTI_PROCESS_MODE) }
    private val serverRawStorage by lazy { MMKV.mmkvWithID(MmkvManager.ID_SERVER_RAW, MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID(MmkvManager.ID_SETTING, MMKV.MULTI_PROCESS_MODE) }
    /**
     * Starts at -1 and then carries the time in millis of each config or route write, so observers
     * can re-read the stored config whenever it changes.
     */
    val configUpdate = MutableLiveData<Long>(-1L)

    /**
     * An empty value means no subscription filter in updateCache. Otherwise only servers whose
     * config has this subscriptionId are cached.
     */
    var subscriptionId: String = ""
    /**
     * Holds the full, unfiltered order of server guids. serversCache is the filtered view whose
     * indices the list UI and getPosition use.
     */
    var serverList: MutableList<String> = MmkvManager.decodeServerList()
    /**
     * Only filterConfig changes this. updateCache matches it with a case-sensitive substring test
     * on each config's remarks, and an empty value matches all.
     */
    var keywordFilter: String = ""
        private set
    val serversCache = mutableListOf<ServerCacheEntry>()

    /**
     * Always assigned in init, from storage or from the bundled asset, so it is set before any
     * method can run.
     */
    lateinit var globalConfig: GlobalConfig
    /**
     * Maps route key to the stored copy of that route. It is rebuilt off the main thread at the
     * end of each updateCache.
     */
    val routesCache = MutableLiveData<ConcurrentHashMap<String, GlobalConfig.RouteBean>>()
    val runState by lazy { MutableLiveData<ConnectionState>(ConnectionState.DISCONNECTED) }
    /**
     * Carries the row index of one changed server, or -1 when the whole list should be redrawn.
     */
    val updateListAction by lazy { MutableLiveData<Int>() }
    val updateTestResultAction by lazy { MutableLiveData<String>() }
    val connectTrackerData  by lazy { MutableLiveData(ConnectTracker()) }
    val selectedRoute: MutableLiveData<GlobalConfig.RouteBean>
    val getKeyErrorCode = MutableLiveData<HttpResponse>()
    val fatalApiErrorResponse = MutableLiveData<XlntErrorResponse>()
    val traffic = MutableLiveData<Traffic>()
    /**
     * Tracks the single running startUpdateGlobalConfig job. A new run starts only while this is
     * null or inactive.
     */
    private var updateJob: Job? = null
    /**
     * Remembers the last state pushed to runState, so that repeated reports of the same state do
     * not re-notify observers.
     */
    private var previousState: ConnectionState? = null
    /**
     * CoroutineScope adds its own Job when the context has none, so coroutineContext[Job] on these
     * scopes is never null. Neither scope is tied to viewModelScope, which is why onCleared
     * cancels them by hand.
     */
    private val tcpingTestScope by lazy { CoroutineScope(Dispatchers.IO) }
    private val updateConfigScope by lazy { CoroutineScope(Dispatchers.IO) }
    /**
     * Set only after a successful registerReceiver, so unregisterMsgReceiver never calls
     * unregisterReceiver for a receiver that is not registered.
     */
    private var isMsgReceiverRegister = false

    private val mMsgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent != null) {
                // The broadcast carries an int code under "key", with 0 when it is missing. Codes
                // outside this list change no state, though the updateJob check below still runs.
                when (intent.getIntExtra("key", 0)) {
                    11 -> {
                        // Codes 11 and 31 both lead to CONNECTED. Because updateRunState skips
                        // repeats, the second of them does not re-notify runState.
                        updateRunState(ConnectionState.CONNECTED)
                    }

                    12 -> {
                        updateRunState(ConnectionState.DISCONNECTED)
                    }

                    30 -> {
                        updateRunState(ConnectionState.CHECKING)
                    }

                    31 -> {
                        updateRunState(ConnectionState.CONNECTED)
                    }

                    32, 41 -> {
                        updateRunState(ConnectionState.DISCONNECTED)
                    }

                    61 -> {
                        val result = intent.getStringExtra("content")
                        updateTestResultAction.value = result
                    }

                    // test delay of a single server: (guid, delay millis)
                    71 -> {
                        // An unchecked cast. The extra must be a Pair whose first value is a guid
                        // and whose second is a delay in millis, or this throws.
                        val resultPair = intent.getSerializableExtra("content") as Pair<String, Long>
                        MmkvManager.encodeServerTestDelayMillis(resultPair.first, resultPair.second)
                        // getPosition looks in the filtered cache, so a guid hidden by the current
                        // filters yields -1, and observers then redraw the whole list.
                        updateListAction.value = getPosition(resultPair.first)
                    }

                    100 -> {
                        val response = intent.getSerializableExtra("content") as HttpResponse
                        // Every tracker code follows this pattern: copy the current tracker with
                        // one field changed, or build a new one when none is set. Here the error
                        // code is recorded before the state drops to DISCONNECTED and the response
                        // is published.
                        val tracker = connectTrackerData.value?.copy(getKeyError = response.code) ?: ConnectTracker(getKeyError = response.code)
                        updateConnectDoneTracker(tracker)
                        updateRunState(ConnectionState.DISCONNECTED)
                        getKeyErrorCode.value = response
                        XLog.i("Xlnt", "MainViewModel Receiver msg: MSG_GET_KEY_ERROR, error: ${response.code}(${response.msg}).")
                    }

                    // The traffic string is decoded by MmkvManager. A null result leaves the
                    // traffic LiveData unchanged.
                    110 -> intent.getStringExtra("content")?.let { trafficStr ->
                        MmkvManager.decodeTraffic(trafficStr)?.let {
                            traffic.value = it
                        }
                    }

                    80 -> {
                        updateRunState(ConnectionState.CONNECTING)
                    }

                    81 -> {
                        updateRunState(ConnectionState.DIAGNOSE)
                    }

                    82 -> {
                        updateRunState(ConnectionState.ESTABLISHING)
                    }

                    1000 -> {
                        dumpConfig()
                    }

                    4000 -> {
                        val error = intent.getSerializableExtra("content") as XlntErrorResponse
                        // bind global error ui
                        if (GetKeyErrorCodeConstants.ACCOUNT_INVALID_LIST.contains(error.msg) || error.code == ErrorCodeHelper.MSG_NEED_UPDATE) {
                            fatalApiErrorResponse.postValue(error)
                        }
                    }

                    // connect statistics
                    4001 -> {
                        val proxyAddr = intent.getStringExtra("content") ?: ""
                        val tracker = connectTrackerData.value?.copy(proxyAddress = proxyAddr) ?: ConnectTracker(proxyAddress = proxyAddr)
                        updateConnectDoneTracker(tracker)
                    }
                    4002 -> {
                        val dnsMills = intent.getStringExtra("content") ?: ""
                        val tracker = connectTrackerData.value?.copy(testUrlDns = dnsMills) ?: ConnectTracker(testUrlDns = dnsMills)
                        updateConnectDoneTracker(tracker)
                    }
                    4003 -> {
                        // Long extras default to 0 and int extras to 0 when absent, so a missing
                        // value is stored in the tracker as zero.
                        val getKeyMills = intent.getLongExtra("content", 0L)
                        val tracker = connectTrackerData.value?.copy(getKeyBegin = getKeyMills)?: ConnectTracker(getKeyBegin = getKeyMills)
                        updateConnectDoneTracker(tracker)
                    }
                    4004 -> {
                        val code = intent.getIntExtra("content", 0)
                        val tracker = connectTrackerData.value?.copy(getKeyError = code)?: ConnectTracker(getKeyError = code)
                        updateConnectDoneTracker(tracker)
                    }
                    4005 -> {
                        val getKeyMills = intent.getLongExtra("content", 0L)
                        val tracker = connectTrackerData.value?.copy(getKeyComplete = getKeyMills)?: ConnectTracker(getKeyComplete = getKeyMills)
                        updateConnectDoneTracker(tracker)
                    }
                    4006 -> {
                        val count = intent.getIntExtra("content", 0)
                        val tracker = connectTrackerData.value?.copy(getKeyRetryCount = count)?: ConnectTracker(getKeyRetryCount = count)
                        updateConnectDoneTracker(tracker)
                    }
                    // test url
                    4007 -> {
                        val result = intent.getStringExtra("content")?: ""
                        XLog.d("Xlnt", "MainViewModel Receiver msg: MSG_GET_TEST_KEY_COMPLETE, result: $result")
                        val tracker = connectTrackerData.value?.copy(testUrlComplete = true)?: ConnectTracker(testUrlComplete = true)
                        updateConnectDoneTracker(tracker)
                    }

                    5000 -> {
                        // Cancels the running update jobs; updateConfigScope itself stays usable.
                        stopUpdateGlobalConfig("account invalid")
                    }
                }
            }

            // Terminate updateJob running
            updateJob.let { job ->
                if (job?.isActive == true) {
                    // After any message, a config update still running while the state is
                    // CONNECTED or CONNECTING is cancelled, because speed tests are not wanted
                    // while a connection is made or held.
                    if (runState.value == ConnectionState.CONNECTED || runState.value == ConnectionState.CONNECTING) {
                        XLog.d("Xlnt", "Already connected, terminating the Update job.")
                        updateJob?.cancel()
                    }
                }
            }
        }
    }

    init {
        // A stored config that fails isValid is replaced by the bundled asset, which is written
        // back at once so later starts read it from storage.
        val savedConfig = MmkvManager.decodeGlobalConfig()
        globalConfig = if (isValid(savedConfig)) savedConfig
                       else {
                           // loadDefaultConfig throws IOException when the asset text is empty, so
                           // in that case the ViewModel cannot be constructed.
                           loadDefaultConfig(application).apply {
                               MmkvManager.encodeGlobalConfig(this)
                           }
                       }
        updateConfigTs()
        // The value may be null when no route is stored under the selected key. Callers of
        // selectedRoute.value must allow for that.
        selectedRoute = MutableLiveData<GlobalConfig.RouteBean>().apply {
            value = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
        }
    }

    /**
     * A linear scan of the filtered cache. The result is an index into serversCache, not into
     * serverList, and -1 means not cached.
     */
    fun getPosition(guid: String): Int {
        serversCache.forEachIndexed { index, it ->
            if (it.guid == guid)
                return index
        }
        return -1
    }

    /**
     * Writes the main storage, the stored config, profile, sign data, routes, plans, notes and the
     * three bundled JSON assets to the debug log. Code 1000 in the receiver triggers it.
     */
    private fun dumpConfig() {
        XLog.d("Xlnt", "Main: ${MmkvManager.dumpMainStorage()}")
        XLog.d("Xlnt", "GlobalConfig: ${GsonUtils.toJson(MmkvManager.decodeGlobalConfig())}")
        XLog.d("Xlnt", "Profile: ${MmkvManager.Profile.dumpInfo()}")
        XLog.d("Xlnt", "SignData: ${GsonUtils.toJson(MmkvManager.decodeSignData())}")
        XLog.d("Xlnt", "Routes: ${GsonUtils.toJson(MmkvManager.decodeRoutes())}")
        XLog.d("Xlnt", "Select Route: ${GsonUtils.toJson(selectedRoute.value)}")
        XLog.d("Xlnt", "Routes Cache: ${GsonUtils.toJson(routesCache)}")
        XLog.d("Xlnt", "Plans: ${GsonUtils.toJson(MmkvManager.decodePlansConfig())}")
        XLog.d("Xlnt", "Note: ${MmkvManager.Note.dumpTempStorage()}")
        XLog.d("Xlnt", "xlnt_config: ${Utils.readTextFromAssets(getApplication<Application>(), "xlnt_config.json")}")
        XLog.d("Xlnt", "global_config_debug: ${Utils.readTextFromAssets(getApplication<Application>(), "global_config_debug.json")}")
        XLog.d("Xlnt", "global_config: ${Utils.readTextFromAssets(getApplication<Application>(), "global_config.json")}")
    }

    /**
     * Starts one speed task per IPPool entry on updateConfigScope, each with 3000 ms limits, and
     * passes them with a 3000 ms wait to HttpUtil.waitFastestRequestWithTimeout. A null result
     * becomes a fallback pair with Int.MAX_VALUE as its time.
     */
    private suspend fun getGlobalConfig(globalConfig: GlobalConfig): GlobalConfigResponse {
        val configEntryIps = globalConfig.IPPool
        val configSpeedTestTasks = ArrayList<Deferred<Pair<GlobalConfig.EntryBean, Long>>>()

        XLog.d("Xlnt", "-> Config speed measurement h: ${globalConfig.host.firstPart()}")
        for (entryBean in configEntryIps) {
            val testTask = updateConfigScope.async { ConnectSpeedTask(globalConfig, entryBean, 3000L, 3000L)() }
            configSpeedTestTasks.add(testTask)
        }

        val fastestEntry = HttpUtil.waitFastestRequestWithTimeout(configSpeedTestTasks, 3000L) ?: Pair(GlobalConfig.EntryBean(), Int.MAX_VALUE.toLong())
        val (entryBean, rspTime) = fastestEntry
        val signData = MmkvManager.decodeSignData()
        val token = getRequestToken(signData)

        // Only a winner with a non-empty ip is used. Its host and ip are saved under pref_conf_h
        // and pref_conf_i before the config request goes through that ip. Otherwise a default
        // GlobalConfigResponse comes back, which callers reject unless code is 200 and routes are
        // non-empty.
        return if (entryBean.ip.isNotEmpty()) {
            XLog.v("Xlnt", "Get the fastest config response: host: ${globalConfig.host.firstPart()} (ip: ${entryBean.ip.firstAndLast()}), taking: ${rspTime} ms")
            settingsStorage.encode("pref_conf_h", globalConfig.host)
            settingsStorage.encode("pref_conf_i", entryBean.ip)
            HttpUtil.getGlobalConfig(globalConfig.host,
                entryBean.ip,
                globalConfig.confPath,
                globalConfig.port,
                MmkvManager.decodeUID(),
                token
            )
        } else {
            XLog.e("Xlnt", "Update GlobalConfig request unsuccessful host: ${globalConfig.host.firstPart()} ip: ${entryBean.ip.firstAndLast()}, taking: ${rspTime} ms")
            GlobalConfigResponse()
        }
    }

    /**
     * Both branches read global_config.json from assets and parse it with Gson. An empty read
     * throws IOException rather than returning a partial config.
     */
    private fun loadDefaultConfig(context: Context): GlobalConfig {
        if (AppContext.isDebug) {
            // read local Assets
            val localConfigStr = Utils.readTextFromAssets(context, "global_config.json")
            if (TextUtils.isEmpty(localConfigStr)) {
                throw IOException("failed to read global_config.json")
            }
            return Gson().fromJson(localConfigStr, GlobalConfig::class.java)
        } else {
            // read local Assets
            val localConfigStr = Utils.readTextFromAssets(context, "global_config.json")
            if (TextUtils.isEmpty(localConfigStr)) {
                throw IOException("failed to read global_config.json")
            }
            return Gson().fromJson(localConfigStr, GlobalConfig::class.java)
        }
    }

    /**
     * Selects routes whose latency is above thresholdMill or whose age is above periodSec. For
     * example, with threshold 500 and period 3600, a route at 200 ms last updated 4000 s ago is
     * chosen, because 4000 > 3600. The age uses integer division, so 3600.9 s counts as 3600 and
     * is not chosen.
     */
    private fun needUpdateRoutes(routes: List<GlobalConfig.RouteBean>, thresholdMill: Long, periodSec: Long): List<GlobalConfig.RouteBean> {
        val needUpdate = ArrayList<GlobalConfig.RouteBean>()
        val now = System.currentTimeMillis()
        routes.forEach {
            // prefer the stored copy of the route
            val routeBean = MmkvManager.decodeRoute(it.key) ?: it
            if (routeBean.latency > thresholdMill || (now - routeBean.updateTs) / 1000 > periodSec) {
                XLog.d("Xlnt", "Need update R (${routeBean.describe}), because latency(${routeBean.latency}ms) > threshold or updates period(${(now - routeBean.updateTs) / 1000}s) > period)")
                needUpdate.add(routeBean)
            }
        }
        XLog.i("Xlnt", "Need update R count is ${needUpdate.size}")
        return needUpdate
    }

    /**
     * Races every IPPool entry for this one route, in the same way as getGlobalConfig. On success
     * it mutates the route in place and persists both the route and the whole globalConfig.
     */
    private suspend fun regenerateRoute(route: GlobalConfig.RouteBean, ips: List<GlobalConfig.EntryBean>, path: String, port: Int) {
        // pick the fastest entry for this route
        val entrySpeedTestTasks = ArrayList<Deferred<Pair<GlobalConfig.EntryBean, Long>>>()
        XLog.v("Xlnt", "-> Reg R speed measurement h: ${globalConfig.host.firstPart()}")
        for (entryBean in ips) {
            val testTask = updateConfigScope.async {
                RouteSpeedTestCoroutine(route, entryBean, path, port, 3000L, 3000L)()
            }
            entrySpeedTestTasks.add(testTask)
        }

        val fastestEntry = HttpUtil.waitFastestRequestWithTimeout(entrySpeedTestTasks, 3000L) ?: Pair(GlobalConfig.EntryBean(), Int.MAX_VALUE.toLong())
        val (entryBean, rspTime) = fastestEntry
        if (entryBean.ip.isNotEmpty()) {
            XLog.d("Xlnt", "Get the fastest route for regenerate, r: ${route.describe}, entry: ${entryBean.ip}, taking: ${rspTime}ms.")
            route.ip = entryBean.ip
            route.ipg = entryBean.gid
            route.latency = rspTime
            // The update time is backdated by the measured latency. At time T with 120 ms latency,
            // updateTs becomes T - 120.
            route.updateTs = System.currentTimeMillis() - route.latency
            // store route
            MmkvManager.encodeRoute(route)
            // update global config and notify ui
            MmkvManager.encodeGlobalConfig(globalConfig)
            updateConfigTs()
        } else {
            XLog.d("Xlnt", "Regenerate failure, route: ${route.describe}. ")
        }
    }

    /**
     * The receiver listens to the app's activity action and its error-response action, and is not
     * exported to other apps. An IllegalStateException leaves the flag false and is only logged.
     */
    private fun registerMsgReceiver() {
        try {
            val mFilter = IntentFilter()
            mFilter.addAction("com.valtelin.vpn.action.activity")
            mFilter.addAction("com.valtelin.vpn.action.error.response")
            getApplication<Application>().registerReceiver(
                mMsgReceiver,
                mFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
            isMsgReceiverRegister = true
        } catch (e: IllegalStateException) {
            XLog.d("Xlnt", "MainViewModel multiple registration msg receiver.")
        }
    }

    /**
     * Fetches the config once and, unlike startUpdateGlobalConfig, does not check the connection
     * state or run speed tests. It replaces globalConfig wholesale and calls back on the main
     * thread only when the fetch succeeds with routes. On failure the callback is never called.
     */
    fun refreshGlobalConfig(callback: (GlobalConfig) -> Unit) {
        // Separate coroutine update config
        updateConfigScope.launch {
            val resp = getGlobalConfig(globalConfig)
            if (resp.code == 200 && resp.data.routes.isNotEmpty()) {
                // fetch config successful.
                globalConfig = resp.data
                MmkvManager.encodeGlobalConfig(globalConfig)
                // update selected route
                selectedRoute.postValue(MmkvManager.decodeRoute(MmkvManager.selectedRouteKey()))
                updateConfigTs()
                withContext(Dispatchers.Main) {
                    callback(globalConfig)
                }
            }
        }
    }

    /**
     * Re-reads the guid order from storage, rebuilds the filtered cache, then asks for a full
     * redraw with -1. Must be called on the main thread because of setValue.
     */
    fun reloadServerList() {
        serverList = MmkvManager.decodeServerList()
        updateCache()
        updateListAction.value = -1
    }

    private fun unregisterMsgReceiver() {
        if (isMsgReceiverRegister) {
            getApplication<Application>().unregisterReceiver(mMsgReceiver)
            isMsgReceiverRegister = false
        }
    }

    private fun updateConfigTs() {
        configUpdate.postValue(System.currentTimeMillis())
    }

    private fun updateConnectDoneTracker(newConnectTracker: ConnectTracker) {
        connectTrackerData.value = newConnectTracker
    }

    /**
     * The pool has one thread per route in globalConfig, and routes is a subset of those, so every
     * task has its own thread. awaitAll rethrows the first failure, and finally closes the pool
     * either way.
     */
    private suspend fun updateRouteSpeed(routes: List<GlobalConfig.RouteBean>, path: String, port: Int) {
        val dispatcher = Executors.newFixedThreadPool(globalConfig.routes.size).asCoroutineDispatcher()
        try {
            XLog.d("Xlnt", "-> Update R speed measurement h: ${globalConfig.host.firstPart()}")
            val routeSpeedTestTasks = routes.map { route ->
                updateConfigScope.async(dispatcher) {
                    RouteSpeedCoroutine(route, path, port, 3000L, 3000L)()
                }
            }
            // Wait for completed for net speed test.
            routeSpeedTestTasks.awaitAll()
        } finally {
            dispatcher.close()
        }
        XLog.d("Xlnt", "updateRequestSpeed completed.")
    }

    /**
     * runState changes only on a real transition. The tracker is updated on every call: setState
     * records the name, and reassigning it makes observers see it again.
     */
    private fun updateRunState(state: ConnectionState) {
        if (previousState != state) {
            previousState = state
            runState.value = state
        }
        val tracker = connectTrackerData.value ?: ConnectTracker()
        tracker.setState(state.toString())
        updateConnectDoneTracker(tracker)
    }

    /**
     * The new server goes to index 0 of both serverList and serversCache, so the two stay aligned
     * at the front whatever filter is active. The raw JSON is also kept under the key that
     * encodeServerConfig returns.
     */
    fun appendCustomConfigServer(server: String) {
        val config = ServerConfig.create(EConfigType.CUSTOM)
        config.remarks = System.currentTimeMillis().toString()
        config.subscriptionId = subscriptionId
        // Gson parses the whole server string as an XlntConfig here. Text that is not valid JSON
        // makes Gson throw before anything is stored.
        config.fullConfig = Gson().fromJson(server, XlntConfig::class.java)
        val key = MmkvManager.encodeServerConfig("", config)
        serverRawStorage?.encode(key, server)
        serverList.add(0, key)
        serversCache.add(0, ServerCacheEntry(key, config))
    }

    /**
     * groups and subs are built in the same order from the same subscriptions, so a spinner
     * position maps straight to subscriptions[pos]. The extra "all" label is appended last.
     */
    fun filterConfig(context: Context) {
        val subscriptions = MmkvManager.decodeSubscriptions()
        val subsId = subscriptionId
        val groups = subscriptions.map { sub ->
            sub.first
        }.toMutableList()
        val subs = subscriptions.map { sub ->
            sub.second.remarks
        }.toMutableList()
        subs.add(context.getString(R.string.filter_config_all))
        // The default selection is the last item, the "all" entry. With an active subscription
        // filter, its index in groups is used instead.
        var selectPos = subs.size - 1
        if (subsId.isNotEmpty()) {
            selectPos = groups.indexOf(subsId)
        }

        val dialogBinding = DialogConfigFilterBinding.inflate(LayoutInflater.from(context))
        dialogBinding.spSubscriptionId.adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item, subs
        )
        dialogBinding.spSubscriptionId.setSelection(selectPos)
        dialogBinding.etKeyword.text = Utils.getEditable(keywordFilter)

        // Set the custom view to the AlertDialog builder
        AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .setTitle(R.string.title_filter_config)
            .setPositiveButton(R.string.tasker_setting_confirm) { dialog, _ ->
                try {
                    val pos = dialogBinding.spSubscriptionId.selectedItemPosition
                    // With two subscriptions, subs is [r1, r2, all]. Position 2 clears the filter,
                    // and position 1 selects subscriptions[1].first.
                    subscriptionId = if (subs.size - 1 == pos) {
                        ""
                    } else {
                        subscriptions[pos].first
                    }
                    // Retrieve user input
                    keywordFilter = dialogBinding.etKeyword.text.toString()
                    // Reload server list
                    reloadServerList()
                    // Dismiss the dialog
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .show()
    }

    /**
     * Cancelling updateConfigScope itself, not just its children, means later launches on it no
     * longer run. stopUpdateGlobalConfig checks isActive for this reason.
     */
    public override fun onCleared() {
        unregisterMsgReceiver()
        tcpingTestScope.coroutineContext[Job]?.cancelChildren()
        updateConfigScope.cancel()
        SpeedtestUtil.closeAllTcpSockets()
        XLog.i("com.valtelin.vpn", "Main ViewModel is cleared")
        super.onCleared()
    }

    /**
     * Pairs are compared across the filtered cache only, with == on proxyOutbound, and the first
     * entry of each group is kept. With outbounds A, B, A, A, the guids at indices 2 and 3 are
     * removed and the toast reports 2. Two null outbounds also count as equal.
     */
    fun removeDuplicateServer() {
        val deleteServer = ArrayList<String>()
        serversCache.forEachIndexed { index, it ->
            val outbound = it.config.proxyOutbound
            serversCache.forEachIndexed { index2, it2 ->
                // only later entries with the same outbound are removed
                if (index2 > index && outbound == it2.config.proxyOutbound && !deleteServer.contains(it2.guid)) {
                    deleteServer.add(it2.guid)
                }
            }
        }

        for (it in deleteServer) {
            MmkvManager.removeServer(it)
        }

        reloadServerList()
        ShortToast.showMessage(getApplication<Application>(), getApplication<AngApplication>().getString(R.string.title_del_duplicate_config_count, deleteServer.count()))
    }

    /**
     * The index is looked up before anything is removed from the cache, and the cache is left
     * unchanged when the guid was filtered out.
     */
    fun removeServer(guid: String) {
        serverList.remove(guid)
        MmkvManager.removeServer(guid)
        val index = getPosition(guid)
        if (index >= 0) {
            serversCache.removeAt(index)
        }
    }

    fun resetConnectTracker() {
        connectTrackerData.value = ConnectTracker()
    }

    /**
     * The receiver must be registered before code 1 is sent to the service, so that any broadcast
     * sent back is not missed.
     */
    fun startListenBroadcast() {
        registerMsgReceiver()
        MessageUtil.sendMsg2Service(getApplication<Application>(), 1, "")
    }

    /**
     * Multi update task, Can be cancelled through the updateJob object.
     */
    fun startUpdateGlobalConfig(callback: () -> Unit) {
        // A second call while a run is active returns at once and never invokes its callback.
        if (updateJob?.isActive == true) {
            XLog.d("Xlnt", "Update job is running, cancel the current request.")
            return
        }
        updateJob = updateConfigScope.launch {
            // When already connected, the whole refresh is skipped and only the callback runs, on
            // the main thread.
            if (runState.value == ConnectionState.CONNECTED) {
                XLog.d("Xlnt", "Connected to the server, no need to go through the speed testing.")
                withContext(Dispatchers.Main) {
                    callback()
                }
                return@launch
            }

            val needUpdateRoutes = needUpdateRoutes(globalConfig.routes, globalConfig.latencyThreshold, globalConfig.updatePeriod)
            if (needUpdateRoutes.isEmpty()) {
                withContext(Dispatchers.Main) {
                    callback()
                }
                XLog.i("Xlnt", "No needs to be updated, terminate the update process.")
                return@launch
            }

            // 1. Update global config
            val resp = getGlobalConfig(globalConfig)
            // When the fetch fails, steps 1 and 2 are skipped, but regeneration and the
            // selected-route check below still run with the current config.
            if (resp.code == 200 && resp.data.routes.isNotEmpty()) {
                val remoteConfig = resp.data
                if (!isSameConfig(remoteConfig, globalConfig)) {
                    XLog.i("Xlnt", "Need rerun update method again, because server has updated config content.")
                    globalConfig = remoteConfig
                    MmkvManager.encodeGlobalConfig(globalConfig)
                    updateConfigTs()
                    // Cancelling first makes updateJob inactive, so the recursive call passes the
                    // isActive guard and restarts the run with the new config. return@launch then
                    // ends this coroutine.
                    updateJob?.cancel()
                    startUpdateGlobalConfig(callback)
                    return@launch
                }
                // When the content matches, only the uuid is taken from the remote config.
                if (globalConfig.uuid != remoteConfig.uuid) {
                    globalConfig.uuid = remoteConfig.uuid
                    MmkvManager.encodeGlobalConfig(globalConfig)
                    updateConfigTs()
                }
                XLog.d("Xlnt", "Fetch global config result success, ${isValid(globalConfig)}")
                // 2. Speed test
                updateRouteSpeed(needUpdateRoutes, globalConfig.testPath, globalConfig.port)
                // Store update timestamp
                globalConfig.lastUpdateTs = System.currentTimeMillis()
                MmkvManager.encodeGlobalConfig(globalConfig)
                updateConfigTs()
            }

            // 3. Regenerate outbound
            val regenerateRoutes = needUpdateRoutes.filter { it.latency > globalConfig.latencyThreshold }
            for ((index, route) in regenerateRoutes.withIndex()) {
                XLog.d("Xlnt", "Need regenerate route[$index/${regenerateRoutes.size}]: ${route.describe}, because latency(${route.latency}) > latencyThreshold(${globalConfig.latencyThreshold})")
                regenerateRoute(route, globalConfig.IPPool, globalConfig.testPath, globalConfig.port)
            }

            // 4. Refresh the selected route if its stored data changed.
            val route = selectedRoute.value
            if (route != null) {
                val curRoute = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
                if (curRoute != null &&
                    (route.name != curRoute.name ||
                            route.ip != curRoute.ip ||
                            route.imgUrl != curRoute.imgUrl ||
                            route.region != curRoute.region ||
                            route.ipg != curRoute.ipg))
                {
                    // selected route has changed
                    selectedRoute.postValue(curRoute)
                    XLog.d("Xlnt", "Update selected route, from: ${selectedRoute.value?.describe} -> ${curRoute.describe}")
                }
            }

            // Invoke caller callback closure
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    /**
     * Stop update global config job.
     * cause: reason for stop update job.
     */
    fun stopUpdateGlobalConfig(cause: String) {
        // Only the children are cancelled, each with this message as its cause. Once onCleared has
        // cancelled the scope, the isActive check makes this do nothing.
        val cancelCause = CancellationException(cause)
        if (updateConfigScope.isActive)
            updateConfigScope.coroutineContext.cancelChildren(cancelCause)
    }

    fun swapServer(fromPosition: Int, toPosition: Int) {
        // The positions are those of serversCache, which a subscription or keyword filter may
        // narrow, so serverList swaps the same two servers by guid.
        Collections.swap(serverList, serverList.indexOf(serversCache[fromPosition].guid), serverList.indexOf(serversCache[toPosition].guid))
        Collections.swap(serversCache, fromPosition, toPosition)
        // Only the full serverList order is persisted, as JSON under ANG_CONFIGS. The filtered
        // cache is always rebuilt from it.
        mainStorage?.encode("ANG_CONFIGS", Gson().toJson(serverList))
    }

    /**
     * Code 72 goes to the test service first and the stored delays are cleared. Then each cached
     * server whose config loads with status true is sent with code 7 as a (guid, content) pair.
     * Delay results are handled in the receiver's code 71 branch.
     */
    fun testAllRealPing() {
        MessageUtil.sendMsg2TestService(getApplication<Application>(), 72, "")
        MmkvManager.clearAllTestDelayResults()
        updateListAction.value = -1 // update all
        ShortToast.showMessageRes(getApplication<Application>(), R.string.connection_test_testing)

        // A copy taken here, because updateCache may clear serversCache on the main thread meanwhile.
        val servers = serversCache.toList()
        viewModelScope.launch(Dispatchers.Default) {
            servers.forEach { item ->
                val result = XlntConfigUtil.getXlntConfig(getApplication<Application>(), item.guid)
                if (result.status) {
                    MessageUtil.sendMsg2TestService(getApplication<Application>(), 7, Pair(item.guid, result.content))
                }
            }
        }
    }

    /**
     * Earlier tcping coroutines are cancelled and their sockets closed before new ones start.
     * Servers lacking an outbound, an address or a port are skipped.
     */
    fun testAllTcping() {
        tcpingTestScope.coroutineContext[Job]?.cancelChildren()
        SpeedtestUtil.closeAllTcpSockets()
        MmkvManager.clearAllTestDelayResults()
        updateListAction.value = -1 // update all

        ShortToast.showMessageRes(getApplication<Application>(), R.string.connection_test_testing)

        serversCache.forEach {
            val server = it.config.proxyOutbound
            val address = server?.serverAddress
            val port = server?.serverPort
            if (server != null && address != null && port != null) {
                tcpingTestScope.launch {
                    ServerSpeedtestCoroutine(address, port, it, this@MainViewModel)
                }
            }
        }
    }

    fun testCurrentServerRealPing() {
        MessageUtil.sendMsg2Service(getApplication<Application>(), 6, "")
    }

    /**
     * Synchronized because the cache is rebuilt in place: it is cleared first, then refilled from
     * serverList in order. Guids whose config fails to decode are skipped.
     */
    @Synchronized
    fun updateCache() {
        serversCache.clear()
        for (guid in serverList) {
            val config = MmkvManager.decodeServerConfig(guid) ?: continue
            if (subscriptionId.isNotEmpty() && subscriptionId != config.subscriptionId) {
                continue
            }
            if (keywordFilter.isEmpty() || config.remarks.contains(keywordFilter)) {
                serversCache.add(ServerCacheEntry(guid, config))
            }
        }

        // Builds a fresh map off the main thread from the stored copies of each route in
        // globalConfig. Routes with no stored copy are left out, and the map is posted in one
        // step.
        viewModelScope.launch(Dispatchers.IO) {
            val newRoutes = ConcurrentHashMap<String, GlobalConfig.RouteBean>()
            globalConfig.routes.forEach { route ->
                val r = MmkvManager.decodeRoute(route.key)
                if (r != null) {
                    newRoutes[route.key] = r
                }
            }
            routesCache.postValue(newRoutes)
        }
    }

    /**
     * Unlike step 3 of startUpdateGlobalConfig, every route is regenerated here whatever its
     * latency. The callback runs on the IO thread of updateConfigScope, not on the main thread.
     */
    fun updateRouteSpeed(callback: () -> Unit) {
        updateConfigScope.launch {
            val routes = globalConfig.routes
            routes.forEachIndexed { index, route ->
                XLog.d("Xlnt", "Need regenerate route[$index/${routes.size}]: ${route.describe}, because latency(${route.latency}) > latencyThreshold(${globalConfig.latencyThreshold})")
                regenerateRoute(route, globalConfig.IPPool, globalConfig.testPath, globalConfig.port)
            }
            callback()
        }
    }
}
