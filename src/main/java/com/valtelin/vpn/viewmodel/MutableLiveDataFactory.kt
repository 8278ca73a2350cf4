/*
 * Produces a new, initially unset MutableLiveData of Any? on each call.
 */
package com.valtelin.vpn.viewmodel

import androidx.lifecycle.MutableLiveData

internal object MutableLiveDataFactory : (() -> MutableLiveData<Any?>) {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
