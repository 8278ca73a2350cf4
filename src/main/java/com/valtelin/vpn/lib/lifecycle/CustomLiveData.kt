/*
 * A MutableLiveData that drops any set or post equal, by equals, to the last accepted value. Since
 * previousValue starts null, an initial null is dropped too.
 */
package com.valtelin.vpn.lib.lifecycle

import androidx.lifecycle.MutableLiveData

class CustomLiveData<T> : MutableLiveData<T>() {
    private var previousValue: T? = null

    override fun postValue(value: T) {
        if (value != previousValue) {
            previousValue = value
            super.postValue(value)
        }
    }

    override fun setValue(value: T) {
        if (value != previousValue) {
            previousValue = value
            super.setValue(value)
        }
    }

}
