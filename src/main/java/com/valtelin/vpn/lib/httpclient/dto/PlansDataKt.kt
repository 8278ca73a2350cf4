/*
 * Formats plan prices in the plan's currency, either as plain text or as a two-span styled string.
 * Also checks plan ids, successor lists and whether plans still need fetching. Plain-function
 * twins take the plan as an argument.
 */
@file:JvmName("PlansDataKt")

package com.valtelin.vpn.lib.httpclient.dto

import android.text.SpannableStringBuilder

import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.ext.formatPrice
import com.valtelin.vpn.lib.utils.ext.getSpan
import com.valtelin.vpn.lib.utils.ext.resColor

fun PlansData.PlanBean.displayPrice(price: Long): String {
    return price.formatPrice(currency).toString()
}

fun PlansData.PlanBean.displayPriceSpannable(price: Long): SpannableStringBuilder {
    // split by dot
    val array = price.formatPrice(currency).toString().split(".")
    // split always gives at least one part, so with no dot intStr still ends in '.' and floatStr
    // is empty.
    val intStr = array.getOrNull(0) + '.'
    val floatStr = array.getOrNull(1) ?: ""
    val colorRes = R.color.primary_19C179
    return intStr.getSpan(intStr, 1, colorRes.resColor())
        .append(floatStr.getSpan(floatStr, 1, colorRes.resColor(), 0.5f))
}

/**
 * 是否包含 productIds 中的商品
 */
fun PlansData.hasPlans(productIds: List<String>): Boolean {
    return this.plans.any { productIds.contains(it.id) }
}

fun PlansData.PlanBean.hasSuccessor(): Boolean {
    return this.renew.successor.isNotEmpty()
}

fun PlansData.isNeedFetch(): Boolean {
    // Only a negative version counts as unfetched; version 0 does not.
    return version < 0
}

// Callers also use these as plain functions of the plan.
@JvmName("displayPriceOf") fun displayPrice(plan: PlansData.PlanBean, price: Long): String = plan.displayPrice(price)
@JvmName("displayPriceSpannableOf") fun displayPriceSpannable(plan: PlansData.PlanBean, price: Long): SpannableStringBuilder = plan.displayPriceSpannable(price)
