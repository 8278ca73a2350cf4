/*
 * An Interpolator that delegates to a static Transition helper, plus helpers that append text to a
 * caller's StringBuilder and return the builder's full contents.
 */
package androidx.compose.animation;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.recyclerview.widget.RecyclerView;

public final class ExceptionLabelInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float f) {
        return Transition.a(f);
    }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.exceptionLabel());
        // The result holds everything in the builder, not just the appended label.
        return sb.toString();
    }

    public static String appendFloatAndChar(StringBuilder sb, float value, char suffix) {
        // With 1.5f and ')' this appends "1.5)".
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
