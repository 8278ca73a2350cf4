/*
 * Short keys and action values for QR code payloads, covering user info and scan-to-login.
 */
package com.valtelin.vpn.lib.httpclient.dto

const val QRCODE_KEY_CLASS_NAME = "cn"
const val QRCODE_ACTION = "a"
const val QRCODE_ACTION_USER_INFO = "UserInfo" // 普通扫码
const val QRCODE_ACTION_SCAN_CODE_LOGIN = "ScanCodeLogin" // 扫码登录
