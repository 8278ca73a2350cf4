/*
 * Data class holding a single status string; equality compares that string.
 */
package com.valtelin.vpn.lib.httpclient.dto

data class SignUp(val status: String)
