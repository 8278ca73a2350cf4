/*
 * Holds relative request paths for the plan, checkout and user profile calls.
 */
package com.valtelin.vpn.lib.httpclient.constants

object ApiConstants {

    const val PATH_PLAN = "plan"
    const val PATH_CHECKOUT = "checkout"
    const val PATH_USER_PROFILE = "user/profile"
}
