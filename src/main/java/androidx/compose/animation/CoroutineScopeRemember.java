/*
 * Wraps a coroutine scope in a composition-scoped canceller and stores it as the composer's
 * remembered value.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeRemember {
    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope coroutineScope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller = new CompositionScopedCoroutineScopeCanceller(coroutineScope);
        // The same instance is both stored and returned, so the caller can use it without reading
        // the remembered value back.
        composer.updateRememberedValue(compositionScopedCoroutineScopeCanceller);
        return compositionScopedCoroutineScopeCanceller;
    }
}
