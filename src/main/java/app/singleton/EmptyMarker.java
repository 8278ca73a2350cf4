/*
 * Stateless class; EMPTY is the shared instance SingletonCache stores.
 */
package app.singleton;

public final class EmptyMarker {
    public static final EmptyMarker EMPTY = new EmptyMarker();
}
