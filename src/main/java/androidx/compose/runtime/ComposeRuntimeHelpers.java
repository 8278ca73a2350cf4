/*
 * Helpers that report a compose runtime error and offset the inclusive end of an int range.
 */
package androidx.compose.runtime;

import kotlin.KotlinNothingValueException;
import kotlin.ranges.IntRange;

public final class ComposeRuntimeHelpers {

    public static KotlinNothingValueException newRuntimeError(String message) {
        ComposerKt.composeRuntimeError(message.toString());
        return new KotlinNothingValueException();
    }

    public static int endPlus(IntRange intRange, int i) {
        // The end is inclusive, so range 0..9 with i of 1 gives 10.
        return intRange.getEndInclusive().intValue() + i;
    }
}
