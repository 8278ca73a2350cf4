package com.valtelin.vpn.lib.httpclient.dto

// 72 小时（毫秒）
var MAX_TIME_SPAN: Long = 72 * 60 * 60 * 1000
