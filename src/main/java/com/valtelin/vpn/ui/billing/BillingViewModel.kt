/*
 * Gives the UI the billing service's purchase and product-detail LiveData lists, with in-app and
 * subscription items kept in separate lists.
 */
package com.valtelin.vpn.ui.billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.provider.ServiceManager

class BillingViewModel : ViewModel() {

    private val TAG = "BillingViewModel"

    /**
     * The cast throws if ServiceManager returns null or an object of another type.
     */
    private val billingClientLifecycle: IGooglePlayBillingV6 by lazy {
        ServiceManager.getService(IGooglePlayBillingV6::class.java) as IGooglePlayBillingV6
    }

    /**
     * Reading billingClientLifecycle here resolves the lazy lookup during construction, so the
     * service must already be registered when this ViewModel is created.
     */
    val inAppPurchasesList: MutableLiveData<List<Purchase>> = billingClientLifecycle.inAppPurchasesList
    val subsPurchasesList: MutableLiveData<List<Purchase>> = billingClientLifecycle.subsPurchasesList
    val inAppProductsDetailList: MutableLiveData<List<ProductDetails>> = billingClientLifecycle.inAppProductDetailsList
    val subsProductsDetailList: MutableLiveData<List<ProductDetails>> = billingClientLifecycle.subsProductDetailsList

}
