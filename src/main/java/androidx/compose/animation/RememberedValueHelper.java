package androidx.compose.animation;

import androidx.compose.runtime.Composer;

public final class RememberedValueHelper {

    // Opens two replaceable groups that the caller is expected to close.
    public static Object rememberValue(Composer $composer, int rememberKey1, int rememberKey2) {
        // rememberKey1 keys the outer group and rememberKey2 the inner one; the value is read
        // inside both.
        $composer.startReplaceableGroup(rememberKey1);
        $composer.startReplaceableGroup(rememberKey2);
        return $composer.rememberedValue();
    }
}
