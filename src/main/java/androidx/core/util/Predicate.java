/*
 * A one-method test interface whose default and static combinators build new predicates as
 * lambdas, which are evaluated only when they are tested.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint({"UnknownNullness"})
public interface Predicate<T> {
    @SuppressLint({"MissingNullability"})
    default Predicate<T> and(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        // A null argument fails here, when combining, rather than later when the result is tested.
        Objects.requireNonNull(predicate);
        Predicate<? super T> predicate2 = this;
        // && short-circuits, so the given predicate runs only when this one returns true.
        return obj -> predicate2.test(obj) && predicate.test(obj);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> negate() {
        // Each call re-tests this predicate and inverts the result, with no caching.
        return obj -> !test(obj);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> or(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        Predicate<? super T> predicate2 = this;
        // || short-circuits, so the given predicate runs only when this one returns false.
        return obj -> predicate2.test(obj) || predicate.test(obj);
    }

    boolean test(T t);

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> isEqual(@SuppressLint({"MissingNullability"}) Object targetRef) {
        // A null target gives a predicate matching only null; otherwise targetRef.equals decides,
        // so testing null gives false.
        return targetRef == null ? Objects::isNull : obj -> targetRef.equals(obj);
    }

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> not(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // This defers to the given predicate's negate, so not(p).test(x) equals !p.test(x).
        return (Predicate<T>) predicate.negate();
    }
}
