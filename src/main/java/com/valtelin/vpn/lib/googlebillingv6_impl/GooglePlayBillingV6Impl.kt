/*
 * Wraps the Google Play Billing client as a lifecycle-driven service that is registered through
 * AutoService for IGooglePlayBillingV6. The first onCreate builds a client and starts its
 * connection. When setup succeeds, the state listener logs feature support and queries purchase
 * history, owned purchases and the product details for the stored ids. Results come back through
 * lazily created listener objects, each constructed with this instance. Purchases and product
 * details are published through MutableLiveData with postValue. A count of lifecycle owners
 * decides when a client is built and when its connection ends; onCreate must run before any query,
 * because billingClient is lateinit.
 */
package com.valtelin.vpn.lib.googlebillingv6_impl

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.consumePurchase
import com.google.auto.service.AutoService
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * AutoService generates the ServiceLoader entry for IGooglePlayBillingV6, so a lookup of that
 * interface can build this class through its no-argument constructor.
 */
@AutoService(
    IGooglePlayBillingV6::class
)
class GooglePlayBillingV6Impl : IGooglePlayBillingV6 {
    @JvmField
    var TAG = "GPBL"

    private val externalScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private lateinit var billingClient: BillingClient
    /**
     * Holds the ids from the last setProductDetails call. It is read again in
     * onBillingSetupFinished, so ids set before the connection is ready are still queried once
     * setup succeeds. It is changed in place and never reassigned.
     */
    val productIdList: MutableList<String> = ArrayList()

    /** The most recent list of purchases discovered. */
    private var cachedPurchasesList: List<Purchase>? = null

    /** LiveData response related to purchases and subscriptions */
    override val billingResponseCode = MutableLiveData<Int>()
    /**
     * The list LiveData below are written in this class only through postValue, so callbacks from
     * any thread can update them. Observers see only the latest posted value.
     */
    override val inAppPurchasesList = MutableLiveData<List<Purchase>>()
    override val subsPurchasesList = MutableLiveData<List<Purchase>>()
    override val inAppProductDetailsList = MutableLiveData<List<ProductDetails>>()
    override val subsProductDetailsList = MutableLiveData<List<ProductDetails>>()

    // Number of lifecycle owners currently observing this billing client
    private var observerCount = 0

    /** PurchasesUpdatedListener handed to the BillingClient. */
    private val purchasesUpdatedListener: PurchasesUpdatedListener by lazy {
        // The handler is created on first access, which is the builder call in the first onCreate,
        // and it gets this instance as its only argument.
        PurchasesUpdatedHandler(this)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Only the step from 0 to 1 builds a client, so later owners share it. For example, owners
        // A and B both created give counts 1 and 2, and the client is built once.
        observerCount++
        XLog.d(TAG, "BillingClient.onCreate observerCount: $observerCount")
        if (observerCount == 1) {
            // A fresh client is built every time the count returns to 1, so a client whose
            // connection was ended earlier is replaced rather than reused. The listener set here
            // receives purchase updates from launched billing flows.
            billingClient = BillingClient.newBuilder(AppContext.application)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build()

            if (!billingClient.isReady) {
                XLog.d(TAG, "BillingClient not ready, start connection...")
                // startConnection returns at once; the outcome arrives later in
                // stateListener.onBillingSetupFinished.
                billingClient.startConnection(stateListener)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This relies on onCreate having run first: the log below reads billingClient.isReady, and
        // reading a lateinit property before assignment throws
        // UninitializedPropertyAccessException.
        observerCount--
        XLog.d(
            TAG,
            "onDestroy client state: " + billingClient.isReady + ", observerCount: " + observerCount
        )
        // The connection is ended only when the last owner leaves while the client is connected.
        // If the count reaches 0 while the client is not ready, nothing is ended here, and the
        // next onCreate simply replaces the reference.
        if (observerCount == 0 && billingClient.isReady) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        XLog.d(TAG, "onResume")
    }

    override fun setProductDetails(productIdList: List<String>) {
        XLog.d(TAG, "Set product details, ids: " + GsonUtils.toJson(productIdList))

        // Clearing and refilling keeps the same list object that stateListener reads later. An
        // empty argument leaves no stored ids, and queryProductDetails then returns without
        // querying.
        this.productIdList.clear()
        this.productIdList.addAll(productIdList)
        queryProductDetails(this.productIdList)
    }

    // Invoked by onBillingSetupFinished()
    internal fun dumpFeatureSupport() {
        // Only logs. Each isFeatureSupported call returns a BillingResult whose response code
        // tells whether that feature is available; nothing is stored or acted on.
        XLog.d(TAG, "=== BillingClient Supported item ===")
        val supportedInAppMessaging: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_MESSAGING)
        XLog.d(
            TAG,
            "GPBL support: IN_APP_MESSAGING(${BillingClient.FeatureType.IN_APP_MESSAGING}); result: $supportedInAppMessaging"
        )
        val supportedProductDetails: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        XLog.d(
            TAG,
            "GPBL support: PRODUCT_DETAILS(${BillingClient.FeatureType.PRODUCT_DETAILS}); result: $supportedProductDetails"
        )
        val supportedSub: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        XLog.d(
            TAG,
            "GPBL support: SUBSCRIPTIONS(${BillingClient.FeatureType.SUBSCRIPTIONS}); result: $supportedSub"
        )
        val supportedSubUpdate: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
        XLog.d(
            TAG,
            "GPBL support: SUBSCRIPTIONS_UPDATE(${BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE}); result: $supportedSubUpdate"
        )
        val supportedPriceChangeConfirmation: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.PRICE_CHANGE_CONFIRMATION)
        XLog.d(
            TAG,
            "GPBL support: PRICE_CHANGE_CONFIRMATION(${BillingClient.FeatureType.PRICE_CHANGE_CONFIRMATION}); result: $supportedPriceChangeConfirmation"
        )
        val supportedHelloWorld: BillingResult = billingClient.isFeatureSupported("HelloWorld")
        XLog.d(
            TAG,
            "GPBL support: HelloWorld(Test); result: $supportedHelloWorld"
        )
        XLog.d(TAG, "^^^ BillingClient Supported item ^^^")
    }


    /**
     * ProductDetailsResponseListener implementation for SUBS `ProductType`.
     */
    private val subsProductDetailsResponseListener: ProductDetailsResponseListener by lazy {
        SubsProductDetailsListener(this)
    }

    /** PurchaseHistoryResponseListener implementation for SUBS `ProductType`. */
    private val subsPurchaseHistoryResponseListener: PurchaseHistoryResponseListener by lazy {
        SubsPurchaseHistoryListener(this)
    }

    /**
     * ProductDetailsResponseListener implementation for INAPP `ProductType`.
     */
    private val inAppProductDetailsResponseListener: ProductDetailsResponseListener by lazy {
        InAppProductDetailsListener(this)
    }

    /** PurchaseHistoryResponseListener implementation for INAPP `ProductType`. */
    private val inAppPurchaseHistoryResponseListener: PurchaseHistoryResponseListener by lazy {
        InAppPurchaseHistoryListener(this)
    }

    /** PurchasesResponseListener implementation for SUBS */
    private val subsPurchasesResponseListener: PurchasesResponseListener by lazy {
        SubsPurchasesListener(this)
    }

    /** PurchasesResponseListener implementation for INAPP */
    private val inAppPurchasesResponseListener: PurchasesResponseListener by lazy {
        InAppPurchasesListener(this)
    }

    /** BillingClientStateListener implementation */
    private val stateListener: BillingClientStateListener by lazy {
        object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The billing client is ready. You can query purchases here.
                val billingResponseCode = billingResult.responseCode
                val billingDebugMessage = billingResult.debugMessage
                // On OK, the calls below run in order, but each one is asynchronous. Their
                // listeners can therefore fire in any order, and the in-app and subscription
                // results land in separate LiveData.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    XLog.i(TAG, "onBillingSetupFinished ***Success***")
                    dumpFeatureSupport()
                    queryInAppPurchaseHistory()
                    querySubsPurchaseHistory()
                    queryInAppProductPurchases()
                    querySubsProductPurchases()
                    queryProductDetails(productIdList)
                } else {
                    // Nothing retries here. The next call to queryProductDetails or one of the
                    // purchase queries sees isReady false and calls startConnection again.
                    XLog.d(TAG, "onBillingSetupFinished Failed, responseCode: $billingResponseCode, debugMessage: $billingDebugMessage")
                }
            }

            override fun onBillingServiceDisconnected() {
                // A disconnect is only logged. Reconnection happens lazily, at the next query that
                // checks isReady.
                Log.e(TAG, "on Billing Service Disconnected")
            }
        }
    }

    /** Queries the product details of the given product ids. */
    internal fun queryProductDetails(productIdList: List<String>) {
        XLog.d(TAG, "Query InApp product details, ids: " + GsonUtils.toJson(productIdList))
        // An empty list returns before any connection attempt, so no query and no reconnect happen
        // for it.
        if (productIdList.isEmpty()) {
            XLog.d(TAG, "Query InApp product list is empty.")
            return
        }

        // The queries below still go to the client while it is connecting. Because a later
        // successful setup calls queryProductDetails(productIdList) again, ids stored through
        // setProductDetails are queried once more at that point.
        if (!billingClient.isReady) {
            Log.e(TAG, "query InApp Product Details: BillingClient is not ready")
            billingClient.startConnection(stateListener)
        }

        // You can find the product ID in the Google Play Console, after you create the product.
        val newInappProductList = mutableListOf<QueryProductDetailsParams.Product>()
        val newSubsProductList = mutableListOf<QueryProductDetailsParams.Product>()
        // Ids are split by prefix, and ids matching neither prefix are dropped. For example,
        // ["xlnt_product_a", "xlnt_sub_m", "other"] gives one INAPP entry and one SUBS entry, and
        // "other" is skipped.
        productIdList.forEach { productId ->
            if (productId.startsWith("xlnt_product")) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
                newInappProductList.add(product)
            } else if (productId.startsWith("xlnt_sub")) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                newSubsProductList.add(product)
            }
        }
        // One builder serves both queries. setProductList replaces the list rather than adding to
        // it, so the SUBS request holds only subscription products, and each request goes to the
        // listener for its own type.
        var params = QueryProductDetailsParams.newBuilder()

        if (newInappProductList.isNotEmpty()) {
            params.setProductList(newInappProductList)
            val inappParams = params.build()

            // Query inapp product details.
            billingClient.queryProductDetailsAsync(inappParams, inAppProductDetailsResponseListener)
        }

        if (newSubsProductList.isNotEmpty()) {
            params = params.setProductList(newSubsProductList)
            val subsParams = params.build()
            // Query subs product details.
            billingClient.queryProductDetailsAsync(subsParams, subsProductDetailsResponseListener)
        }
    }

    /** Queries the owned subscription purchases. */
    internal fun querySubsProductPurchases() {
        // Same not-ready handling as queryProductDetails: a connection is started, and the
        // purchase query is issued straight after.
        if (!billingClient.isReady) {
            Log.e(TAG, "query InApp Purchases: BillingClient is not ready")
            billingClient.startConnection(stateListener)
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
        billingClient.queryPurchasesAsync(
            params.build(), subsPurchasesResponseListener)
    }

    /** Queries the owned InApp purchases. */
    internal fun queryInAppProductPurchases() {
        if (!billingClient.isReady) {
            Log.e(TAG, "query InApp Purchases: BillingClient is not ready")
            billingClient.startConnection(stateListener)
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
        billingClient.queryPurchasesAsync(
            params.build(), inAppPurchasesResponseListener)
    }

    /** Queries the subscription purchase history. */
    internal fun querySubsPurchaseHistory() {
        // Unlike the other queries, the history queries do not check isReady. In this class they
        // are called only from onBillingSetupFinished after an OK result, when the client is
        // connected.
        val queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)

        val result = billingClient.queryPurchaseHistoryAsync(
            queryPurchaseHistoryParams.build(), subsPurchaseHistoryResponseListener
        )
        XLog.d(TAG, "query Subs Purchase History result: " + GsonUtils.toJson(result))
    }

    /** Queries the InApp purchase history. */
    internal fun queryInAppPurchaseHistory() {
        val queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)

        val result = billingClient.queryPurchaseHistoryAsync(
            queryPurchaseHistoryParams.build(), inAppPurchaseHistoryResponseListener
        )
        XLog.d(TAG, "query InApp Purchase History result: " + GsonUtils.toJson(result))
    }

    /**
     * A null list skips the change check and posts an empty list to the chosen LiveData. A
     * non-null list equal to the cached one is not posted. IAP selects inAppPurchasesList when
     * true and subsPurchasesList when false.
     */
    internal fun processPurchases(purchasesList: List<Purchase>?, IAP : Boolean) {
        XLog.d(TAG, "processPurchases: ${purchasesList?.size} purchase(s)")
        if (purchasesList != null && isUnchangedPurchaseList(purchasesList)) {
            XLog.d(TAG, "processPurchases: Purchase list has not changed")
            return
        }
        (if (IAP) inAppPurchasesList else subsPurchasesList).postValue(purchasesList ?: emptyList())
    }

    /**
     * Compares the lists with List equality, element by element, and stores the new list as the
     * cache when they differ. One cache serves both purchase kinds. For example, in-app list L
     * posted, then subscription list M, leaves M cached, so a later L counts as changed and is
     * posted again.
     */
    private fun isUnchangedPurchaseList(purchasesList: List<Purchase>): Boolean {
        val isUnchanged = purchasesList == cachedPurchasesList
        if (!isUnchanged) {
            cachedPurchasesList = purchasesList
        }
        return isUnchanged
    }

    internal fun processProductDetails(productDetailsList: List<ProductDetails>, IAP: Boolean) {
        XLog.d(TAG, "processProductDetails size: ${productDetailsList.size}")
        // The per-product dump runs only when AppContext.isDebug is true.
        if (AppContext.isDebug) {
            productDetailsList.forEachIndexed { idx, pd ->
                val pdDumpStr = StringBuilder()
                    .append("\n  productId: ${pd.productId}")
                    .append("\n  name: ${pd.name}")
                    .append("\n  productType: ${pd.productType}")
                    .append("\n  description: ${pd.description}")
                    .append("\n  title: ${pd.title}")
                    .append("\n  subDetails: ${pd.subscriptionOfferDetails}")
                    .append("\n  oneTImeDescription: ${pd.oneTimePurchaseOfferDetails}")
                XLog.d(TAG, "processProductDetails[$idx]: $pdDumpStr")
            }
        }

        productDetailsList.run {
            // An empty result is only logged. It still reaches postProductDetails, so observers
            // receive an empty list.
            if (isEmpty()) {
                Log.e(
                    TAG,
                    "processProductDetails: " +
                        "Found null ProductDetails. " +
                        "Check to see if the products you requested are correctly " +
                        "published in the Google Play Console."
                )
            }
        }
        postProductDetails(productDetailsList, IAP)
    }

    /**
     * Only the list for the requested kind is posted, and entries of the other type are dropped.
     * For example, isInApp true with one INAPP and one SUBS entry posts just the INAPP entry, and
     * subsProductDetailsList is left untouched.
     */
    private fun postProductDetails(productDetailsList: List<ProductDetails>, isInApp: Boolean) {
        val inInappProductDetails = productDetailsList.filter { productDetails ->
            productDetails.productType == BillingClient.ProductType.INAPP
        }
        val subsProductDetails = productDetailsList.filter { productDetails ->
            productDetails.productType == BillingClient.ProductType.SUBS
        }
        if (isInApp) {
            inAppProductDetailsList.postValue(inInappProductDetails)
        } else {
            subsProductDetailsList.postValue(subsProductDetails)
        }
    }

    /**
     * Launches the billing flow for the given product.
     *
     * @param activity the activity from which the billing flow is launched
     * @param uuid set as the obfuscated account id
     * @param productDetails the product to buy
     * @return the result of launching the billing flow
     */
    override fun launchBillingFlow(activity: Activity, uuid: String, productDetails: ProductDetails): BillingResult {
        // The offer token comes from the first entry of subscriptionOfferDetails. For in-app
        // products that property is null, so no token is set.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                .apply {
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    productDetails.subscriptionOfferDetails?.get(0)?.let {
                        setOfferToken(it.offerToken)
                    }
                }
                .build()
        )

        // uuid is attached as the account identifier of the billing flow.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(uuid)
            .build()

        // Launch the billing flow
        val bcResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        // The returned result only says whether the flow launched. The purchase outcome arrives
        // later through purchasesUpdatedListener.
        XLog.d(TAG, "launchBillingFlow bcResult: $bcResult")

        return bcResult
    }

    /**
     * Consumes the purchase by its token through the suspending consumePurchase extension, run on
     * Dispatchers.IO. Consuming lets a one-time in-app product be bought again. The returned
     * result is logged and not otherwise used.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Consume the purchase.
        val consumeResult = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }

        XLog.d(TAG, "handlePurchase result: $consumeResult")
    }
}
