/*
 * Shows a share button that asks the activity-scoped DistributeViewModel for an app download link
 * and extraction code. It then sends them, with a slogan, through a share intent. The binding is
 * inflated lazily on first access, which happens in onCreateView.
 */
package com.valtelin.vpn.ui.wholesale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.valtelin.vpn.lib.widget.DispatchingClickListener
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentDistributorAppBinding
import com.valtelin.vpn.lib.httpclient.HttpUtil
import com.valtelin.vpn.lib.httpclient.constants.ShareConstants
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.ui.BaseChildFragment

class DistributeAppFragment : BaseChildFragment() {
    private val binding by lazy {
        FragmentDistributorAppBinding.inflate(layoutInflater)
    }

    private val distributeViewModel: DistributeViewModel by activityViewModels()

    private fun initView() {
        binding.tvShareByText.setOnClickListener(DispatchingClickListener(this, 3))
    }

    private fun onShareClick(view: View) {
        // Does nothing when the fragment has no context. Inside the block, this is the Context
        // used for strings and for the intent.
        context?.run {
            distributeViewModel.fetchAppDownloadUrl { result ->
                val url: String
                val code: String
                if (result is HttpUtil.Result.Success) {
                    val data = result.data.data
                    url = data.url
                    code = data.code
                } else {
                    url = "https://www.deliverfile.net/share-download/5dee7942-5dad-486e-8eb3-050dbeca68a1"
                    code = "6868"
                }
                // Builds three lines: the slogan, the download text with the url, and the code
                // label with the code.
                var shareIntentText = ""
                shareIntentText += resString(R.string.slogan_simple) + "\n"
                shareIntentText += resString(R.string.share_app_download_des) + " $url\n"
                shareIntentText += resString(R.string.share_app_extracted_code) + " $code\n"
                ShareConstants.sendShareIntent(this, shareIntentText)
            }
        }
    }

    companion object {
        /**
         * A static entry point that takes the fragment explicitly and forwards to the private
         * handler. The view argument is not used there.
         */
        @JvmStatic fun onShareClick(fragment: DistributeAppFragment, view: View) = fragment.onShareClick(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        initView()
        return binding.root
    }
}
