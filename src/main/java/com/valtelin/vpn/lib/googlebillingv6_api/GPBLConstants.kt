package com.valtelin.vpn.lib.googlebillingv6_api

/**
 * Product id prefixes, matched with startsWith to classify purchases.
 */
object GPBLConstants {
	/**
	 * 包含 xlnt_product 说明是一次性
	 */
	const val IN_APP_PREFIX = "xlnt_product"

	/**
	 * 包含 xlnt_sub 说明是订阅类
	 */
	const val SUB_PREFIX = "xlnt_sub"

	/**
	 * 试用类
	 */
	const val TRAIL = "xlnt_trial"

}
