/*
 * Contract for a Play Billing wrapper. It requests product details by id, launches a purchase for
 * one ProductDetails, and publishes the last response code, product details and owned purchases as
 * LiveData. Details and purchases are split into one-time (inApp) and subscription (subs) lists.
 * Because it extends DefaultLifecycleObserver, an implementation can be attached to a lifecycle.
 */
package com.valtelin.vpn.lib.googlebillingv6_api

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

interface IGooglePlayBillingV6 : DefaultLifecycleObserver {

    fun setProductDetails(productsId: List<String>)

    fun launchBillingFlow(activity: Activity, uuid: String, productDetails: ProductDetails): BillingResult

    val billingResponseCode: MutableLiveData<Int>

    val inAppProductDetailsList: MutableLiveData<List<ProductDetails>>

    val inAppPurchasesList: MutableLiveData<List<Purchase>>

    val subsProductDetailsList: MutableLiveData<List<ProductDetails>>

    val subsPurchasesList: MutableLiveData<List<Purchase>>
}
