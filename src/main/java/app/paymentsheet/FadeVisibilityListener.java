package app.paymentsheet;

import android.view.View;
import android.view.animation.Animation;

public final class FadeVisibilityListener implements Animation.AnimationListener {
    public final View view;

    public FadeVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Not GONE, so the view keeps its layout space after the animation ends.
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The view shows as soon as the animation starts.
        this.view.setVisibility(View.VISIBLE);
    }
}
