package app.paymentsheet;

import android.view.View;
import android.view.animation.Animation;

public final class FadeVisibilityListener implements android.view.animation.Animation.AnimationListener {
    public final View view;

    public FadeVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE, so the view keeps its layout space after the animation ends.
        this.view.setVisibility(4);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // 0 is View.VISIBLE, so the view shows as soon as the animation starts.
        this.view.setVisibility(0);
    }
}
