/*
 * Animator listener that passes each update's animator, with the view given at construction, to
 * HomeFragment.scaleOnAnimate.
 */
package com.valtelin.vpn.ui.home;

import android.animation.ValueAnimator;
import android.view.View;

public final class BreathingScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public BreathingScaleListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        HomeFragment.scaleOnAnimate(animation, this.view);
    }
}
