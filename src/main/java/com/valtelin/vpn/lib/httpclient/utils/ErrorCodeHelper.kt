/*
 * Turns numeric error codes into user-facing text and displays it. showErrorPrompt asks
 * getDesByCode for a localized string. When the code has no mapping, it builds a fallback from the
 * caller's message and the code. showPromptByContent then shows the text either in a bottom
 * warning dialog or in a toast. The object holds only constants and no mutable state.
 */
package com.valtelin.vpn.lib.httpclient.utils

import androidx.fragment.app.FragmentManager
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.httpclient.constants.GetKeyErrorCodeConstants
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.isContainsWithPunctuation
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants

object ErrorCodeHelper {

    /**
     * UNKNOWN, MSG_RESOURCE_NOT_EXIST, INVALID_CODE, MSG_NEED_UPDATE and ERROR_UNDETERMINED have
     * no branch in getDesByCode, so those codes always reach the caller's fallback text.
     */
    const val UNKNOWN = -1

    const val MSG_RESOURCE_NOT_EXIST = 404

    const val INVALID_CODE = 400

    const val MSG_NEED_UPDATE = 4009

    const val ERROR_INTERNAL = 5000

    const val ERROR_USER_ALREADY_EXIST = 4001

    const val ERROR_USER_NOT_EXIST = 4041

    const val ERROR_FAILED_AUTHENTICATION = 4011

    const val ERROR_FAILED_VERIFICATION = 4012

    const val ERROR_INVALID_TOKEN = 4013

    const val ERROR_FAILED_TOKEN_CREATION = 5001

    const val ERROR_USER_STATUS_ACTIVE = 4002

    const val ERROR_USER_STATUS_NOT_ACTIVE = 4003

    const val ERROR_USER_STATUS_UNVERIFIED = 4004

    const val ERROR_USER_STATUS_NOT_UNVERIFIED = 4005

    const val ERROR_USER_ANONYMOUS = 4006

    const val ERROR_INVALID_CODE = 4007

    const val ERROR_TOO_QUICK = 499

    const val ERROR_NOT_ELIGIBLE_FOR_TRIAL = 44001

    const val ERROR_UNDETERMINED = -10

    const val ERROR_INVALID_DELIVERY_CODE = 4045

    const val ERROR_FAILED_CREATE_VERIFICATION = 5002

    const val ERROR_FAILED_FINDVERIFICATION = 5003

    /**
     * The two subscription codes map to can-not-connect reason strings rather than to error_
     * strings.
     */
    const val MSG_SUBSCRIPTION_EXCEEDED = 423

    const val MSG_SUBSCRIPTION_EXPIRED = 410

    //未知定位
    const val MSG_UNKNOWN_EGRESS = 4001

    //未连接外网
    const val MSG_NO_INGRESS = 4042

    //连接但无法访问网络
    const val MSG_NO_EGRESS = 4043

    //无可用订阅
    const val MSG_NO_SUBSCRIPTION = 4046


    /**
     * Returns the localized text for a known code and null for anything else, which callers treat
     * as no mapping. 4001 resolves to the user-already-exists text because MSG_UNKNOWN_EGRESS
     * shares that value and has no branch of its own; MSG_NO_INGRESS and MSG_NO_EGRESS also yield
     * null.
     */
    fun getDesByCode(code: Int): String? {
        return when (code) {
            ERROR_INTERNAL -> resString(R.string.error_internal_server_const_val)
            ERROR_USER_ALREADY_EXIST -> resString(R.string.error_user_already_exists)
            ERROR_USER_NOT_EXIST -> resString(R.string.error_user_does_not_exists)
            ERROR_FAILED_AUTHENTICATION -> resString(R.string.error_incorrect_email_or_password)
            ERROR_FAILED_VERIFICATION -> resString(R.string.error_incorrect_verification_code)
            ERROR_INVALID_TOKEN -> resString(R.string.error_invalid_token)
            ERROR_FAILED_TOKEN_CREATION -> resString(R.string.error_failed_to_generate_token)
            ERROR_USER_STATUS_ACTIVE -> resString(R.string.error_already_active)
            ERROR_USER_STATUS_NOT_ACTIVE -> resString(R.string.error_not_active)
            ERROR_USER_STATUS_UNVERIFIED -> resString(R.string.error_unverified)
            ERROR_USER_STATUS_NOT_UNVERIFIED -> resString(R.string.error_not_unverified)
            ERROR_USER_ANONYMOUS -> resString(R.string.error_no_verification_on_anonymous_user)
            ERROR_INVALID_DELIVERY_CODE -> resString(R.string.error_invalid_delivery_code)
            ERROR_FAILED_CREATE_VERIFICATION -> resString(R.string.error_failed_to_generate_verification_code)
            ERROR_FAILED_FINDVERIFICATION -> resString(R.string.error_failed_to_find_verification_code)
            ERROR_TOO_QUICK -> resString(R.string.error_try_later)
            ERROR_INVALID_CODE -> resString(R.string.error_invalid_code)
            ERROR_NOT_ELIGIBLE_FOR_TRIAL -> resString(R.string.error_not_eligible_for_trial)
            MSG_SUBSCRIPTION_EXCEEDED -> resString(R.string.can_not_connect_reason_subscription_exceeded)
            MSG_SUBSCRIPTION_EXPIRED -> resString(R.string.can_not_connect_reason_subscription_expired)
            MSG_NO_SUBSCRIPTION -> resString(R.string.need_subscribe_plan_for_new_user)
            // This constant comes from another object. If its value matched a code above, the
            // earlier branch would win, since when takes the first match.
            GetKeyErrorCodeConstants.CURRENT_ROUTE_ALL_LINES_UNAVAILABLE -> resString(R.string.toast_current_route_no_lines)
            else -> null
        }
    }

    fun showErrorPrompt(fragmentManager: FragmentManager, code: Int, msg: String) {
        var content = getDesByCode(code)
        if (content == null) {
            // The fallback keeps the raw code visible: msg "Timeout" with code 404 becomes
            // "Timeout(404)".
            content = "$msg($code)"
        }
        showPromptByContent(fragmentManager, content)
    }

    fun showPromptByContent(fragmentManager: FragmentManager, content: String) {
        // The extension check on the text picks the channel. True shows a cancelable error-type
        // bottom dialog with a warning title; false shows a plain toast.
        if (content.isContainsWithPunctuation()) {
            val dialogFragment = BottomDialogFragment()
            dialogFragment.let {
                it.setTitle(R.string.dlg_title_warning)
                it.setContent(content)
                it.setDialogType(XlntDialogConstants.DialogType.Error)
                it.setCancelable(true)
                // Hides the negative button; the dialog can still be dismissed because it was made
                // cancelable just above.
                it.setNegativeBtnVisibility(false)
                it.showDialog(fragmentManager)
            }
        } else {
            ToastHelper.showToast(content)
        }
    }
}
