/*
 * Builds a feedback form with a six-item issue-type spinner and an email field filled from the
 * activity-scoped sign data. Submitting reads the four fields into a FeedbackTracker and logs it.
 * It then sends a "feedback" analytics event unless the tracker is already marked uploaded, marks
 * the stored review record as updated, and finishes the activity.
 */
package com.valtelin.vpn.feedback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentFeedbackBinding
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.FeedbackTracker
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.ui.sign.SignViewModel
import com.valtelin.vpn.util.MmkvManager
import app.tracking.TrackerManager
import com.valtelin.vpn.lib.utils.ext.setDebouncedClick as click

class FeedbackFragment : Fragment() {
    /**
     * Inflated lazily on first access, so one binding and its listeners are kept for this fragment
     * instance.
     */
    private val binding by lazy { FragmentFeedbackBinding.inflate(layoutInflater) }
    private val signViewModel by activityViewModels<SignViewModel>()
    private fun initView() {
        // All wiring sits inside this block, so with no attached context neither the spinner nor
        // either button is set up.
        context?.let {
            //问题类型
            val spinnerItems = arrayListOf<String>()

            // The spinner shows the items in this order, and the submitted type is the localized
            // label text itself, not an index.
            spinnerItems.add(resString(R.string.feedback_issue_type_language))
            spinnerItems.add(resString(R.string.feedback_issue_type_bug))
            spinnerItems.add(resString(R.string.feedback_issue_type_connect))
            spinnerItems.add(resString(R.string.feedback_issue_type_checkout))
            spinnerItems.add(resString(R.string.feedback_issue_type_trial))
            spinnerItems.add(resString(R.string.feedback_issue_type_other))

            val aspAdapter =
                ArrayAdapter(it, android.R.layout.simple_spinner_item, spinnerItems).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            binding.spinnerFeedbackIssueType.adapter = aspAdapter

            // Cancels rather than submits: the activity gets RESULT_CANCELED and closes without
            // sending anything.
            binding.tvGoBack.click {
                activity?.let {
                    it.setResult(Activity.RESULT_CANCELED)
                    it.finish()
                }
            }

            binding.tvFeedbackCommit.click {
                val email = binding.edtFeedbackEmailContent.content
                val type = binding.spinnerFeedbackIssueType.selectedItem.toString()
                val des = binding.edtFeedbackContent.content
                val title = binding.edtFeedbackTitleContent.content

                val tracker = FeedbackTracker(
                    email.toString(),
                    title.toString(),
                    type,
                    des.toString()
                )
                XLog.v("TrackerManager", "feedbackTracker: ${GsonUtils.toJson(tracker)}")
                // The event is sent only while uploaded is false; afterwards it is set true, so
                // the same tracker object is not sent twice.
                if (tracker.uploaded) {
                    XLog.w("TrackerManager", "the feedbackTracker obj was updated, discard it.")
                } else {
                    val bundle = Bundle()
                    bundle.putString("email", tracker.email)
                    bundle.putString("title", tracker.title)
                    bundle.putString("type", tracker.issueType)
                    bundle.putString("des", tracker.issueDes)
                    TrackerManager.getAnalytics().logEvent("feedback", bundle)
                    tracker.uploaded = true
                }

                // Runs whether or not the event was sent: the stored review record is read, its
                // updated flag is set, and the same object is written back.
                MmkvManager.Note.decodeReviewRecord().apply {
                    updated = true
                    MmkvManager.Note.encodeReviewRecord(this)
                }

                // Finishes without setting a result, unlike the go-back path.
                activity?.finish()
            }
        }
    }

    private fun initViewModel() {
        signViewModel.signData.observe(viewLifecycleOwner, Observer { sign ->
            val wrapEmail =
                if (sign.email.isNullOrEmpty()) {
                    resString(R.string.feedback_email_anonymous)
                } else {
                    sign.email
                }

            binding.edtFeedbackEmailContent.content = wrapEmail
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each later signData change overwrites the email field, including text the user has
        // typed.
        initView()
        initViewModel()
        return binding.root
    }
}
