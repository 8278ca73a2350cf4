/*
 * Shows a web page in a fragment, taking the URL and a title string resource from arguments built
 * by createArguments. initView runs from onCreateView right after the binding is inflated. It sets
 * the toolbar title, shows progress, and configures the WebView with UrlInterceptClient and a
 * progress-tracking chrome client. It then starts loading the URL. The WebView is destroyed
 * together with the fragment.
 */
package com.valtelin.vpn.ui.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentPrivacyBinding
import com.valtelin.vpn.lib.utils.ext.getNavControllerIfExist
import com.valtelin.vpn.lib.utils.ext.resColor
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.ui.BaseFragment

class WebViewFragment : BaseFragment() {

    private lateinit var binding: FragmentPrivacyBinding
    private val privacyViewModel by activityViewModels<PrivacyViewModel>()
    private val TAG = "PrivacyFragment"

    /**
     * Resolves to an empty string when there are no arguments or no URL was supplied.
     */
    private val loadUrl by lazy { arguments?.getString(KEY_URL).orEmpty() }
    private val toolbarTitle by lazy { arguments?.run { resString(getInt(KEY_TITLE)) }.orEmpty() }


    private fun initView() {
        // The action bar title is set only when a NavController is found and the host activity is
        // an AppCompatActivity.
        getNavControllerIfExist()?.run {
            (this@WebViewFragment.activity as? AppCompatActivity)?.run {
                supportActionBar?.title = toolbarTitle
            }
        }
        showProgress()

        binding.wvPrivacyContent.apply {
            settings.apply {
                javaScriptEnabled = true
                // Cached copies are used even when stale, and the network is used only when
                // nothing is cached.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            webViewClient = UrlInterceptClient(this)
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    progressDialog.run {
                        setProgress(newProgress)
                        // The progress dialog is dismissed once loading reports 100 or more.
                        if (newProgress >= 100) dismiss()
                    }
                }
            }
            loadUrl(loadUrl)
        }

        binding.wvPrivacyContent.setBackgroundColor(resColor(R.color.transparent))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPrivacyBinding.inflate(inflater, container, false)
        // initView reads binding, so it must run only after the inflation above.
        initView()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.wvPrivacyContent.destroy()
    }

    companion object {

        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"

        /**
         * Pairs the title resource and URL under the same keys that loadUrl and toolbarTitle read
         * lazily.
         */
        fun createArguments(@StringRes titleRes: Int, url: String): Bundle {
            return Bundle().apply {
                putInt(KEY_TITLE, titleRes)
                putString(KEY_URL, url)
            }
        }
    }
}
