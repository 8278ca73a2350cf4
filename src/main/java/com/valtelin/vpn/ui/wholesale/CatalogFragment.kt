/*
 * Lets the user pick a wholesale catalog, choose a quantity, see the unit and total price, and pay
 * for it. Catalog data flows from the shared WholesaleViewModel into setupCatalogs, then into
 * CatalogViewModel, whose curTransaction drives updateCatalog to render range, price and checkout
 * state. Checkout calls wholeSaleViewModel.checkout. If the response needs a tunnel and none is
 * connected, a dialog, VPN consent and setupTunnelObserve come before launchPaymentByType.
 * checkoutBean must be set by the checkout callback before either payment path reads it. Payment
 * results come back through the callback registered in initView, which also uploads
 * trackerCheckoutDone.
 */
package com.valtelin.vpn.ui.wholesale

import android.app.Activity
import android.graphics.Typeface
import android.net.VpnService
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as setOnDebounceClickListener
import com.valtelin.vpn.databinding.FragmentCatalogBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.dto.Cashier
import com.valtelin.vpn.lib.httpclient.dto.Catalog
import com.valtelin.vpn.lib.httpclient.dto.Catalogs
import com.valtelin.vpn.lib.httpclient.dto.CheckoutTracker
import com.valtelin.vpn.lib.httpclient.dto.TransactionCatalog
import com.valtelin.vpn.lib.httpclient.dto.WholesaleCheckout
import com.valtelin.vpn.lib.network.NetworkUtils
import com.valtelin.vpn.lib.stripe_api.PaymentResult
import com.valtelin.vpn.lib.stripe_api.StripePay
import com.valtelin.vpn.lib.utils.ext.formatPrice
import com.valtelin.vpn.lib.utils.ext.findSubTextRange
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntDialogConstants
import com.valtelin.vpn.ui.BaseChildFragment
import com.valtelin.vpn.ui.plans.TunnelViewModel
import com.valtelin.vpn.viewmodel.MainViewModel
import com.valtelin.vpn.R
import com.valtelin.vpn.ui.plans.VpnDialogCancelListener
import vpn.tunnel.ConnectionState
import app.tracking.TrackerManager

class CatalogFragment : BaseChildFragment() {

    /**
     * Inflated on first access, which is initView during onCreateView; being a lazy val, the same
     * binding object stays with this fragment instance.
     */
    private val binding: FragmentCatalogBinding by lazy {
        FragmentCatalogBinding.inflate(layoutInflater)
    }

    // share view model with main view model
    private val mainViewModel: MainViewModel by activityViewModels()

    // share view model with Wholesale view model
    private val wholeSaleViewModel: WholesaleViewModel by activityViewModels()

    // single view model
    private val catalogViewModel: CatalogViewModel by viewModels()

    // share view model with tunnel
    private val tunnelViewModel: TunnelViewModel by activityViewModels()

    /**
     * Last successful checkout response; it is set only on Success and read with !! by both
     * payment paths.
     */
    private var checkoutBean: WholesaleCheckout? = null

    // dialog
    private val bottomDialog = BottomDialogFragment()

    /**
     * Latest catalog list received from WholesaleViewModel's catalogData observer.
     */
    private var catalogs = Catalogs()

    private var trackerCheckout = CheckoutTracker()
    /**
     * Collects fields from processGetCheckout and the payment-sheet callback, then is uploaded and
     * replaced by uploadTrackerCheckoutDone.
     */
    private var trackerCheckoutDone = CheckoutTracker()

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires; results go to onVpnPermissionResult.
     */
    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onVpnPermissionResult
    )

    /**
     * Both buttons only change the view model; the new value comes back through curTransaction
     * into updateCatalog.
     */
    fun onDecrementClick(it: View) = catalogViewModel.dec()
    private fun onIncrementClick(it: View) = catalogViewModel.inc()

    /**
     * RESULT_OK means the user granted VPN consent, so the tunnel is built and observed exactly as
     * startTunnel does when consent already exists; any other result closes the progress shown at
     * checkout.
     */
    private fun onVpnPermissionResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            tunnelViewModel.createTunnel()
            setupTunnelObserve()
        } else {
            dismissProgress()
        }
    }

    companion object {
        /**
         * Forwards to the instance's private handler.
         */
        @JvmStatic fun onVpnPermissionResult(fragment: CatalogFragment, result: ActivityResult) = fragment.onVpnPermissionResult(result)

        @JvmStatic fun onVpnDialogDismiss(view: View) = Unit
    }

    /**
     * Positive button of the temporary-tunnel dialog.
     */
    private fun onVpnDialogConfirm(it: View?) {
        startTunnel()
    }

    private fun initView() {
        binding.tvProductNumberInc.setOnClickListener(::onIncrementClick)

        binding.tvProductNumberDec.setOnClickListener(::onDecrementClick)

        // Debounced; offline shows a toast and stops, and progress plus checkout start only when
        // the view model has a current transaction.
        binding.tvCheckout.setOnDebounceClickListener {
            if (!NetworkUtils.isNetNetworkConnected()) {
                ToastHelper.showToast(R.string.can_not_connect_reason_network_not_available.resString())
                return@setOnDebounceClickListener
            }
            catalogViewModel.getCurTransactionCatalog()?.let {
                showProgress()
                processGetCheckout(it.id, it.number)
            }
        }

        // Every payment result is toasted, recorded and uploaded; only Completed resets the
        // quantity to 0 and reloads inventory.
        StripePay.registerPaymentSheetResult(this) { result, message ->
            ToastHelper.showToast(message)
            trackerCheckoutDone.result = result.toString()
            when (result) {
                /**
                 * 客户成功完成付款。
                 */
                PaymentResult.Completed -> {
                    // clear the selection and refresh the inventory
                    catalogViewModel.updateNumber(0)
                    wholeSaleViewModel.fetchInventory { }
                }

                else -> {}
            }
            uploadTrackerCheckoutDone()
        }
        // First render with an empty catalog and quantity 0, so before data arrives the range
        // reads "0-0", the price lines are blank and checkout is disabled.
        updateCatalog(
            TransactionCatalog(
                "0",
                Catalog(),
                0
            )
        )
    }

    /**
     * Observers are bound to viewLifecycleOwner; getCatalog then starts the load, whose result
     * arrives through catalogData.
     */
    private fun initViewModel() {

        catalogViewModel.curTransaction.observe(viewLifecycleOwner) {
            updateCatalog(it)
        }

        wholeSaleViewModel.catalogData.observe(viewLifecycleOwner) {
            catalogs = it
            setupCatalogs(it)
        }

        wholeSaleViewModel.getCatalog { }
    }

    /**
     * Only the Stripe cashier is handled: its payment intent opens the payment sheet, and any
     * other cashier value is toasted.
     */
    private fun launchPaymentByType(it: WholesaleCheckout) {
        if (Cashier.fromString(it.cashier) == Cashier.Stripe) {
            StripePay.presentWithPaymentIntent(it.paymentIntent)
        } else {
            ToastHelper.showToast("Not supported Cashier type: ${it.cashier}")
        }
    }

    /**
     * A null or empty product id is logged and ends the flow. Otherwise a checkout event is sent
     * first, and latency is measured from here to the response.
     */
    private fun processGetCheckout(pid: String?, quantity: Int) {
        if (pid.isNullOrEmpty()) {
            XLog.e("Xlnt", "Catalog fragment process launch billing was break, product id is null or empty.")
            return
        }

        uploadTrackerCheckout(pid)

        trackerCheckoutDone.pid = pid
        val startTime = System.currentTimeMillis()
        wholeSaleViewModel.checkout(pid, quantity) { result ->
            dismissProgress()
            if (result is HttpUtil.Result.Success) {
                checkoutBean = result.data.data
                val cashier = checkoutBean?.cashier

                // Success fields of the done-tracker; the cashier is stored as its string form, so
                // a null cashier becomes "null".
                trackerCheckoutDone.tunnel = false
                trackerCheckoutDone.latency = System.currentTimeMillis() - startTime
                trackerCheckoutDone.code = 200
                trackerCheckoutDone.cashier = cashier.toString()

                // A payment that needs a tunnel, with none up, waits for the temporary one
                // (showVpnDialog, then setupTunnelObserve).
                if (checkoutBean?.tunnel == true && mainViewModel.runState.value != ConnectionState.CONNECTED &&
                    tunnelViewModel.tunnelConnectState.value != ConnectionState.CONNECTED
                ) {
                    showVpnDialog()
                } else launchPaymentByType(checkoutBean!!)
            }
            // The server code is recorded; code 5000 gets its own message from resources, and any
            // other code shows the generic prompt with that code and message.
            if (result is HttpUtil.Result.Error) {
                trackerCheckoutDone.code = result.response.code
                if (result.response.code == 5000) {
                    showPromptByContent(
                        childFragmentManager,
                        R.string.whole_sale_error_5000.resString()
                    )
                } else {
                    showErrorPrompt(
                        childFragmentManager,
                        result.response.code,
                        result.response.msg
                    )
                }
            }
        }
    }

    /**
     * Returns when no context is attached. Names are added in items order, so a spinner position
     * is the same index into data.items.
     */
    private fun setupCatalogs(data: Catalogs) {
        val context = context ?: return
        catalogViewModel.setupCatalog(data)

        val list = ArrayList<String>()
        data.items.forEach {
            list.add(it.name)
        }

        ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            list
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinnerCatalog.adapter = adapter
            binding.spinnerCatalog.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position maps one-to-one onto data.items, as built above.
                        catalogViewModel.setIndex(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // do nothing, default first index is 0
                    }
                }

            binding.spinnerCatalog.setSelection(0)
        }
    }

    /**
     * An object rather than a lambda, so onChanged can remove itself with this. Because LiveData
     * hands an active observer its current value, a tunnel already CONNECTED or FAILED is handled
     * at once.
     */
    private fun setupTunnelObserve() {
        // 监听服务的回调
        tunnelViewModel.tunnelConnectState.observe(viewLifecycleOwner, object : Observer<ConnectionState> {
            override fun onChanged(value: ConnectionState) {
                when (value) {
                    // Reached only after processGetCheckout stored checkoutBean and showed the
                    // tunnel dialog.
                    ConnectionState.CONNECTED -> {
                        launchPaymentByType(checkoutBean!!)
                    }

                    ConnectionState.FAILED -> {
                        dismissProgress()
                        // The progress is closed and the tunnel torn down.
                        tunnelViewModel.stopTunnelConnect()
                        ToastHelper.showToast(R.string.toast_services_failure.resString())
                    }

                    // keep observing until the tunnel is connected or has failed
                    else -> return
                }
                // Reached only for CONNECTED or FAILED; other states returned above, leaving the
                // observer in place.
                tunnelViewModel.tunnelConnectState.removeObserver(this)
            }
        })
    }

    /**
     * Needs an attached activity. The dialog cannot be cancelled, so the user must press a button
     * to leave it.
     */
    private fun showVpnDialog() {
        if (bottomDialog.isAdded) {
            return
        }
        val activity = activity ?: return
        val supportFragmentManager = activity.supportFragmentManager ?: return
        bottomDialog.run {
            setDialogType(XlntDialogConstants.DialogType.Tips)
            setCanCancelable(false)
            setTitle(R.string.dlg_title_tip)
            setContent(R.string.content_build_temporary_vpn_connnection)
            setPositiveListener(::onVpnDialogConfirm)
            setNegativeListener(VpnDialogCancelListener(1))
            showDialog(supportFragmentManager)
        }
    }

    /**
     * VpnService.prepare returns null when consent is already held, so the tunnel starts directly;
     * otherwise the system consent screen is launched and its result lands in
     * onVpnPermissionResult.
     */
    private fun startTunnel() {
        if (!NetworkUtils.isNetNetworkConnected()) {
            ToastHelper.showToast(R.string.can_not_connect_reason_network_not_available.resString())
            return
        }
        val intent = VpnService.prepare(context)
        if (intent == null) {
            tunnelViewModel.createTunnel()
            setupTunnelObserve()
        } else {
            requestVpnPermission.launch(intent)
        }
    }

    /**
     * Kept so the next updateCatalog can remove the watcher it replaces.
     */
    private var numberWatcher: TextWatcher? = null

    private fun updateCatalog(t: TransactionCatalog) {

        // With offers the range is 1..offer.size, otherwise 0..0; three offers give "1-3".
        val minQuantity = if (t.catalog.offer.isNotEmpty()) 1 else 0
        val maxQuantity = if (t.catalog.offer.isNotEmpty()) {
            t.catalog.offer.size
        } else {
            0
        }

        val number = t.number
        val currency = t.catalog.currency
        binding.tvNumber.text = resString(R.string.catalog_value_range, "$minQuantity-$maxQuantity")

        // The filter is replaced each update so it tracks the current maxQuantity.
        binding.edtProductNumber.filters = arrayOf<InputFilter>(MaxValueInputFilter(maxQuantity))
        // Each update replaces the previous watcher, which still holds the old range.
        binding.edtProductNumber.removeTextChangedListener(numberWatcher)
        numberWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                // Empty text counts as 0. With a range of 1-3 and input 3, increment is disabled
                // and decrement enabled.
                val current = if (length == 0) 0 else s.toString().toInt()
                binding.tvProductNumberInc.isEnabled = current < maxQuantity
                binding.tvProductNumberDec.isEnabled = current > minQuantity
                catalogViewModel.updateNumber(current)
            }
        }
        binding.edtProductNumber.addTextChangedListener(numberWatcher)
        // setText fires the new watcher at once, so the button states and the view model's number
        // match this range before the price is drawn; the cursor is then moved to the end.
        binding.edtProductNumber.setText(number.toString())
        binding.edtProductNumber.setSelection(binding.edtProductNumber.text.toString().length)

        // Zero quantity clears the descriptions, shows a zero total and disables checkout.
        if (number == 0) {
            binding.tvSelectedNumDes.text = ""
            binding.tvPricePerUnit.text = ""
            displayTotalDes(0L, currency)
            binding.tvCheckout.isEnabled = false
        } else {

            binding.tvSelectedNumDes.text =
                resources.getQuantityString(R.plurals.catalog_selected_num_des, number, number)

            // offer is indexed by quantity minus one, so offer[i] is the unit price when buying
            // i+1 units. With offer [100, 90, 80] and number 2, unit is 90 and total is 180, in
            // whatever units formatPrice takes. A number past the list leaves the price lines as
            // they were.
            t.catalog.offer.getOrNull(number - 1)?.let {
                val unit = it.toLong()
                val reference = t.catalog.originalPrice.formatPrice(currency)
                val price = unit.formatPrice(currency).toString()
                val total = unit * number
                displayTotalDes(total, currency)
                binding.tvPricePerUnit.text =
                    resString(R.string.price_per_unit, price, reference.toString()).toString()
            }
            binding.tvCheckout.isEnabled = true
        }
    }

    /**
     * The formatted price is split at its first ".", so priceParts[1] needs one to exist; if
     * formatPrice gave "12.50", the parts are "12" and ".50". The prefix is bolded. The integer
     * part is coloured, enlarged 1.5x and bolded, and the decimal part is coloured and bolded.
     * Each span starts at findSubTextRange's first index and ends that part's length later.
     */
    private fun displayTotalDes(total: Long, currency: String) {
        val prefix = R.string.catalog_price_total.resString().toString()

        // split the formatted price into its integer and decimal parts
        val priceParts = total.formatPrice(currency).toString().split(".")
        val integerPart = priceParts[0]
        val decimalPart = "." + priceParts[1]

        val s = "$prefix $integerPart$decimalPart"

        val spannableString = SpannableStringBuilder(s)
        s.findSubTextRange(prefix)?.let {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), it.first, it.first + prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val integerColorSpan: ForegroundColorSpan = ForegroundColorSpan(resColor(R.color.primary_19C179))
        val integerSizeSpan = RelativeSizeSpan(1.5f)
        s.findSubTextRange(integerPart)?.let {
            spannableString.setSpan(integerColorSpan, it.first, it.first + integerPart.length, 0)
            spannableString.setSpan(integerSizeSpan, it.first, it.first + integerPart.length, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), it.first, it.first + integerPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val decimalColorSpan: ForegroundColorSpan = ForegroundColorSpan(resColor(R.color.primary_19C179))
        s.findSubTextRange(decimalPart)?.let {
            spannableString.setSpan(decimalColorSpan, it.first, it.first + decimalPart.length, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), it.first, it.first + decimalPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tvQuotationValue.text = spannableString
    }

    /**
     * Both inits run before the root is returned, so listeners and observers are in place when the
     * view is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initView()
        initViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A tunnel still connected when the fragment detaches is stopped, and the permission launcher
     * is unregistered.
     */
    override fun onDetach() {
        super.onDetach()
        if (tunnelViewModel.tunnelConnectState.value == ConnectionState.CONNECTED) {
            tunnelViewModel.stopTunnelConnect()
        }
        requestVpnPermission.unregister()
    }

    /**
     * Sent with a fresh tracker holding only the product id, separate from trackerCheckoutDone.
     */
    private fun uploadTrackerCheckout(pid: String) {
        TrackerManager.trackCheckout(CheckoutTracker(pid = pid))
    }

    private fun uploadTrackerCheckoutDone() {
        TrackerManager.trackCheckoutDone(trackerCheckoutDone)

        // Replaced after upload so the next checkout starts with empty fields.
        trackerCheckoutDone = CheckoutTracker()
    }
}
