package com.valtelin.vpn.lib.httpclient

import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.httpclient.constants.WholesaleConstants
import com.valtelin.vpn.lib.httpclient.dto.CheckoutResponse
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import com.valtelin.vpn.lib.httpclient.dto.WholeCheckoutResponse
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import z5.u_2
import z5.y_2
import java.io.IOException

object HttpUtil {

  @JvmField
  val baseUrl: String = ""
  lateinit var httpClient: y_2

  @JvmField
  var defaultConnectTimeout: Long = 0L

  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postCheckout(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String>,
    headers: u_2,
    body: String,
    needRetry: Boolean,
    retryType: ApiRetryType,
    exception: ((Exception) -> Unit)?,
  ): Result<CheckoutResponse> {
    // The path segment is fixed; unlike the wholesale call, paramsMap is not added to this URL and
    // only reaches retryApi.
    val httpUrl = newUrlBuilder(globalConfig)
      .a("checkout")
      .c()
    // Only IOException is caught here. Parse errors are handled inside, and any other exception
    // propagates to the caller.
    val checkoutResponse = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      // Unparsable bodies are logged and replaced by an empty response
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, CheckoutResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: CheckoutResponse()
      // A default object from a failed parse also reaches this check, so the result follows that
      // object's code.
      if (response.code == 200) {
        // Returns from the whole function, so a success never reaches retryApi.
        return Result.Success(response)
      }
      // Checkout errors carry the whole response as JSON, while the other calls in this object
      // send only response.data.
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response)))
    } catch (ex: IOException) {
      // The callback runs on every IOException, including ones that go on to retry, so callers see
      // each failed attempt.
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      // retryApi gets a reference to this same function so it can repeat the call with the
      // original arguments.
      val retry = ::postCheckout
      retryApi("checkout", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return checkoutResponse
  }

  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserReset(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String>,
    headers: u_2,
    body: String,
    needRetry: Boolean,
    retryType: ApiRetryType,
    exception: ((Exception) -> Unit)?,
  ): Result<SignResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .a("user/reset")
      .c()
    val userResetResponse = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry = ::postUserReset
      retryApi("user/reset", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userResetResponse
  }

  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserSignIn(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String>,
    headers: u_2,
    body: String,
    needRetry: Boolean,
    retryType: ApiRetryType,
    exception: ((Exception) -> Unit)?,
  ): Result<SignResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .a("user/signin")
      .c()
    val userSignInResponse = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      // The raw text is set before the code check, but only the Success path returns this object.
      // Error results carry response.data instead.
      response.raw = rawResponse
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry = ::postUserSignIn
      retryApi("user/signin", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userSignInResponse
  }

  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postUserSignUp(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String>,
    headers: u_2,
    body: String,
    needRetry: Boolean,
    retryType: ApiRetryType,
    exception: ((Exception) -> Unit)?,
  ): Result<SignResponse> {
    val httpUrl = newUrlBuilder(globalConfig)
      .a("user/signup")
      .c()
    val userSignUpResponse = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, SignResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: SignResponse()
      if (response.code == 200) {
        return Result.Success(response)
      }
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry = ::postUserSignUp
      retryApi("user/signup", globalConfig, route, paramsMap, headers, body, "POST", retryType, retry)
    }
    return userSignUpResponse
  }

  @Suppress("LongParameterList", "TooGenericExceptionCaught")
  suspend fun postWholesaleCheckout(
    globalConfig: GlobalConfig,
    route: GlobalConfig.RouteBean,
    paramsMap: Map<String, String>,
    headers: u_2,
    body: String,
    needRetry: Boolean,
    retryType: ApiRetryType,
    exception: ((Exception) -> Unit)?,
  ): Result<WholeCheckoutResponse> {
    val checkout = WholesaleConstants.CHECKOUT
    // Each paramsMap entry goes through b() before the path segment is added with a(), and c()
    // then builds the URL.
    val httpUrl = newUrlBuilder(globalConfig).apply {
      for ((key, value) in paramsMap) {
        b(key, value)
      }
      a(checkout)
    }.c()
    val wholesaleCheckoutResponse = try {
      val rawResponse = postBody(url = httpUrl, ip = route.ip, headers = headers, body = body)
      val response = try {
        GsonUtils.GSON.fromJson(rawResponse, WholeCheckoutResponse::class.java)
      } catch (e: Exception) {
        XLog.e("GsonUtils", "gson error", e)
        null
      } ?: WholeCheckoutResponse()
      if (response.code == 200) {
        return Result.Success(response)
      }
      // Errors carry response.data as JSON. An unparsable body yields a WholeCheckoutResponse(),
      // so the error holds that object's fields.
      Result.Error(HttpResponse(response.code, response.msg, GsonUtils.toJson(response.data)))
    } catch (ex: IOException) {
      exception?.invoke(ex)
      if (!needRetry) {
        return Result.Error(
          HttpResponse(
            GetKeyErrorCodeConstants.IOEXCEPTION_CODE,
            "${ex.javaClass.simpleName}: ${ex.message}",
            ""
          )
        )
      }

      val retry = ::postWholesaleCheckout
      // The endpoint name comes from WholesaleConstants.CHECKOUT, so the retry uses the same path
      // as the first attempt.
      retryApi(
        checkout,
        globalConfig, route, paramsMap,
        headers, body, "GET", retryType, retry
      )
    }
    return wholesaleCheckoutResponse
  }

}
