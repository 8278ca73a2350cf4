/*
 * Holds two plan lists: bundled plans read from assets when the model is created, and server plans
 * that are cached through MmkvManager, restored at startup and refreshed by getPlans. getPlans and
 * getCheckout run on the IO scope, build an Authorization header from the stored sign data, and
 * use the stored global config and the selected route. Results reach the caller on the main
 * thread. stripeOrderConfirmation relays payment state that other code posts through
 * setStripeOrderConfirmation.
 */
package com.valtelin.vpn.ui.plans

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.CheckoutRequestBody
import com.valtelin.vpn.lib.httpclient.dto.CheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.GetSubResponse
import com.valtelin.vpn.lib.httpclient.dto.PayState
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.PlansResponse
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.lib.utils.LanguageUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.util.MmkvManager
import com.valtelin.vpn.util.Utils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers

class PlansViewModel(application: Application) : AndroidViewModel(application) {

    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    val plans = MutableLiveData<PlansData>()
    val localPlans: MutableLiveData<PlansData> by lazy { MutableLiveData() }
    /**
     * Tries the language-specific asset first, for example plans_en.json when the language is
     * "en", then plans.json. An exception is thrown if both reads fail, and because init calls
     * this, the model cannot be created. JSON that fails to parse is logged and replaced by an
     * empty PlansData.
     */
    private fun getLocalPlansContent(): PlansData {
        val planFileName = "plans_${LanguageUtils.language}.json"
        val content = try {
            // Throwing on an empty file sends it down the same fallback path as a missing file.
            Utils.readTextFromAssets(AppContext.application, planFileName).ifEmpty { throw IOException(planFileName) }
        } catch (e: IOException) {
            try {
                Utils.readTextFromAssets(AppContext.application, "plans.json")
            } catch (e: IOException) {
                throw IOException("failed to read plans.json")
            }
        }
        if (content.isNullOrEmpty()) {
            throw IOException("The local plans.json is empty.")
        }
        val plansDataResponse = try {
            GsonUtils.GSON.fromJson(content, PlansData::class.java)
        } catch (e: Exception) {
            XLog.e("GsonUtils", "gson error", e)
            null
        }
        return plansDataResponse ?: PlansData()
    }

    /**
     * A null response is ignored. Otherwise the plans are written to the cache before being
     * posted, so the next startup restores the same data.
     */
    private fun updatePlans(plansData: PlansData?) {
        plansData?.let {
            MmkvManager.encodePlansConfig(it)
            // postValue is used because this runs on the IO scope, not the main thread.
            plans.postValue(it)
        }
    }

    init {
        // setValue requires the main thread, so the model must be constructed there.
        localPlans.value = getLocalPlansContent()
        // Cached plans are shown right away. If there is no cache, plans has no value until a
        // getPlans call succeeds.
        MmkvManager.decodePlansConfig()?.let {
            plans.value = it
        }
    }

    private val plansScope = ScopeUtils.ioScope

    fun getPlans(
        callback: (HttpUtil.Result<PlansResponse>) -> Unit
    ) {
        plansScope.launch {
            val token = getRequestToken(MmkvManager.decodeSignData())
            val dataConfig = MmkvManager.decodeGlobalConfig()
            // With no selected route the coroutine ends and the callback is never called.
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey()) ?: return@launch
            val headers = Headers.Builder().apply { add("Authorization", token) }.build()
            val result = HttpUtil.getPlan(dataConfig, route, headers = headers)
            // Only a successful result updates the cache, but every result, including a failure,
            // is passed to the callback.
            if (result is HttpUtil.Result.Success) {
                updatePlans(result.data.data)
            }
            // Switching to Main lets the callback touch views directly.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }


    fun getCheckout(
        productId: String,
        quantity: Int = 1,
        callback: (HttpUtil.Result<CheckoutResponse>) -> Unit
    ) {
        plansScope.launch {
            val token = getRequestToken(MmkvManager.decodeSignData())
            val dataConfig = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey()) ?: return@launch
            val headers = Headers.Builder().apply { add("Authorization", token) }.build()
            // The body always holds one item, with quantity 1 unless the caller gives another.
            val serializer = listOf(CheckoutRequestBody.Item(productId, quantity))
            val bodyRequest = GsonUtils.toJson(CheckoutRequestBody(serializer))
            val result = HttpUtil.postCheckout(dataConfig, route, headers = headers, body = bodyRequest)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }


    val stripeOrderConfirmation by lazy { MutableLiveData<PayState>() }
    private val planSubResponse = MutableLiveData<GetSubResponse>()

    fun setStripeOrderConfirmation(value: PayState) {
        // postValue works from any thread. If several values are posted before the main thread
        // runs, observers may see only the last one.
        stripeOrderConfirmation.postValue(value)
    }
}
