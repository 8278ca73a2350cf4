/*
 * Durations in milliseconds, each built up from SECOND_1 = 1000L. For example, HOUR_1 = 1000 * 60
 * * 60 = 3,600,000 and YEAR_1 = 86,400,000 * 365 = 31,536,000,000, which is too large for an Int.
 */
package com.valtelin.vpn.lib.constants

object TimeConstants {

	const val SECOND_1 = 1000L
	const val SECOND_3 = SECOND_1 * 3
	const val SECOND_5 = SECOND_1 * 5
	const val SECOND_6 = SECOND_1 * 6
	const val SECOND_10 = SECOND_1 * 10
	const val SECOND_60 = SECOND_1 * 60
	const val MINUTE_1 = SECOND_60
	const val MINUTE_10 = SECOND_60 * 10
	const val MINUTE_15 = SECOND_60 * 15
	const val HOUR_1 = MINUTE_1 * 60
	const val HOUR_24 = HOUR_1 * 24
	const val DAY_1 = HOUR_24
	const val DAY_2 = DAY_1 * 2
	const val DAY_3 = DAY_1 * 3
	const val YEAR_1 = DAY_1 * 365L

}
