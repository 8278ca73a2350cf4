/*
 * Shows a bottom-anchored rating dialog with five star buttons and routes the user by the rating
 * given. A star tap highlights the stars and posts a delayed message to a main-thread Handler,
 * which after 1300 ms opens the Play Store listing for 4 or 5 stars or swaps in a sorry panel for
 * 1 to 3. The OK and Cancel buttons clear those pending messages first. numStars is the shared
 * state read by the buttons and by uploadTracker, which saves a review record in MmkvManager and
 * sends an analytics event.
 */
package com.valtelin.vpn.feedback

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.valtelin.vpn.R
import com.valtelin.vpn.databinding.FragmentCommentRouteBottomDialogBinding
import com.valtelin.vpn.lib.Helper.ToastHelper
import com.valtelin.vpn.lib.components.api.AppContext
import com.valtelin.vpn.lib.components.log.api.XLog
import com.valtelin.vpn.lib.httpclient.dto.ReviewTracker
import com.valtelin.vpn.lib.thread.ThreadUtils
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import com.valtelin.vpn.lib.utils.ext.resString
import com.valtelin.vpn.lib.utils.ext.setVisibilityGone
import com.valtelin.vpn.lib.utils.ext.setVisibilityVisible
import com.valtelin.vpn.lib.utils.ext.startScaleAnimation
import com.valtelin.vpn.util.MmkvManager
import app.review.ReviewRequester
import app.review.ReviewTaskListener
import app.tracking.TrackerManager

class AppReviewRouteBottomDialog : DialogFragment() {

    private val TAG = "AppCommentRouteBottomDialog"
    private var dialogBinding: FragmentCommentRouteBottomDialogBinding? = null

    /**
     * Distinct message codes, so removeMessages can cancel each pending route on its own.
     */
    private val LAUNCH_FEEDBACK = 1
    private val LAUNCH_GOOGLE_PLAY = 2
    private val LAUNCH_SORRY_CONTENT = 3

    /**
     * Becomes true the first time the fragment passes onPause.
     */
    internal var hasHappened = false
    /**
     * Last star count tapped, 0 until a star is tapped; the OK button and uploadTracker read it.
     */
    private var numStars = 0

    /**
     * Runs on the main thread; returning true marks the message handled, and unknown codes do
     * nothing.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            LAUNCH_FEEDBACK -> launchFeedbackPage()
            LAUNCH_GOOGLE_PLAY -> launchGooglePlayAppDetail()
            LAUNCH_SORRY_CONTENT -> showSorryContent()
        }
        true
    }

    /**
     * Example: numStars 4 makes indices 0 to 3 active, with scale delays of 0, 50, 100 and 150,
     * and resets index 4 to normal.
     */
    private fun clickStart(numStars: Int, starViews: List<View>) {
        this.numStars = numStars
        starViews.forEachIndexed { index, view ->
            if (index < numStars) {
                view.setBackgroundResource(R.drawable.start_active)
                view.startScaleAnimation(index * 50)
            } else {
                view.setBackgroundResource(R.drawable.start_normal)
            }
        }

        val launchType = if (numStars > 3) LAUNCH_GOOGLE_PLAY else LAUNCH_SORRY_CONTENT
        val message = Message().apply { what = launchType }

        // Clearing all three codes before sending means only the latest tap's route fires, and
        // each new tap restarts the 1300 ms wait.
        handler.apply {
            removeMessages(LAUNCH_FEEDBACK)
            removeMessages(LAUNCH_GOOGLE_PLAY)
            removeMessages(LAUNCH_SORRY_CONTENT)
            sendMessageDelayed(message, 1300)
        }
    }

    /**
     * With no context no activity is started, but the dialog is still dismissed.
     */
    private fun launchFeedbackPage() {
        context?.run {
            Intent(this, FeedbackActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(it)
            }
        }
        dismiss()
    }

    internal fun launchGooglePlayAppDetail() {
        // This can run from a delayed message or a review callback after the fragment is detached,
        // where the fragment's startActivity would throw.
        if (!isAdded) {
            XLog.w(TAG, "Route Dialog not attached to Activity")
            return
        }

        try {
            val packageName = AppContext.packageName
            val googlePlayPackageName = "com.android.vending"
            //跳转到 Google Play
            Intent(Intent.ACTION_VIEW).run {
                // setPackage limits the intent to the Play Store app; if it is missing, the catch
                // shows a toast, skips the tracker and leaves the dialog open.
                setPackage(googlePlayPackageName)
                data = Uri.parse("market://details?id=$packageName")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(this)
            }
            uploadTracker("GooglePlayApp")
        } catch (e: ActivityNotFoundException) {
            XLog.e(TAG, "Launch Google Play App Exception: $e")
            ToastHelper.showToast(resString(R.string.toast_can_not_find_app, " Google Play "))
            return
        }
        dismiss()
    }

    /**
     * Runs only with an attached activity. The review-flow request completes asynchronously; on
     * success GoogleReviewAction is posted 300 ms later and the dialog closes, and on failure it
     * falls back to the Play Store listing.
     */
    private fun launchGoogleReview() {
        activity?.let {
            val reviewRequester = ReviewRequester(it)
            val callback: (Boolean) -> Unit = { success ->
                if (success) {
                    ThreadUtils.postDelayedOnMainThread(300L, GoogleReviewAction(this))
                    dismiss()
                } else {
                    launchGooglePlayAppDetail()
                }
            }
            val task = reviewRequester.manager.requestReviewFlow()
            task.addOnCompleteListener(ReviewTaskListener(reviewRequester, callback, 0))
        }
    }

    /**
     * The dismiss is posted through ThreadUtils, not the handler, so clearing the handler does not
     * cancel it.
     */
    private fun showSorryContent() {
        dialogBinding?.run {
            dlgSorryContent.setVisibilityVisible()
            llContent.setVisibilityGone()
            dlgContent.setVisibilityGone()
        }
        uploadTracker("LowStars")
        ThreadUtils.postDelayedOnMainThread(3000L) { dismiss() }
    }

    /**
     * The review record is saved before the event is built, so the record is marked updated with
     * the current version code even when no event is sent.
     */
    internal fun uploadTracker(des: String) {
        val reviewRecord = MmkvManager.Note.decodeReviewRecord().apply {
            updated = true
            versionCode = AppContext.versionCode
        }
        MmkvManager.Note.encodeReviewRecord(reviewRecord)

        val reviewTracker = ReviewTracker(
            des,
            numStars,
            AppContext.versionCode,
        )
        XLog.v("TrackerManager", "reviewTracker: ${GsonUtils.toJson(reviewTracker)}")
        // The event is logged only while uploaded is false, and the flag is set straight after
        // sending.
        if (reviewTracker.uploaded) {
            XLog.w("TrackerManager", "the reviewTracker obj was updated, discard it.")
        } else {
            val bundle = Bundle().apply {
                putString("reviewType", reviewTracker.type)
                putInt("stars", reviewTracker.stars)
                putInt("versionCode", reviewTracker.versionCode)
            }
            TrackerManager.getAnalytics().logEvent("reviewDone", bundle)
            reviewTracker.uploaded = true
        }
    }

    /**
     * Wires every star and button to the newly inflated binding; without an attached activity the
     * default dialog is returned instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogBinding = FragmentCommentRouteBottomDialogBinding.inflate(layoutInflater)
        dialogBinding?.run {
            // List order matches the star number, so index i is star i + 1 in clickStart.
            val starViews = listOf(tvStart1, tvStart2, tvStart3, tvStart4, tvStart5)
            tvStart1.setOnClickListener { clickStart(1, starViews) }
            tvStart2.setOnClickListener { clickStart(2, starViews) }
            tvStart3.setOnClickListener { clickStart(3, starViews) }
            tvStart4.setOnClickListener { clickStart(4, starViews) }
            tvStart5.setOnClickListener { clickStart(5, starViews) }
            // Cancel closes; OK takes the stars given: Play's in-app review for 4 or 5, else the
            // feedback page. Either drops the route a star tap left pending.
            tvNegative.setOnClickListener {
                handler.removeCallbacksAndMessages(null)
                dismiss()
            }
            tvPositive.setOnClickListener {
                handler.removeCallbacksAndMessages(null)
                if (numStars > 3) launchGoogleReview() else handler.sendEmptyMessage(LAUNCH_FEEDBACK)
            }
        }

        return activity?.let {
            val dialog = Dialog(it)
            // dialogBinding was assigned at the top of this method, so it is non-null here.
            dialog.setContentView(dialogBinding!!.root)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here, since onCreateDialog runs before onCreateView; the
        // window is pinned to the bottom at full width, with padding removed so the rounded
        // background reaches the edges.
        dialog?.window?.run {
            setBackgroundDrawableResource(R.drawable.shape_rectangle_top_r40_white)
            decorView.setPadding(0, 0, 0, 0)
            attributes.run {
                this.gravity = Gravity.BOTTOM
                this.width = WindowManager.LayoutParams.MATCH_PARENT
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
                setAttributes(this)
                windowAnimations = R.style.dialog_slide_up
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        hasHappened = true
    }
}
