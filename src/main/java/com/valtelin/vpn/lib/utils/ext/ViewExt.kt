/*
 * Extension helpers for View animations, visibility and debounced clicks. The breathing animator
 * is kept in the view's breath_animation_tag so cancelBreathAnimation can find and stop it, and
 * starting a new one cancels the old one first. Every visibility setter goes through
 * setVisibilitySafely.
 */
package com.valtelin.vpn.lib.utils.ext

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import com.valtelin.vpn.lib.utils.R
import kotlin.random.Random

fun View.startScaleAnimation(delay: Int = 0) {
	// The loaded animator is cast to AnimatorSet, and its duration is set to a random 100 to 149
	// ms, which AnimatorSet applies to each child animation.
	AnimatorInflater.loadAnimator(context, R.animator.scale_animation).apply {
		(this as AnimatorSet).let { animatorSet ->
			val random = Random.nextInt(100, 150)
			animatorSet.duration = random.toLong()
			// Resets rotation to 0 when the set ends or is cancelled.
			animatorSet.addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animator: Animator) {

				}

				override fun onAnimationEnd(animator: Animator) {
					rotation = 0f
				}

				override fun onAnimationCancel(animator: Animator) {
					rotation = 0f
				}

				override fun onAnimationRepeat(animator: Animator) {

				}

			})
			animatorSet.setTarget(this@startScaleAnimation)
			animatorSet.startDelay = delay.toLong()
			animatorSet.start()
		}
	}
}

fun View.startBreathAnimation(
	propertyName: String = "alpha",
	duration: Long = 3000L,
	interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
	start: Float = 1f,
	middle: Float = 0.6f,
	end: Float = 1f
) {

	// Cancelling first stops any earlier breathing animator, whose cancel listener restores alpha,
	// so originalAlpha below is read after that restore.
	cancelBreathAnimation()

	val originalAlpha = alpha

	// Runs start to middle to end, then repeats in reverse forever; with the defaults, alpha goes
	// 1 to 0.6 to 1 over 3000 ms.
	val animator = ObjectAnimator.ofFloat(this, propertyName, start, middle, end).apply {
		this.duration = duration
		this.interpolator = interpolator
		repeatCount = ObjectAnimator.INFINITE
		repeatMode = ObjectAnimator.REVERSE
		addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) {

			}

			override fun onAnimationEnd(animator: Animator) {

			}

			override fun onAnimationCancel(animator: Animator) {
				// Alpha is restored on cancel whichever propertyName was animated.
				alpha = originalAlpha
			}

			override fun onAnimationRepeat(animator: Animator) {

			}

		})
		start()
	}
	// Stored after start so that cancelBreathAnimation can find this animator later.
	setTag(R.id.breath_animation_tag, animator)
}

fun View.cancelBreathAnimation() {
	(getTag(R.id.breath_animation_tag) as? ObjectAnimator)?.cancel()
	setTag(R.id.breath_animation_tag, null)
}


// Applies only VISIBLE, GONE or INVISIBLE, and only when it differs from the current one
fun setVisibilitySafely(view: View?, visibility: Int) {
	view?.let {
		// A value other than the three constants is ignored, as is one equal to the current
		// visibility.
		if (it.visibility != visibility && (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE)) {
			it.visibility = visibility
		}
	}
}

fun View.setVisibilityGone(){
	setVisibilitySafely(this,View.GONE)
}

fun View.isVisible(): Boolean {
	return visibility == View.VISIBLE
}

fun View.isNotVisible(): Boolean {
	return visibility != View.VISIBLE
}

fun View.setVisibilityVisibleOrGone(visible: Boolean) {
	setVisibilitySafely(this, if (visible) View.VISIBLE else View.GONE)
}

fun View.setVisibilityVisible() {
	setVisibilitySafely(this, View.VISIBLE)
}

fun View.setVisibilityInVisible() {
	setVisibilitySafely(this, View.INVISIBLE)
}

fun View.setVisibilityVisibleOrInVisible(visible: Boolean) {
	setVisibilitySafely(this, if (visible) View.VISIBLE else View.INVISIBLE)
}


fun View.startShakeAnimation() {
	startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_animation))
}

/**
 * Click listener that ignores clicks coming less than interval ms after the last one it ran; the
 * time of that click is kept in the view's click_millis_tag.
 */
fun View.setDebouncedClick(interval: Long = 500L, action: (View) -> Unit) {
	setOnClickListener {
		val now = System.currentTimeMillis()
		// With no stored time, last counts as 0, so the first click always runs.
		val last = getTag(R.id.click_millis_tag) as? Long ?: 0L
		if (now - last >= interval) {
			// Only clicks that run update the stored time, so with interval 500, a click 300 ms
			// after the last run is dropped and one 500 ms after runs.
			setTag(R.id.click_millis_tag, now)
			action(it)
		}
	}
}
