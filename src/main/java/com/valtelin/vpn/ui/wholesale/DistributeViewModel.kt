/*
 * Requests the app download link on the IO scope. The request is authorised with a token derived
 * from stored sign data and sent through the stored global config and selected route. The result
 * is handed to the callback on the main thread.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.ShareResponse
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.scope.ScopeUtils
import com.valtelin.vpn.util.MmkvManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers

class DistributeViewModel(application: Application) : AndroidViewModel(application) {
    fun fetchAppDownloadUrl(callback: (HttpUtil.Result<ShareResponse>) -> Unit) {
        ScopeUtils.ioScope.launch {
            val signData = MmkvManager.decodeSignData()
            val token = getRequestToken(signData)
            val globalConfig = MmkvManager.decodeGlobalConfig()

            val routeKey = MmkvManager.selectedRouteKey()
            val route: GlobalConfig.RouteBean? = MmkvManager.decodeRoute(routeKey)
            if (route == null) {
                XLog.e("VpnApp", "Can't Get catalog, the route is null.")
                // When no route is stored, the callback is never called, so the caller receives no
                // result at all.
                return@launch
            }
            val headers = Headers.Builder()
                .add("Authorization", token)
                .build()
            val responseBody = HttpUtil.getAppDownloadUrl(
                globalConfig,
                route,
                mapOf("u" to MmkvManager.decodeUID(), "p" to "android"),
                headers
            )
            // Switches to the main thread so the callback can touch views.
            withContext(Dispatchers.Main) {
                callback(responseBody)
            }
        }
    }
}
