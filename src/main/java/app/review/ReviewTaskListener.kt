package app.review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.valtelin.vpn.lib.components.log.api.XLog

/**
 * Callers must pair each kind with a ReviewRequester receiver and a (Boolean) -> Unit argument;
 * any other pairing fails the casts below.
 */
class ReviewTaskListener<T>(val receiver: Any?, val argument: Any?, val kind: Int) : OnCompleteListener<T> {

    // kind 0 handles the review request result; any other kind the end of the review flow
    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> {
                receiver as ReviewRequester
                argument as ((success: Boolean) -> Unit)
                if (task.isSuccessful) {
                    XLog.v(receiver.tag, "Request review success: ${task.isSuccessful}")
                    // Only a successful task carries a ReviewInfo, so the result is read on this
                    // branch alone.
                    val reviewInfo: ReviewInfo = task.result as ReviewInfo
                    val request: Task<Void> = receiver.manager.launchReviewFlow(receiver.context, reviewInfo)
                    // On success the callback is not invoked here; it is handed on with the launch
                    // task.
                    request.addOnCompleteListener(ReviewTaskListener(receiver, argument, 1))
                } else {
                    XLog.v(
                        receiver.tag,
                        (("Request review isCanceled: " + task.isCanceled) +
                            (", isComplete: " + task.isComplete) + ", errorCode: ") +
                            (task.exception as ReviewException).errorCode
                    )
                    // The callback reports false only when the review request itself failed.
                    argument.invoke(false)
                }
            }
            else -> (argument as (Boolean) -> Unit).invoke(task.isSuccessful)
        }
    }
}
