/*
 * Scales, offsets, then multiplies: (2*3+1)*0.5 gives 3.5.
 */
package androidx.compose.animation;

public final class LinearMath {
    public static float affine(float value, float scale, float offset, float factor) {
        return ((value * scale) + offset) * factor;
    }
}
