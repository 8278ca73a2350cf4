/*
 * Holds the wholesale screen's state: the catalog, the inventory list and the chosen delivery
 * recipient, each in LiveData. Catalog and inventory are loaded from MmkvManager when the
 * ViewModel is built and saved back there on every update. All four network calls follow the same
 * path: on an IO coroutine they read the request token, the global config and the selected route,
 * send the token as the Authorization header, then switch to Main. On Main they cache a successful
 * catalog or inventory and pass the result to the callback. Pending requests stop when the
 * ViewModel is cleared.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.CatalogResponse
import com.valtelin.vpn.lib.httpclient.dto.Catalogs
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.WholeCheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.WholeInventory
import com.valtelin.vpn.lib.httpclient.dto.WholeInventoryResponse
import com.valtelin.vpn.lib.httpclient.dto.WholesaleCheckoutRequest
import com.valtelin.vpn.lib.httpclient.dto.WholesaleCheckoutRequestBody
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverRequestBody
import com.valtelin.vpn.lib.httpclient.dto.WholesaleDeliverResponse
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.util.MmkvManager
import okhttp3.Headers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WholesaleViewModel(application: Application): AndroidViewModel(application) {
    val catalogData by lazy { MutableLiveData<Catalogs>() }
    /**
     * Holds whatever decodeInventory returns, so observers must handle a null list as well as an
     * empty one.
     */
    val inventory by lazy { MutableLiveData<MutableList<WholeInventory>?>() }
    val deliverUserInfo by lazy { MutableLiveData<MyQrCodeData>() }

    // Coroutine scope
    private val scope by lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * Assigning .value is setValue, which LiveData accepts only on the main thread, so this
     * ViewModel must be created there. The catalog falls back to an empty Catalogs() when nothing
     * is stored, but the inventory keeps whatever was stored.
     */
    init {
        catalogData.value = MmkvManager.Wholesale.decodeCatalogs() ?: Catalogs()
        inventory.value = MmkvManager.Wholesale.decodeInventory()
    }

    /**
     * Saves before publishing, so an observer that reacts by reading MmkvManager sees the same
     * data; a null argument is saved and published unchanged.
     */
    internal fun updateCatalog(data: Catalogs?) {
        MmkvManager.Wholesale.encodeCatalogs(data)
        catalogData.value = data
    }

    /**
     * Must run on Main like updateCatalog; fetchInventory calls it through
     * withContext(Dispatchers.Main).
     */
    internal fun updateInventory(list: MutableList<WholeInventory>?) {
        MmkvManager.Wholesale.encodeInventory(list)
        inventory.value = list
    }

    fun updateDeliverUserInfo(userInfo: MyQrCodeData) {
        deliverUserInfo.value = userInfo
    }

    fun clearDeliverUserInfo() {
        // Resets to an empty MyQrCodeData instead of null, so observers of deliverUserInfo always
        // get a non-null object.
        deliverUserInfo.value = MyQrCodeData()
    }

    fun getCatalog(callback: (HttpUtil.Result<CatalogResponse>) -> Unit) {
        scope.launch {
            val value = getRequestToken(MmkvManager.decodeSignData())
            val config = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            // Returns without calling the callback, so a caller waiting on it, for example to hide
            // a spinner, gets no response when no route is selected; the same holds in the other
            // three methods.
            if (route == null) {
                XLog.e("Xlnt", "Can't Get catalog, the route is null.")
                return@launch
            }

            val headersBuilder = Headers.Builder()
            headersBuilder.add("Authorization", value)
            val requestHeaders = headersBuilder.build()
            val result = HttpUtil.getWholeCatalog(config, route, requestHeaders = requestHeaders)
            // Only a success replaces the cached catalog; on failure the previous catalog stays
            // visible, and the callback still receives the failed result below.
            if (result is HttpUtil.Result.Success) {
                val catalog = result.data.data
                withContext(Dispatchers.Main) {
                    updateCatalog(catalog)
                }
            }

            // Runs after updateCatalog has finished, so the callback already sees the refreshed
            // catalogData.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun fetchInventory(force: Boolean = false, callback: (HttpUtil.Result<WholeInventoryResponse>) -> Unit) {
        XLog.d("Xlnt", "fetchInventory force: $force")
        scope.launch {
            val value = getRequestToken(MmkvManager.decodeSignData())
            val config = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("Xlnt", "Can't Get catalog, the route is null.")
                return@launch
            }

            val headersBuilder = Headers.Builder()
            headersBuilder.add("Authorization", value)
            val requestHeaders = headersBuilder.build()
            val result = HttpUtil.getWholeInventory(config, route, requestHeaders = requestHeaders)
            if (result is HttpUtil.Result.Success) {
                val inventoryList = result.data.data
                withContext(Dispatchers.Main) {
                    // toMutableList copies the response list, so later edits to the stored list
                    // leave the response object unchanged.
                    updateInventory(inventoryList.toMutableList())
                }
            }

            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Changes no LiveData and nothing in MmkvManager; the outcome reaches the caller only through
     * the callback, and userIdByBase64 is sent as given.
     */
    fun deliver(inventoryId: Int, userIdByBase64: String, callback: (HttpUtil.Result<WholesaleDeliverResponse>) -> Unit) {
        scope.launch {
            val value = getRequestToken(MmkvManager.decodeSignData())
            val config = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("Xlnt", "Can't Get catalog, the route is null.")
                return@launch
            }

            val headersBuilder = Headers.Builder()
            headersBuilder.add("Authorization", value)
            val requestHeaders = headersBuilder.build()
            val requestBody = WholesaleDeliverRequestBody(inventoryId, userIdByBase64)
            val bodyString = GsonUtils.toJson(requestBody)
            val result = HttpUtil.postWholesaleDeliver(config, route, requestHeaders = requestHeaders, requestBody = bodyString)

            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun checkout(pid: String, quantity: Int, callback: (HttpUtil.Result<WholeCheckoutResponse>) -> Unit) {
        scope.launch {
            val value = getRequestToken(MmkvManager.decodeSignData())
            val config = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("Xlnt", "Can't Get catalog, the route is null.")
                return@launch
            }

            val headersBuilder = Headers.Builder()
            headersBuilder.add("Authorization", value)
            val requestHeaders = headersBuilder.build()
            // Checkout always sends a list holding exactly one item, for example pid "A" with
            // quantity 3 becomes a one-element array in the JSON body.
            val requestBody = WholesaleCheckoutRequest(arrayListOf(WholesaleCheckoutRequestBody(pid, quantity)))
            val bodyString = GsonUtils.toJson(requestBody)
            val result = HttpUtil.postWholesaleCheckout(config, route, requestHeaders = requestHeaders, requestBody = bodyString)

            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun onCleared() {
        // Cancelling before super.onCleared stops pending requests, so no callback runs on a
        // screen that has already been torn down.
        scope.cancel()
        super.onCleared()
    }
}
