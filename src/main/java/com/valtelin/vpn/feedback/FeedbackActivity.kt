/*
 * Hosts the feedback screen opened from the rating dialog's low-star path; onCreate inflates the
 * layout, sets it as content and calls initView.
 */
package com.valtelin.vpn.feedback

import android.os.Bundle
import com.valtelin.vpn.databinding.ActivityFeedbackBinding
import com.valtelin.vpn.ui.BaseActivity

class FeedbackActivity : BaseActivity() {

    companion object

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityFeedbackBinding by lazy {
        ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initView()

    }

    private fun initView() {

    }

}
