/*
 * Lazily fills an atomic reference with EmptyMarker.EMPTY. get retries compareAndSet until it or
 * another thread sets a value, then returns whatever the reference holds.
 */
package app.singleton;

import java.util.concurrent.atomic.AtomicReference;

public final class SingletonCache {
    public static final SingletonCache INSTANCE = new SingletonCache();
    public final AtomicReference<EmptyMarker> ref = new AtomicReference<>();

    public final EmptyMarker get() {
        if (this.ref.get() == null) {
            while (!this.ref.compareAndSet(null, EmptyMarker.EMPTY)) {
                if (this.ref.get() != null) {
                    break;
                }
            }
        }
        return this.ref.get();
    }
}
