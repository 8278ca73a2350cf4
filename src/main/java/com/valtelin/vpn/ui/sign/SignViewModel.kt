/*
 * Runs the sign screen's account requests (sign-up, sign-in, anonymous sign-in, activation, code
 * checks, captcha, binding, QR authorization and password reset), each in a coroutine on an IO
 * scope that hands the HttpUtil result back on the main thread. Every request method first reads
 * the global config and the selected route from MmkvManager, and if the route is null it logs and
 * returns without ever calling the callback. Each method returning a SignResponse passes its data
 * to updateSignData on success, which stores it and posts it to signData. Later calls that read
 * MmkvManager.decodeSignData for the Authorization header then use the newest stored token.
 */
package com.valtelin.vpn.ui.sign

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.BindResponse
import com.valtelin.vpn.lib.httpclient.dto.CaptureResponse
import com.valtelin.vpn.lib.httpclient.dto.MyQrCodeData
import com.valtelin.vpn.lib.httpclient.dto.ProfileResponse
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.SignRequest
import com.valtelin.vpn.lib.httpclient.dto.SignResponse
import com.valtelin.vpn.lib.httpclient.dto.UserReset
import com.valtelin.vpn.lib.httpclient.dto.VerificationResponse
import com.valtelin.vpn.lib.httpclient.dto.getRequestToken
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.util.MmkvManager
import okhttp3.Headers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Cancelled in onCleared, so no callback runs after the screen is gone.
     */
    private val scope by lazy {
        // Dispatchers.IO keeps the MmkvManager reads and the blocking HttpUtil calls off the main
        // thread, so each callback must be moved back with withContext(Dispatchers.Main).
        CoroutineScope(Dispatchers.IO)
    }

    /**
     * Updated only through postValue, because writes come from IO coroutines as well as from init.
     */
    val signData: MutableLiveData<SignData> by lazy {
        MutableLiveData<SignData>()
    }

    /**
     * Both lazy properties are created on first use here, so their order relative to init does not
     * matter.
     */
    init {
        // 预加载登陆数据
        loadSignData()
    }

    private fun loadSignData() {
        val data = MmkvManager.decodeSignData()
        // Whatever is stored is published as it stands, with no token check, unlike
        // updateSignData.
        signData.postValue(data)
    }

    /**
     * Takes the raw response body of sign-in, because the profile sits in that JSON and is not
     * part of the parsed SignResponse.
     */
    internal fun saveProfileIfExist(raw: String) {
        val profileResponse = try {
            // Gson returns null for empty input and throws on malformed JSON; both cases end in a
            // default ProfileResponse, so the code below needs no null checks.
            GsonUtils.GSON.fromJson(raw, ProfileResponse::class.java)
        } catch (e: Exception) {
            XLog.e("GsonUtils", "gson error", e)
            null
        } ?: ProfileResponse()
        // Any code other than 200, including whatever the default object carries, leaves the
        // stored profile as it was.
        if (profileResponse.code != 200) {
            return
        }
        val subscriptions = profileResponse.data.subscriptions
        // A profile with no subscriptions is not written, so an earlier stored profile is not
        // replaced by an empty one.
        if (subscriptions.isNotEmpty()) {
            MmkvManager.Profile.encodeProfile(GsonUtils.toJson(profileResponse.data))
        }
    }

    /**
     * Called from IO coroutines before each callback, so by the time the caller is notified the
     * new data is already persisted and posted.
     */
    internal fun updateSignData(data: SignData) {
        // A success response whose data has a null or empty token is ignored, keeping the earlier
        // session in storage and in signData.
        if (data.token.isNullOrEmpty()) {
            return
        }
        XLog.d("SampleVpn", "SignViewModel.updateSignData")
        // Storage is written before posting, so any reader of MmkvManager sees the same data that
        // observers are about to receive.
        MmkvManager.encodeSignData(GsonUtils.toJson(data))
        signData.postValue(data)
    }

    /**
     * Sends the code as the "code" parameter of a PUT, signed with the currently stored token; on
     * success the returned sign data replaces the stored data.
     */
    fun checkUserEmailVerifyCode(verifyCode: String, callback: (HttpUtil.Result<SignResponse>) -> Unit) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            // The callback is skipped on this path, so a caller waiting on it to clear a loading
            // state gets no signal.
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            val params = mutableMapOf<String, String>().also {
                it["code"] = verifyCode
            }
            val headers = Headers.Builder().apply {
                add("Authorization", getRequestToken(MmkvManager.decodeSignData()))
            }.build()
            val result = HttpUtil.putUserActivate(settings, route, params, headers)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
            }
            // Runs after updateSignData, so the callback may read the new token from storage
            // straight away.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Sends no Authorization header and does not touch stored sign data; the result only reaches
     * the callback.
     */
    fun checkVerificationCode(
        id: String,
        email: String,
        code: String,
        callback: (HttpUtil.Result<VerificationResponse>) -> Unit,
    ) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call verification code method, route information is null.")
                return@launch
            }
            val params = mutableMapOf<String, String>().also {
                it["id"] = id
                it["email"] = email
                it["code"] = code
            }
            val result = HttpUtil.getUserVerification(settings, route, params)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun getBind(
        bindCode: String = "",
        callback: (HttpUtil.Result<BindResponse>) -> Unit,
    ) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed get bind, route information is null.")
                return@launch
            }
            val params = mutableMapOf<String, String>().also { result ->
                if (bindCode.isNotEmpty()) {
                    result["code"] = bindCode
                }
            }
            val result = HttpUtil.getUserBind(settings, route, params)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Takes no parameters or headers; the captcha result is passed through unchanged.
     */
    fun getCaptureCode(callback: (HttpUtil.Result<CaptureResponse>) -> Unit) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            val result = HttpUtil.getUserCaptcha(settings, route)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Needs no stored token; a successful anonymous sign-in yields a token that updateSignData
     * persists for later signed requests.
     */
    fun getUserAnonym(callback: (HttpUtil.Result<SignResponse>) -> Unit) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call user anonym method, route information is null.")
                return@launch
            }
            val result = HttpUtil.getUserAnonym(settings, route)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun getUserAuth(
        myQrCodeData: MyQrCodeData,
        callback: (HttpUtil.Result<BindResponse>) -> Unit,
    ) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed get bind, route information is null.")
                return@launch
            }
            // The scanned QR payload is sent as the "code" parameter, signed with the stored
            // token; the bind result does not change stored sign data.
            val params = mutableMapOf<String, String>().also { result ->
                result["code"] = myQrCodeData.data
            }
            val headers = Headers.Builder().apply {
                add("Authorization", getRequestToken(MmkvManager.decodeSignData()))
            }.build()
            val result = HttpUtil.getUserAuth(settings, route, params, headers)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Sends only the Authorization header, so verifyEmail is used solely in this log line.
     */
    fun userActivate(verifyEmail: String, callback: (HttpUtil.Result<SignResponse>) -> Unit) {
        XLog.d("SampleVpn", "SignViewModel.userActivate verifyEmail: $verifyEmail")
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            val headers = Headers.Builder().apply {
                add("Authorization", getRequestToken(MmkvManager.decodeSignData()))
            }.build()
            // headers is passed by name, so the parameter that carries query values keeps its
            // default.
            val result = HttpUtil.getUserActivate(settings, route, headers = headers)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun userPasswordReset(
        email: String,
        password: String,
        code: String,
        callback: (HttpUtil.Result<SignResponse>) -> Unit,
    ) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            // The email, new password and code go as a JSON body, not as query parameters.
            val data = UserReset(email, password, code)
            val body = GsonUtils.toJson(data)
            val result = HttpUtil.postUserReset(settings, route, body = body)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun userSignIn(email: String, password: String, callback: (HttpUtil.Result<SignResponse>) -> Unit) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            val data = SignRequest(email, password)
            val body = GsonUtils.toJson(data)
            val result = HttpUtil.postUserSignIn(settings, route, body = body)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
                // Only sign-in also stores the subscription profile, taken from the raw body
                // because the typed result holds only the sign data.
                saveProfileIfExist(result.data.raw)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun userSignUp(
        email: String,
        password: String,
        token: String = "",
        callback: (HttpUtil.Result<SignResponse>) -> Unit,
    ) {
        scope.launch {
            val settings = MmkvManager.decodeGlobalConfig()
            val route = MmkvManager.decodeRoute(MmkvManager.selectedRouteKey())
            if (route == null) {
                XLog.e("SampleVpn", "Failed to call SignUp method, route information is null.")
                return@launch
            }
            // The default empty token is still serialized into the request body with the email and
            // password.
            val data = SignRequest(email, password, token)
            val body = GsonUtils.toJson(data)
            val result = HttpUtil.postUserSignUp(settings, route, body = body)
            if (result is HttpUtil.Result.Success) {
                updateSignData(result.data.data)
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun onCleared() {
        // Cancelling the scope stops pending requests and the withContext switches, so callbacks
        // already waiting are dropped instead of running against a cleared screen.
        scope.cancel()
        super.onCleared()
    }
}
