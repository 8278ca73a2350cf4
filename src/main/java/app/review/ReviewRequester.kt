/*
 * Holds the activity, log tag and Play review manager that ReviewTaskListener reads to launch the
 * in-app review flow.
 */
package app.review

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewRequester(context: FragmentActivity) {

    val context: Activity = context

    val tag = "GoogleReviewManager"

    val manager: ReviewManager = ReviewManagerFactory.create(context)
}
