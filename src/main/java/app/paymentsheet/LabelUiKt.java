/*
 * Composable that shows a text and an Integer inside a container, using the Compose runtime's
 * restart-group calls. label opens a restart group and uses the change flags to decide whether
 * either argument changed. It then either emits the container with LabelContent as its body or
 * skips to the end of the group. On closing the group it registers LabelRestart, so the runtime
 * can run label again with the same text, number and flags.
 */
package app.paymentsheet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import components.ContainerKt;

import kotlin.jvm.functions.Function2;

public final class LabelUiKt {

    public static final void label(final String text, final Integer num, Composer composer, final int changed) {
        int dirty;
        Composer composer2 = composer.startRestartGroup(606920128);
        // When the caller's flags for an argument are zero, the composer's own change check for
        // that argument fills them in.
        if ((changed & 14) == 0) {
            dirty = (composer2.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composer2.changed(num) ? 32 : 16;
        }
        // The body is skipped only when the composer allows skipping and the flags show neither
        // argument changed.
        if ((dirty & 91) != 18 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(606920128, dirty, -1, "com.stripe.android.paymentsheet.ui.LabelUI (PrimaryButton.kt:277)");
            }
            ContainerKt.container(null, null, null,
                    (Function2) ComposableLambdaKt.composableLambda(composer2, 2100448978, true, new LabelContent(dirty, num, text)),
                    composer2, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composer2.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope(new LabelRestart(changed, num, text));
        }
    }
}
