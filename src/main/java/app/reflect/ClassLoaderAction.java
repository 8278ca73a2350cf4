/*
 * Privileged action that loads a class by name, returning null whenever Class.forName throws an
 * Exception.
 */
package app.reflect;

import java.security.PrivilegedAction;

public final class ClassLoaderAction implements PrivilegedAction {
    public final String className;

    public ClassLoaderAction(String className) {
        this.className = className;
    }

    @Override
    public final Object run() {
        try {
            return Class.forName(this.className);
        } catch (Exception e) {
            return null;
        }
    }
}
