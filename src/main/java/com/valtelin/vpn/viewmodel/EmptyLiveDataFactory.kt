/*
 * Factory that gives a new MutableLiveData with no initial value on each call.
 */
package com.valtelin.vpn.viewmodel

import androidx.lifecycle.MutableLiveData

object EmptyLiveDataFactory : (() -> MutableLiveData<Any?>) {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
