package com.valtelin.vpn.lib.httpclient

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.Interceptor.XlntHttpLoggingInterceptor
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.constants.WholesaleConstants
import com.valtelin.vpn.lib.httpclient.dto.CatalogResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.WholeInventoryResponse
import com.valtelin.vpn.lib.httpclient.dto.getImgPath
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.isNull
import com.valtelin.vpn.lib.utils.ext.resDrawableId
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.CallableReference
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol

object HttpUtil {
    private var xlntClient: OkHttpClient? = null
    private var apiHost: String? = null
    private var defaultConnectTimeout: Long = 0
    private var defaultReadTimeout: Long = 0
    private var cachedXlntClient: OkHttpClient? = null
    private var cachedHost: String? = null
    private var cachedConnectTimeout: Long = 0
    private var cachedReadTimeout: Long = 0
    private lateinit var baseUrl: String
    private val TAG = HttpUtil::class.java.simpleName
    private lateinit var defaultHeaders: Headers
    private val connectionSpec: ConnectionSpec = ConnectionSpec.MODERN_TLS
    private lateinit var mediaType: MediaType

    suspend fun getWholeCatalog(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)? = null
    ): Result<CatalogResponse> {
        val path = WholesaleConstants.PATH_CATALOG
        val urlBuilder = newUrlBuilder(globalConfig)
        paramsMap.forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        urlBuilder.addPathSegment(path)
        val url = urlBuilder.build()

        try {
            val response = get(url, route.ip, headers)
            // A body that fails to parse is logged and replaced by a default response, which
            // counts as success only if its code is 200.
            val parsed = try {
                GsonUtils.GSON.fromJson(response, CatalogResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            val webResponse = parsed ?: CatalogResponse()
            return if (webResponse.code == 200) {
                Result.Success(webResponse)
            } else {
                Result.Error(HttpResponse(webResponse.code, webResponse.msg, GsonUtils.toJson(webResponse.data)))
            }
        } catch (e: IOException) {
            // The callback runs before the retry decision, so it sees the failure even when a
            // retry follows.
            exception?.invoke(e)
            if (needRetry.not()) {
                return Result.Error(HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "${e.javaClass.simpleName}: ${e.message}", ""))
            }
        }
        // The reference leaves out the exception callback, so retried calls run without it.
        val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<CatalogResponse> =
            ::getWholeCatalog
        return retryApi(path, globalConfig, route, paramsMap, headers, body, "GET", retryType, retry)
    }

    suspend fun getWholeInventory(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        needRetry: Boolean,
        retryType: ApiRetryType,
        exception: ((Exception) -> Unit)? = null
    ): Result<WholeInventoryResponse> {
        val path = WholesaleConstants.PATH_INVENTORY
        val urlBuilder = newUrlBuilder(globalConfig)
        paramsMap.forEach { (key, value) ->
            urlBuilder.addQueryParameter(key, value)
        }
        urlBuilder.addPathSegment(path)
        val url = urlBuilder.build()

        try {
            val response = get(url, route.ip, headers)
            val parsed = try {
                GsonUtils.GSON.fromJson(response, WholeInventoryResponse::class.java)
            } catch (e: Exception) {
                XLog.e("GsonUtils", "gson error", e)
                null
            }
            val webResponse = parsed ?: WholeInventoryResponse()
            return if (webResponse.code == 200) {
                Result.Success(webResponse)
            } else {
                Result.Error(HttpResponse(webResponse.code, webResponse.msg, GsonUtils.toJson(webResponse.data)))
            }
        } catch (e: IOException) {
            exception?.invoke(e)
            if (needRetry.not()) {
                return Result.Error(HttpResponse(GetKeyErrorCodeConstants.IOEXCEPTION_CODE, "${e.javaClass.simpleName}: ${e.message}", ""))
            }
        }
        val retry: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<WholeInventoryResponse> =
            ::getWholeInventory
        return retryApi(path, globalConfig, route, paramsMap, headers, body, "GET", retryType, retry)
    }

    fun getXlntClient(dnsIp: String, connectTimeout: Long = 0, readTimeout: Long = 0): OkHttpClient {
        // The single cached client is rebuilt whenever the IP or either timeout differs from the
        // last call, so alternating between routes or timeout values rebuilds it each time. Zero
        // timeouts mean no timeout in OkHttp.
        if (cachedXlntClient.isNull() || dnsIp != cachedHost
            || cachedConnectTimeout != connectTimeout || cachedReadTimeout != readTimeout) {
            cachedHost = dnsIp
            cachedConnectTimeout = connectTimeout
            cachedReadTimeout = readTimeout
            // Resolves every host name to the route's IP.
            val dns = object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    InetAddress.getAllByName(dnsIp).toList()
            }
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectionSpecs(Collections.singletonList(connectionSpec))
                .protocols(listOf(Protocol.HTTP_1_1))
                .dns(dns)

            if (AppContext.isDebug()) {
                // In debug builds, bodies are logged and cut to 200 characters.
                builder.addInterceptor(XlntHttpLoggingInterceptor(dnsIp, 20L, 30L).apply {
                    level(XlntHttpLoggingInterceptor.Level.BODY)
                    maxPrintLength = 200
                })
            }

            cachedXlntClient = builder.build()
        }

        return cachedXlntClient!!
    }

    suspend fun retryGetApiRequestBySequential(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String>,
        headers: Headers,
        body: String,
        getApi: suspend (GlobalConfig, GlobalConfig.RouteBean, Map<String, String>, Headers, String, Boolean, ApiRetryType) -> Result<Any?>
    ): Result<Any?>? {
        // Every pool IP except the one that just failed is tried once, in pool order. With no
        // other IP, nothing runs and null is returned.
        val filterIpList = globalConfig.IPPool.filter { it.ip != route.ip }.toList()
        filterIpList.forEachIndexed { id, newEntryBean ->
            val functionName = if (getApi is CallableReference) {
                getApi.name
            } else {
                getApi.toString()
            }
            XLog.d(TAG, "retryGetApiRequest[$id/${filterIpList.size}]： $functionName, ${newEntryBean.ip}")
            val newRouteBean = route.run {
                copy(ip = newEntryBean.ip, gid = newEntryBean.gid)
            }
            // Passing needRetry false keeps each attempt from starting its own retry round.
            val result = getApi(globalConfig, newRouteBean, paramsMap, headers, body, false, ApiRetryType.Sequential)
            when(result) {
                is Result.Success -> {
                    XLog.i(TAG, "retryGetApiRequest[$id/${filterIpList.size}] result Success")
                    return result
                }
                is Result.Error -> {
                    XLog.i(TAG, "retryGetApiRequest[$id/${filterIpList.size}] result Error code： ${result.response.code}")
                    // Any non-I/O error means a server answered, so it is returned at once instead
                    // of trying the next IP.
                    if (result.response.code != GetKeyErrorCodeConstants.IOEXCEPTION_CODE) {
                        return result
                    }
                }
            }
        }

        // Null means every other IP failed with an I/O error.
        return null
    }

    fun loadIconIntoView(act: Fragment, imageView: ImageView, host: String, route: GlobalConfig.RouteBean) {
        val client = getXlntClient(route.ip)
        // This swaps Glide's app-wide loader, so every later Glide URL load goes through this
        // route's client until it is replaced again.
        Glide.get(AppContext.context).registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
        // The region drawable is shown until the icon loads, and the result is cached on disk.
        Glide.with(act)
            .load(route.getImgPath(host))
            .placeholder(route.region.resDrawableId())
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}
