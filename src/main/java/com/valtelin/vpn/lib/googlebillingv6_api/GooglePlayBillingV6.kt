/*
 * Singleton facade for Play Billing. Every method call and LiveData getter forwards to one
 * IGooglePlayBillingV6 implementation obtained from ServiceManager. The getters return the
 * delegate's own MutableLiveData objects, so anything observed or posted through the facade acts
 * on the implementation's state.
 */
package com.valtelin.vpn.lib.googlebillingv6_api

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.lib.provider.ServiceManager

object GooglePlayBillingV6 : IGooglePlayBillingV6 {

	/**
	 * Looked up once in the object's initializer, so the implementation must be registered with
	 * ServiceManager before GooglePlayBillingV6 is first used.
	 */
	private val service = ServiceManager.getService(IGooglePlayBillingV6::class.java) as IGooglePlayBillingV6

	override fun setProductDetails(productsId: List<String>) {
		service.setProductDetails(productsId)
	}

	override val billingResponseCode: MutableLiveData<Int>
		get() = service.billingResponseCode
	override val inAppProductDetailsList: MutableLiveData<List<ProductDetails>>
		get() = service.inAppProductDetailsList
	override val inAppPurchasesList: MutableLiveData<List<Purchase>>
		get() = service.inAppPurchasesList
	override val subsProductDetailsList: MutableLiveData<List<ProductDetails>>
		get() = service.subsProductDetailsList
	override val subsPurchasesList: MutableLiveData<List<Purchase>>
		get() = service.subsPurchasesList

	/**
	 * The uuid is passed through unchanged, and the delegate's BillingResult is returned as is.
	 */
	override fun launchBillingFlow(activity: Activity, uuid: String, productDetails: ProductDetails): BillingResult {
		return service.launchBillingFlow(activity, uuid, productDetails)
	}

}
