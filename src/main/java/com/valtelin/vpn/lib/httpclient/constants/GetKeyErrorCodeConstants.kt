/*
 * Pairs negative error codes with short English descriptions, and lists the server messages that
 * are grouped as account failures.
 */
package com.valtelin.vpn.lib.httpclient.constants

object GetKeyErrorCodeConstants {
    //------------------------------------------------------------------------------------------
    //                                        ERROR MESSAGE CODE
    //------------------------------------------------------------------------------------------
    val MSG_UNKNOWN = -1000
    /**
     * Codes -100 to -105 each have a matching _DES text below, while -3, -2 and -1 have none.
     */
    val MSG_XLNT_POINT_RUNLOOP_FAILURE = -105
    val MSG_NO_ROUTE_SELECTED = -104
    val MSG_SERVICE_CONTROL_EMPTY = -103
    val MSG_GLOBAL_CONFIG_ERROR = -102
    val MSG_SERVER_CONFIG_EMPTY = -101
    val MSG_SERVER_CONFIG_ERROR = -100
    val CURRENT_ROUTE_NO_LINES = -3
    val CURRENT_ROUTE_ALL_LINES_UNAVAILABLE = -2
    val IOEXCEPTION_CODE = -1
    val MSG_NO_ROUTE_SELECTED_DES = "no Route selected"
    val MSG_SERVICE_CONTROL_EMPTY_DES = "service control is empty"
    val MSG_GLOBAL_CONFIG_ERROR_DES = "global config is empty"
    val MSG_SERVER_CONFIG_EMPTY_DES = "server config is empty"
    val MSG_SERVER_CONFIG_ERROR_DES = "server config error"
    val MSG_XLNT_POINT_RUNLOOP_FAILURE_DES = "xlnt point run loop failure"
    val MSG_UNKNOWN_DES = "unknown error"

    /**
     * This description has no numeric code beside it.
     */
    val MSG_NO_EGRESS_DES = "no egress"
    /**
     * Each entry goes through lowercase(), which leaves these all-lowercase literals unchanged, so
     * an exact match against them also needs the other text in lowercase.
     */
    val ACCOUNT_INVALID_LIST = listOf(
        "cookie token is empty".lowercase(),
        "signature is invalid".lowercase(),
        "token invalid".lowercase(),
        "token is expired".lowercase(),
        "user does not exists".lowercase(),
        "internal error".lowercase()
    )
}
