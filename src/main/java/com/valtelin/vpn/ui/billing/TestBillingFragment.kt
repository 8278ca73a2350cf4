/*
 * Screen for testing Google Play billing by hand. It queries product details for a comma-separated
 * ID list, shows the returned products and purchases, and starts a purchase for the product the
 * user last tapped. Requests go through the billing service from ServiceManager, which is tied to
 * this fragment's lifecycle. Results come back as LiveData on an activity-scoped BillingViewModel,
 * and each observer caches its own category, merges in-app with subscription entries and swaps in
 * a fresh adapter. Tapping a row prints its fields to a text view.
 */
package com.valtelin.vpn.ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentTestBillingBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.googlebillingv6_api.IGooglePlayBillingV6
import com.valtelin.vpn.lib.provider.ServiceManager
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resPxSize
import com.valtelin.vpn.ui.BaseFragment
import com.valtelin.vpn.ui.ItemSpacingDecoration
import com.valtelin.vpn.util.MmkvManager

class TestBillingFragment : BaseFragment() {
    private val TAG = "TestBillingFragment"

    /**
     * Resolved lazily on first use, which is the log call in onCreate just before it is registered
     * as a lifecycle observer; the cast throws if ServiceManager returns something else.
     */
    private val billingClientLifecycle by lazy {
        ServiceManager.getService(IGooglePlayBillingV6::class.java) as IGooglePlayBillingV6
    }

    /**
     * Scoped to the host activity, so its latest LiveData values outlive this fragment's view and
     * are replayed when observers register again.
     */
    private val billingV6ViewModel: BillingViewModel by activityViewModels()

    /**
     * Set only by tapping a row in a swapped-in product adapter; while null, the launch button
     * shows a toast instead of starting a purchase.
     */
    private var clickProductDetails: ProductDetails? = null

    private var _binding: FragmentTestBillingBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding: FragmentTestBillingBinding
        get() = _binding!!

    private val SUB_PRODUCTS_ID = listOf("xlnt_test_sub_id_001")

    private fun initView() {
        binding.btnQueryProduct.setOnClickListener {
            onQueryProductClick(it)
        }
        binding.btnLaunchBilling.setOnClickListener {
            onLaunchBillingClick(it)
        }
        // With ProductIds.skus holding "a" and "b", this pre-fills "a,b,xlnt_test_sub_id_001",
        // which the query button later splits on commas.
        binding.etPids.setText(ArrayList<String>().apply {
            addAll(ProductIds.skus)
            addAll(SUB_PRODUCTS_ID)
        }.joinToString(","))

        binding.rvProductDetailList.apply {

            // Placeholder with a log-only click handler; the observers replace it through
            // swapAdapter, and only those replacements record a tapped product.
            adapter = TestBillingProductsDetailAdapter(emptyList()) { itemIndex ->
                XLog.d(TAG, "ProductsDetail List on item click: $itemIndex")
            }
            addItemDecoration(ItemSpacingDecoration(R.dimen.local_item_spacing.resPxSize()))
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }

        binding.rvPurchasesList.apply {
            adapter = TestBillingPurchasesAdapter(emptyList()) { itemIndex ->
                XLog.d(TAG, "Purchases List on item click: $itemIndex")
            }
            addItemDecoration(ItemSpacingDecoration(R.dimen.local_item_spacing.resPxSize()))
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }
    }

    /**
     * 查询产品信息
     */
    private fun onQueryProductClick(view: View) {

        // Splits on commas without trimming or dropping blanks: "a, b" yields "a" and " b", and an
        // empty field yields one empty ID. Results arrive later through the view model observers,
        // not from this call.
        val productIdList = binding.etPids.text.toString().split(",")
        billingClientLifecycle.setProductDetails(productIdList)
    }

    /**
     * 启动支付流程
     */
    private fun onLaunchBillingClick(view: View) {
        // With no attached activity nothing happens, not even the toast.
        activity?.let {
            clickProductDetails?.let { productDetails ->
                val uid = MmkvManager.decodeUserId()
                billingClientLifecycle.launchBillingFlow(it, uid, productDetails)
            } ?: run {
                ToastHelper.showToast("No item selected yet.")
            }
        }
    }

    /**
     * Per-category caches let each observer replace only its own half and still rebuild the merged
     * list from the other half's latest value.
     */
    private val inAppProductDetailsList = mutableListOf<ProductDetails>()
    private val subsProductDetailsList = mutableListOf<ProductDetails>()
    /**
     * Mirrors the list last given to swapProductsDetailAdapter; row-tap indexes are resolved
     * against it.
     */
    private val productDetailsList = mutableListOf<ProductDetails>()

    private val inAppPurchaseList = mutableListOf<Purchase>()
    private val subsPurchaseList = mutableListOf<Purchase>()
    private val purchaseList = mutableListOf<Purchase>()
    private fun setupViewModelObserver() {
        // 获取获取到的 InApp 产品信息
        billingV6ViewModel.inAppProductsDetailList.observe(viewLifecycleOwner) { inAppProductsDetails ->
            XLog.d(TAG, "Receive InApp product detail, size: ${inAppProductsDetails.size}")
            // Clearing first makes each emission a replacement: 3 items followed by an emission of
            // 2 leaves 2.
            inAppProductDetailsList.clear()
            inAppProductDetailsList.addAll(inAppProductsDetails)

            // Merged order is in-app first, then subscriptions, the same order the adapter
            // displays, so tap indexes line up.
            swapProductsDetailAdapter(inAppProductDetailsList + subsProductDetailsList)
        }
        // 获取获取到的 Subs 产品信息
        billingV6ViewModel.subsProductsDetailList.observe(viewLifecycleOwner) { subsProductsDetails ->
            XLog.d(TAG, "Receive Subs product detail, size: ${subsProductsDetails.size}")
            subsProductDetailsList.clear()
            subsProductDetailsList.addAll(subsProductsDetails)
            // 获取到 ProductsDetail 后，更新 swap
            swapProductsDetailAdapter(inAppProductDetailsList + subsProductDetailsList)
        }

        // 获取获取到的 InApp 购买信息
        billingV6ViewModel.inAppPurchasesList.observe(viewLifecycleOwner) { inAppPurchases ->
            XLog.d(TAG, "Receive InApp purchase, size: ${inAppPurchases.size}")

            inAppPurchaseList.clear()
            inAppPurchaseList.addAll(inAppPurchases)
            // 获取到 Purchases 后，更新 swap
            swapPurchaseAdapter(inAppPurchaseList + subsPurchaseList)
        }

        // 获取获取到的 Subs 购买信息
        billingV6ViewModel.subsPurchasesList.observe(viewLifecycleOwner) { subsPurchases ->
            XLog.d(TAG, "Receive Subs purchase, size: ${subsPurchases.size}")

            subsPurchaseList.clear()
            subsPurchaseList.addAll(subsPurchases)
            // 获取到 Purchases 后，更新 swap
            swapPurchaseAdapter(inAppPurchaseList + subsPurchaseList)
        }
    }

    private fun showProductDetail(productDetails: ProductDetails) {
        val sb = StringBuilder()
        sb.append("Type: ${productDetails.productType}\n")
            .append("ID: ${productDetails.productId}\n")
            .append("title: ${productDetails.title}\n")
            .append("name: ${productDetails.name}\n")
            .append("des: ${productDetails.description}\n")
        // Logs the whole serialized ProductDetails, more than the five fields shown on screen.
        XLog.d(TAG, "Show product details: ${GsonUtils.toJson(productDetails)}")
        binding.tvProductDetail.text = sb
    }

    private fun showPurchases(purchase: Purchase) {
        val sb = StringBuilder()
        // Prints 1 for PURCHASED and 2 for any other state, so PENDING and UNSPECIFIED_STATE look
        // the same.
        sb.append("State: ${if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) 1 else 2}\n")
            .append("orderId: ${purchase.orderId ?: "null"}\n")
            .append("pkg: ${purchase.packageName}\n")
            .append("Acknowledged: ${purchase.isAcknowledged}\n")
            .append("originalJson: ${purchase.originalJson}\n")
            .append("signature: ${purchase.signature}\n")

        binding.tvPurchases.text = sb
        XLog.d(TAG, "showPurchases: ${GsonUtils.toJson(purchase)}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Not attached to the container here because the fragment manager attaches the returned
        // root.
        _binding = FragmentTestBillingBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Both calls need binding set first; observers come last so a replayed view model value
        // lands on lists already given their layout manager and spacing.
        initView()
        setupViewModelObserver()

        return root
    }

    private fun swapProductsDetailAdapter(productDetailsList: List<ProductDetails>) {

        this.productDetailsList.clear()
        this.productDetailsList.addAll(productDetailsList)

        // A new adapter per update; true removes and recycles the old rows instead of rebinding
        // them. Its data is the same in-app plus subs concatenation passed in, so a tapped index
        // picks the matching entry of productDetailsList.
        binding.rvProductDetailList.swapAdapter(
            TestBillingProductsDetailAdapter(
                inAppProductDetailsList + subsProductDetailsList
            ) { itemIndex ->
                // 单击 Item 查看详情
                this.clickProductDetails = this.productDetailsList[itemIndex]
                this.clickProductDetails?.apply {
                    showProductDetail(this)
                }
            },
            true
        )
        // For 2 in-app and 1 subscription product this shows "共：3 条 2 + 1".
        binding.tvProductIds.text =
            "产品 ID 列表 (共：${productDetailsList.size} 条 ${inAppProductDetailsList.size} + ${subsProductDetailsList.size})"
    }

    private fun swapPurchaseAdapter(purchases: List<Purchase>) {

        this.purchaseList.clear()
        this.purchaseList.addAll(purchases)

        // The new adapter holds purchaseList itself, so a tapped index reads the list that was
        // just refilled.
        binding.rvPurchasesList.swapAdapter(
            TestBillingPurchasesAdapter(this.purchaseList) { itemIndex ->
                // 单击 Item 查看详情
                this.purchaseList[itemIndex].apply {
                    showPurchases(this)
                }
            },
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XLog.d(
            TAG,
            "TestBillingFragment.onCreate billing: ${billingClientLifecycle.hashCode()}"
        )
        // Registered on the fragment's own lifecycle, not the view's, so the billing service
        // follows fragment creation to destruction; onDestroy removes it.
        lifecycle.addObserver(billingClientLifecycle)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(billingClientLifecycle)
    }

}
