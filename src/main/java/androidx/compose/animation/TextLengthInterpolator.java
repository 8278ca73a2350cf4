/*
 * One class acting as both an Interpolator and a TextInputLayout length counter, each delegating
 * to a static helper, plus a composer helper that reads the current density.
 */
package androidx.compose.animation;

import android.text.Editable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLengthInterpolator implements Interpolator, TextInputLayout.LengthCounter {
    @Override
    public float getInterpolation(float f) {
        return Transition.b(f);
    }

    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.a(editable);
    }

    // Opens a replaceable group that the caller is expected to close.
    public static Object consumeLocalDensity(Composer composer, int i) {
        // The group keyed by i is left open on return, so group nesting stays unbalanced until the
        // caller ends it.
        composer.startReplaceableGroup(i);
        // consume returns the LocalDensity value provided at this point in the composition, typed
        // as Object for the caller to cast.
        return composer.consume(CompositionLocalsKt.getLocalDensity());
    }
}
