/*
 * Shows a payment checkout page in a WebView and reports back to the previous screen how it ended.
 * The redirect, success and cancel URLs come from a JSON argument parsed into CheckoutBean. As
 * pages start, finish or fail, the WebView callbacks record load times and error codes and update
 * payState. When a URL contains the success or cancel URL, or the user goes back, backPreviousPage
 * publishes those diagnostics as a fragment result, passes payState to PlansViewModel and pops the
 * navigation back stack. The activity toolbar is hidden while the page is shown and restored on
 * leaving.
 */
package com.valtelin.vpn.ui.plans

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentCheckoutBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.CheckoutBean
import com.valtelin.vpn.lib.httpclient.dto.PayState
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisibleOrGone
import com.valtelin.vpn.lib.widget.XlntPercentageProgressDialog
import com.valtelin.vpn.ui.profile.ProfileViewModel
import com.valtelin.vpn.viewmodel.MainViewModel

class StripeCheckoutFragment : Fragment() {

    companion object {
        private const val TAG = "StripeCheckoutFragment"

        private const val ARG_URL = "url"
    }
    private val binding: FragmentCheckoutBinding by lazy {
        FragmentCheckoutBinding.inflate(layoutInflater)
    }


    /**
     * Set to InProcess by any progress change and to Successful, Cancelled or Idle by URL checks;
     * its value when backPreviousPage runs is what PlansViewModel receives.
     */
    private var payState: PayState = PayState.Idle

    /**
     * Counts error-triggered reloads over the whole fragment lifetime, not per page, so at most
     * three reloads ever happen.
     */
    private var reloadTimes = 0


    /**
     * Can run more than once for one checkout, for example from both shouldOverrideUrlLoading and
     * onPageFinished on the same success URL; each run repeats the whole sequence.
     */
    private fun backPreviousPage() {
        setToolbarVisibilityOrGone(true)
        // The page can be left before progress reaches 100, so the dialog may still be showing
        // here.
        if (progressDialog.isAdded) {
            progressDialog.dismiss()
        }
        val result = Bundle()
        // Uses the default ", " separator, so codes -2 and -6 give "-2, -6", and an empty set
        // gives an empty string.
        result.putString("STRIP_CODE", receiveErrorCodes.joinToString())
        result.putString("STRIP_DES", receiveErrorMsgs.joinToString())
        result.putString("STRIP_PAGE_DURATION", pageLoadDurations.joinToString())
        parentFragmentManager.setFragmentResult("request_key_strip", result)
        // Sent before popping so the previous screen can read the outcome when it resumes.
        plansViewModel.setStripeOrderConfirmation(payState)
        // popBackStack may throw an IllegalStateException here.
        try {
            getNavControllerIfExist()?.popBackStack()
        } catch (e: IllegalStateException) {
            val errorMsg = "Catch an IllegalStateException that occurs when calling " +
                    "backPreviousPage: $e"
            XLog.e(TAG, errorMsg)
        }
    }

    /**
     * Public, View-taking form of the back action, so it can be bound as a click handler.
     */
    fun onBackClick(view: View) = backPreviousPage()

    private fun initView() {
        setToolbarVisibilityOrGone(false)
        binding.tvGoBack.setOnClickListener { backPreviousPage() }
    }

    private val checkoutBean: CheckoutBean by lazy {
        // A missing argument yields an empty string, for which Gson returns null; malformed JSON
        // is caught below. Both fall back to a default CheckoutBean.
        val json = arguments?.getString("ARG_KEY_CHECKOUT_BEAN") ?: ""
        val parsed: CheckoutBean? = try {
            GsonUtils.GSON.fromJson(json, CheckoutBean::class.java)
        } catch (e: Exception) {
            XLog.e("GsonUtils", "gson error", e)
            null
        }
        val checkoutBean: CheckoutBean = parsed ?: CheckoutBean()
        checkoutBean
    }

    // True once the page progress reaches 100.
    private var isLoaded = false

    /**
     * Holds the start timestamp from onPageStarted, then is overwritten with the elapsed time in
     * onPageFinished: a start at 1000 and a finish at 1750 record 750 ms.
     */
    private var duration: Long = 0

    private fun initWebView() {
        val wvCheckout = binding.wvCheckout
        XLog.d(TAG, "$TAG.WebView loadUrl, url: ${checkoutBean.redirectUrl}")
        wvCheckout.run {
            settings.javaScriptEnabled = true
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // Reflects only the latest progress, so a page that finishes below 100 records
                    // no duration.
                    isLoaded = newProgress == 100
                    progressDialog.run {
                        setProgress(newProgress)
                        if (newProgress >= 100) {
                            dismiss()
                        }
                    }
                    payState = PayState.InProcess
                    XLog.d(TAG, "$TAG.WebView onProgressChanged, newProgress: $newProgress")
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    XLog.d(TAG, "$TAG.WebView onPageFinished, url: $url")
                    if (isLoaded) {
                        // This subtraction is only valid if onPageStarted ran before this finish
                        // and set the start time.
                        duration = System.currentTimeMillis() - duration
                        pageLoadDurations.add(duration)
                    }
                    if (url != null) {
                        payState = if (url.contains(checkoutBean.successUrl)) {
                            PayState.Successful
                        } else if (url.contains(checkoutBean.cancelUrl)) {
                            PayState.Cancelled
                        } else {
                            // Sets Idle and returns, skipping backPreviousPage, so pages that are
                            // not the success or cancel URL keep the user on the checkout.
                            payState = PayState.Idle
                            return
                        }
                        backPreviousPage()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    duration = System.currentTimeMillis()
                }

                override fun onReceivedError(
                    view: WebView?, request: WebResourceRequest?, error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // A null error gives code 0 and the description "null".
                    val errorCode = error?.errorCode ?: 0
                    val description = error?.description.toString()
                    // Linked sets keep first-seen order and drop repeats, so the same error
                    // repeated across reloads is reported once.
                    receiveErrorCodes.add(errorCode)
                    receiveErrorMsgs.add("${description}_$errorCode")
                    XLog.d(
                        TAG,
                        "$TAG.WebView onReceivedError, " +
                                "description: $description($errorCode), " +
                                "reloadTimes: $reloadTimes"
                    )
                    // onReceivedError also fires for failed subresources, so a single failing
                    // asset can use up a reload.
                    if (reloadTimes < 3) {
                        reloadTimes += 1
                        view?.reload()
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    XLog.d(TAG, "$TAG.WebView shouldOverrideUrlLoading, url: ${request?.url}")
                    val uriStr = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(
                        view, request
                    )
                    // Matches by substring, like onPageFinished. Because super is returned, the
                    // WebView still loads the URL after backPreviousPage starts leaving.
                    payState = if (uriStr.contains(checkoutBean.successUrl)) {
                        PayState.Successful
                    } else if (uriStr.contains(checkoutBean.cancelUrl)) {
                        PayState.Cancelled
                    } else {
                        payState = PayState.Idle
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                    backPreviousPage()
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
            loadUrl(checkoutBean.redirectUrl)
        }
    }

    private val plansViewModel: PlansViewModel by activityViewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    private val profileViewModel: ProfileViewModel by activityViewModels()

    /**
     * Shown in onViewCreated before loading starts, and closed when progress reaches 100 or the
     * page is left.
     */
    private val progressDialog = XlntPercentageProgressDialog()

    /**
     * These collect data across reloads and pages for the fragment's lifetime and are only read in
     * backPreviousPage.
     */
    private var receiveErrorCodes = linkedSetOf<Int>()
    private var receiveErrorMsgs = linkedSetOf<String>()
    private var pageLoadDurations = mutableListOf<Long>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment's lifecycle and always enabled, so while the fragment is active
        // the system back action goes through backPreviousPage instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPreviousPage()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The lazy binding is inflated with the fragment's own layoutInflater and is not attached
        // to container.
        initView()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending load and releases the WebView when the view is torn down.
        binding.wvCheckout.run {
            stopLoading()
            destroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog.showDialog(childFragmentManager, TAG)
        initWebView()
    }

    private fun setToolbarVisibilityOrGone(visibility: Boolean) {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        // The activity layout must contain R.id.toolbar, or the non-null assertion throws.
        toolbar!!.setVisibilityVisibleOrGone(visibility)
    }
}
