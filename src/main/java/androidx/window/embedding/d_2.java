package androidx.window.embedding;

import android.content.Intent;

import com.google.auto.common.AnnotationMirrors;

import java.util.Set;
import java.util.function.Predicate;

import javax.lang.model.element.AnnotationMirror;

public final class d_2 implements Predicate
{
    // Selects which check test() performs; 0 is the intent check.
    public final int a;
    public final Object b;

    public d_2(final Object o, final int i) {
        this.a = i;
        this.b = o;
    }

    private final boolean a(final Object o) {
        return AnnotationMirrors.b((String)this.b, (AnnotationMirror)o);
    }

    @Override
    public final boolean test(final Object o) {
        switch (this.a) {
            case 0: {
                // For this check b must be a Set, and each tested object an Intent.
                return EmbeddingAdapter.e((Set)this.b, (Intent)o);
            }
            default: {
                // Any value other than 0 selects the annotation check, so b must then be a String.
                return this.a(o);
            }
        }
    }
}
