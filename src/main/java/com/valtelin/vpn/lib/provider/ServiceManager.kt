package com.valtelin.vpn.lib.provider

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the implementation of an interface registered in META-INF/services (the @AutoService
 * classes) and keeps it, so every caller gets the same instance.
 */
object ServiceManager {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Throws NoSuchElementException when no implementation is registered for clazz.
     */
    fun <T> getService(clazz: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(clazz) {
            ServiceLoader.load(clazz, clazz.classLoader).iterator().next() as Any
        } as T
    }
}
