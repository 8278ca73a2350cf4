/*
 * A single class serving as both a constraint-layout Interpolator and a data-transport
 * Transformer, each delegating to a static helper, plus a factory for iterators over int ranges.
 */
package androidx.compose.animation;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.datatransport.Transformer;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class CrashlyticsReportInterpolator implements Interpolator, Transformer {

    @Override
    public Object apply(Object crashlyticsReport) {
        // The input is cast first, so an object that is not a CrashlyticsReport fails with
        // ClassCastException.
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) crashlyticsReport);
    }

    @Override
    public float getInterpolation(float f) {
        return Transition.g(f);
    }

    public static IntIterator intRangeIterator(int first, int last) {
        // Both ends are inclusive: first 2 and last 4 yield 2, 3, 4, while first greater than last
        // yields nothing.
        return new IntRange(first, last).iterator();
    }
}
