package androidx.window.embedding;

import android.content.Intent;

import com.google.auto.common.AnnotationMirrors;

import java.util.Set;
import java.util.function.Predicate;

import javax.lang.model.element.AnnotationMirror;

public final class IntentOrAnnotationPredicate implements Predicate
{
    // Selects which check test() performs; 0 is the intent check.
    public final int kind;
    public final Object value;

    public IntentOrAnnotationPredicate(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    private final boolean matchesAnnotation(final Object o) {
        return AnnotationMirrors.b((String)this.value, (AnnotationMirror)o);
    }

    @Override
    public final boolean test(final Object o) {
        switch (this.kind) {
            case 0: {
                // For this check value must be a Set, and each tested object an Intent.
                return EmbeddingAdapter.e((Set)this.value, (Intent)o);
            }
            default: {
                // Any kind other than 0 selects the annotation check, so value must then be a String.
                return this.matchesAnnotation(o);
            }
        }
    }
}
