package com.valtelin.vpn.lib.httpclient

import com.google.gson.JsonSyntaxException
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.dto.BindResponse
import com.valtelin.vpn.lib.httpclient.dto.CaptureResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.VerificationResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import java.io.IOException
import z5.u_2
import z5.y_2

/**
 * Holds the user API calls. Each call sends a GET, parses the JSON reply and returns
 * Result.Success only when the reply code is 200. IOExceptions are caught and either returned as
 * an error or retried.
 */
object HttpUtil {

    private val TAG: String

    /**
     * 默认链接超时
     */
    private var defaultConnectTimeout: Long

    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var httpClient: y_2


    /**
     * 用户授权API调用
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.SignCodeTimeEntityRetry
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserAuth(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: u_2,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.SignCodeTimeEntityRetry,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<BindResponse> {
        // Every paramsMap entry goes through b before the path goes to a. The URL is built before
        // the try, so an exception while building it is not caught here.
        val impl = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                b(it.key, it.value)
            }
            a("user/auth")
        }
        // The URL is fixed once, so a retry gets the same paramsMap and path rather than the built
        // URL.
        val url = impl.c()
        try {
            val ip = route.ip
            // This local body holds the response and shadows the body parameter. The shadowing
            // ends with the try block, so the catch below passes the caller's original body to
            // retryApi, not the response.
            val body = get(url, ip, headers)
            // Gson returns null for an empty body. Both null and parse failures become a default
            // BindResponse, so a bad reply goes through the code check below instead of throwing.
            val bindResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, BindResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: BindResponse()
            // Only code 200 counts as success. Any other code is returned with the server's msg
            // and data, and data is serialised back to a JSON string.
            return if (bindResponse.code == 200) {
                Result.Success(bindResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        bindResponse.code,
                        bindResponse.msg,
                        GsonUtils.toJson(bindResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            // The callback runs on every IOException, before the retry decision, so the caller
            // sees the failure even when a retry follows.
            exception?.invoke(ex)
            if (!needRetry) {
                // The message is the exception's simple class name and its message, e.g.
                // "SocketTimeoutException: timeout". A null message appears as the text "null".
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // The method reference lets retryApi run this same call again. The path and "GET"
            // passed with it must match this method.
            val retry = HttpUtil::getUserAuth
            // Only IOException reaches this retry. Other exceptions from get propagate to the
            // caller.
            return retryApi(
                "user/auth",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     * 用户绑定API调用
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.SignCodeTimeEntityRetry
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserBind(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: u_2,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.SignCodeTimeEntityRetry,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<BindResponse> {
        // Same flow as getUserAuth, for the user/bind path.
        val impl = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                b(it.key, it.value)
            }
            a("user/bind")
        }
        val url = impl.c()
        try {
            val ip = route.ip
            // Shadows the body parameter. The catch block sees the parameter, not the response.
            val body = get(url, ip, headers)
            val bindResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, BindResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: BindResponse()
            return if (bindResponse.code == 200) {
                Result.Success(bindResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        bindResponse.code,
                        bindResponse.msg,
                        GsonUtils.toJson(bindResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            val retry = HttpUtil::getUserBind
            // The path and method reference must stay paired with this method, or a retry would
            // call another endpoint.
            return retryApi("user/bind", globalConfig, route, paramsMap, headers, body, "GET", retryType, retry)
        }
    }

    /**
     * 获取验证码
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.SignCodeTimeEntityRetry
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserCaptche(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: u_2,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.SignCodeTimeEntityRetry,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<CaptureResponse> {
        // Same flow as getUserAuth, for the user/captcha path. The reply is parsed as
        // CaptureResponse.
        val impl = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                b(it.key, it.value)
            }
            a("user/captcha")
        }
        val url = impl.c()
        try {
            val ip = route.ip
            // Shadows the body parameter. The catch block sees the parameter, not the response.
            val body = get(url, ip, headers)
            val captureResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, CaptureResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: CaptureResponse()
            return if (captureResponse.code == 200) {
                Result.Success(captureResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        captureResponse.code,
                        captureResponse.msg,
                        GsonUtils.toJson(captureResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            // Refers to getUserCaptche, and the path passed with it is user/captcha. The two names
            // differ.
            val retry = HttpUtil::getUserCaptche
            return retryApi(
                "user/captcha",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     * 获取用户信息
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.SignCodeTimeEntityRetry
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserProfile(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: u_2,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.SignCodeTimeEntityRetry,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<ProfileResponse> {
        // Same flow as getUserAuth, for the user/profile path. The reply is parsed as
        // ProfileResponse.
        val impl = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                b(it.key, it.value)
            }
            a("user/profile")
        }
        val url = impl.c()
        try {
            val ip = route.ip
            // Shadows the body parameter. The catch block sees the parameter, not the response.
            val body = get(url, ip, headers)
            val profileResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, ProfileResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: ProfileResponse()
            return if (profileResponse.code == 200) {
                Result.Success(profileResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        profileResponse.code,
                        profileResponse.msg,
                        GsonUtils.toJson(profileResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            val retry = HttpUtil::getUserProfile
            return retryApi(
                "user/profile",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }

    /**
     *  验证码校验
     *
     * @param globalConfig 全局配置项
     * @param route 当前路由IP
     *
     * @param needRetry 是否再试 默认true
     * @param retryType 再试规则 默认ApiRetryType.SignCodeTimeEntityRetry
     * @param exception 返回错误信息回调 默认空
     *
     * @return 返回业务层返回数据实体
     */
    suspend fun getUserVerification(
        globalConfig: GlobalConfig,
        route: GlobalConfig.RouteBean,
        paramsMap: Map<String, String> = hashMapOf(),
        headers: u_2,
        body: String = "",
        needRetry: Boolean = true,
        retryType: ApiRetryType = ApiRetryType.SignCodeTimeEntityRetry,
        exception: ((e: Exception) -> Unit)? = null
    ): Result<VerificationResponse> {
        // Same flow as getUserAuth, for the user/verification path. The reply is parsed as
        // VerificationResponse.
        val impl = newUrlBuilder(globalConfig).apply {
            paramsMap.forEach {
                b(it.key, it.value)
            }
            a("user/verification")
        }
        val url = impl.c()
        try {
            val ip = route.ip
            // Shadows the body parameter. The catch block sees the parameter, not the response.
            val body = get(url, ip, headers)
            val verificationResponse =
                (try {
                    GsonUtils.GSON.fromJson(body, VerificationResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                } catch (e: Exception) {
                    XLog.e("GsonUtils", "gson error", e)
                    null
                }) ?: VerificationResponse()
            return if (verificationResponse.code == 200) {
                Result.Success(verificationResponse)
            } else {
                Result.Error(
                    HttpResponse(
                        verificationResponse.code,
                        verificationResponse.msg,
                        GsonUtils.toJson(verificationResponse.data)
                    )
                )
            }
        } catch (ex: IOException) {
            exception?.invoke(ex)
            if (!needRetry) {
                return Result.Error(
                    HttpResponse(
                        GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
                        ex.javaClass.simpleName + ": " + ex.message,
                        ""
                    )
                )
            }
            val retry = HttpUtil::getUserVerification
            return retryApi(
                "user/verification",
                globalConfig,
                route,
                paramsMap,
                headers,
                body,
                "GET",
                retryType,
                retry
            )
        }
    }
}
