/*
 * Wraps one insertion-ordered set that holds each element at most once.
 */
package app.collections;

import java.util.LinkedHashSet;

public final class UniqueItemSet {
    public final LinkedHashSet set = new LinkedHashSet();
}
