package com.valtelin.vpn.lib.httpclient.dto

/**
 * Api response
 */
abstract class XlntBaseResponse
