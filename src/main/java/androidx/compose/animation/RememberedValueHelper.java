package androidx.compose.animation;

import androidx.compose.runtime.Composer;

public final class RememberedValueHelper {

    // Opens two replaceable groups that the caller is expected to close.
    public static Object rememberValue(Composer $composer, int rememberKey1, int remeberKey2) {
        Object objRememberedValue;
        // rememberKey1 keys the outer group and remeberKey2 the inner one; the value is read
        // inside both.
        $composer.startReplaceableGroup(rememberKey1);
        $composer.startReplaceableGroup(remeberKey2);
        objRememberedValue = $composer.rememberedValue();
        return objRememberedValue;
    }
}
