/*
 * Keeps the user's profile and in-app messages for the UI. It reads cached copies from MmkvManager
 * at start and refreshes the profile over HttpUtil on an IO coroutine scope. A fetch attaches the
 * earliest stored purchase when no purchase token is given. On success it drops purchases whose
 * product the server lists as available, stores any new message, and writes the profile to
 * LiveData and storage. Message actions change storage first and then reload the messages
 * LiveData, while a broadcast receiver registered in init triggers refreshes until onCleared
 * unregisters it and cancels the scope.
 */
package com.valtelin.vpn.ui.profile

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.ProfileGPBLPurchase
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.getActivatedSubscription
import com.valtelin.vpn.lib.httpclient.dto.getAvailableSubscription
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.util.MmkvManager
import okhttp3.Headers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Filled synchronously in init from the cached profile; later updates arrive through postValue
     * because fetches run off the main thread.
     */
    val profileData: MutableLiveData<ProfileData> by lazy {
        MutableLiveData<ProfileData>()
    }

    val messages: MutableLiveData<List<ProfileData.Message>> by lazy {
        MutableLiveData<List<ProfileData.Message>>()
    }

    /**
     * Network and storage work runs on this IO scope rather than viewModelScope; cancelling it in
     * onCleared stops pending fetches and their callbacks.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * Counts consecutive requests skipped by fetchUserProfileIfNeed; reset to 0 whenever a real
     * fetch starts.
     */
    private var calledTimes: Int = 0

    private val mMsgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A missing intent or extra falls back to 0, which matches no branch, so only the
            // value 41 triggers a refresh.
            when (intent?.getIntExtra("key", 0)) {
                41 -> {
                    getUserProfile(callback = {
                        XLog.d(
                            "Acme",
                            "Acme VPN service stop success, update profile data and saved."
                        )
                    })
                }
            }
        }
    }

    init {
        // Assigned with value rather than postValue because init runs on the main thread, so
        // observers see the cached profile at once.
        profileData.value = MmkvManager.Profile.decodeProfile()
        loadMessage()
        application.registerReceiver(
            mMsgReceiver,
            IntentFilter("com.valtelin.vpn.action.activity")
        )
    }

    fun hasUnreadMessage(): Boolean = MmkvManager.Profile.hasUnreadMessage()

    private fun loadMessage() {
        // Uses viewModelScope so messages.value is set on the main thread; every message action
        // calls this after changing storage.
        viewModelScope.launch {
            messages.value = MmkvManager.Profile.decodeMessages()
        }
    }

    fun getUserProfile(
        paramsMap: MutableMap<String, String> = mutableMapOf(),
        needRetry: Boolean = true,
        callback: (result: HttpUtil.Result<ProfileResponse>) -> Unit
    ) {
        scope.launch {
            val config = MmkvManager.decodeGlobalConfig()
            // Without a selected route the coroutine ends here and the callback is not invoked.
            val route = MmkvManager.run { decodeRoute(selectedRouteKey()) } ?: return@launch
            val headers = Headers.Builder().apply {
                add("la", route.latency.toString())
                add("Authorization", getRequestToken(MmkvManager.decodeSignData()))
            }.build()
            // A caller-supplied pt, as from updatePurchaseInfo, takes precedence. The reduce keeps
            // acc on ties: for createTs values 5, 3, 3 it ends with the first purchase at 3.
            if (!paramsMap.containsKey("pt")) {
                // use the stored purchase with the earliest creation time
                MmkvManager.Profile.decodeGPBLPurchase().reduceOrNull { acc, cp ->
                    acc.takeIf { it.createTs <= cp.createTs } ?: cp
                }?.let {
                    paramsMap["cc"] = it.checkoutChannel
                    paramsMap["pid"] = it.purchaseProductId
                    paramsMap["pt"] = it.purchaseToken
                }
            }
            val resp = HttpUtil.getUserProfile(config, route, paramsMap, headers, needRetry = needRetry)
            // Only a successful response changes stored state, and purchases are pruned and the
            // message saved before the profile is posted. Errors reach the callback unchanged.
            if (resp is HttpUtil.Result.Success) {
                verifiedPurchaseOnServer(resp.data.data)
                resp.data.data.message?.let { saveNewMessage(it) }
                updateProfile(resp.data.data)
            }
            // The callback runs on the main thread for both success and error results.
            withContext(Dispatchers.Main) {
                callback(resp)
            }
        }
    }

    fun updatePurchaseInfo(
        purchase: ProfileGPBLPurchase, needTry: Boolean = false,
        callback: (result: HttpUtil.Result<ProfileResponse>) -> Unit
    ) {
        scope.launch {
            // The purchase is stored before the request, so later fetches can still send it if
            // this one fails; verifiedPurchaseOnServer removes it once the server reports its
            // product.
            MmkvManager.Profile.addGPBLPurchase(purchase)
            val paramsMap = mutableMapOf<String, String>()
            paramsMap["cc"] = purchase.checkoutChannel
            paramsMap["pid"] = purchase.purchaseProductId
            paramsMap["pt"] = purchase.purchaseToken
            // getUserProfile launches its own coroutine, so this returns at once and the callback
            // arrives later on the main thread.
            getUserProfile(paramsMap, needTry) {
                callback(it)
            }
        }
    }

    private fun verifiedPurchaseOnServer(profileData: ProfileData) {
        val availableSub = profileData.getAvailableSubscription()
        val productIds = availableSub.map { it.productId }
        // If the server lists no available subscription, every stored purchase is kept.
        if (productIds.isEmpty()) return

        val gplbPurchases = mutableSetOf<ProfileGPBLPurchase>()
        MmkvManager.Profile.decodeGPBLPurchase().forEach {
            if (productIds.contains(it.purchaseProductId)) {
                gplbPurchases.add(it)
            }
        }

        gplbPurchases.forEach {
            MmkvManager.Profile.removeGPBLPurchase(it)
        }
    }

    fun readMessage(message: ProfileData.Message) {
        MmkvManager.Profile.readMessage(message)
        loadMessage()
    }

    fun seenMessage(message: ProfileData.Message) {
        MmkvManager.Profile.seenMessage(message)
        loadMessage()
    }

    fun deleteMessage(message: ProfileData.Message) {
        MmkvManager.Profile.deleteMessage(message)
        loadMessage()
    }

    /**
     * Seeds messages only when none are stored, and reloads only if buildFakeMessages reports
     * success.
     */
    fun buildFakeMessage() {
        MmkvManager.Profile.run {
            if (decodeMessages().isNullOrEmpty()) {
                if (buildFakeMessages()) {
                    loadMessage()
                }
            }
        }
    }

    private fun saveNewMessage(message: ProfileData.Message) {
        val messages = MmkvManager.Profile.decodeMessages()
        // A message whose id is already stored is ignored, so repeated fetches returning it store
        // it once.
        if (messages.map { it.id }.contains(message.id)) return
        messages.add(message)
        MmkvManager.Profile.encodeMessages(messages)
        loadMessage()
    }

    /**
     * Reads storage on each access and returns the first popup message that is neither seen nor
     * deleted, or null.
     */
    val unseenMessage: ProfileData.Message?
        get() {
            return MmkvManager.Profile.decodeMessages().find {
                it.popup && !it.seen && !it.delete
            }
        }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(mMsgReceiver)
        scope.cancel()
    }

    /**
     * A null profile is ignored. The traffic record of the activated subscription gets its total
     * replaced by the subscription's usage; if no record exists for that id, none is created.
     */
    private fun updateProfile(data: ProfileData?) {
        data?.let {
            profileData.postValue(it)
            MmkvManager.Profile.encodeProfile(GsonUtils.toJson(it))
            it.getActivatedSubscription()?.let {
                MmkvManager.run {
                    decodeTraffic(it.id)?.let { trafficData ->
                        trafficData.total = it.usage
                        setTraffic(trafficData)
                    }
                }
            }
        }
    }

    fun fetchUserProfileIfNeed(callback: ((result: HttpUtil.Result<ProfileResponse>) -> Unit)? = null) {
        profileData.value?.run {
            // updateTs is compared with currentTimeMillis, so 300000 is five minutes in
            // milliseconds.
            val diff = System.currentTimeMillis() - updateTs
            // Within the window three calls are skipped (calledTimes 1, 2, 3); the fourth sees 3,
            // fetches anyway and resets the counter. With no cached profile the call does nothing
            // and the callback is not invoked.
            if (diff <= 300000L
                && calledTimes < 3
            ) {
                calledTimes += 1
                XLog.d(
                    "Acme",
                    "No need to fetch user profile, only ${diff / 1000}s have passed since the last updates. called $calledTimes Times"
                )
                // A skipped request still reports an Error result, so the caller always gets a
                // response here.
                callback?.invoke(HttpUtil.Result.Error(HttpResponse(-10, "Frequent requests", "")))
            } else {
                calledTimes = 0
                getUserProfile(callback = {
                    XLog.d("Acme", "Fetch a new UserProfile")
                    callback?.invoke(it)
                })
            }
        }
    }
}
