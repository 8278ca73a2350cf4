/*
 * Eight billing product ID strings, exposed as a Kotlin list in the order written.
 */
package com.valtelin.vpn.ui.billing;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProductIds {

    public static final List<String> skus = CollectionsKt.listOf(new String[]{"xlnt_product_month_200g", "xlnt_product_annual_300g_discount", "xlnt_product_150000_3", "xlnt_product_300000_4", "xlnt_product_week_30g", "xlnt_product_3000_1", "xlnt_product_30000_2", "xlnt_product_day_3g_discount"});
}
