/*
 * Adds an observer that handles a single value and then detaches itself.
 */
package com.valtelin.vpn.lib.utils.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataExt {
    fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {

        observe(owner, object: Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                // Removal follows the callback, so the given observer receives at most one value.
                removeObserver(this)
            }
        })
    }
}
