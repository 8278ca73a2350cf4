/*
 * Holds two home-screen strings, each seeded once with a fixed placeholder. Only read-only
 * LiveData views are exposed, so observers cannot change them.
 */
package com.valtelin.vpn.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _textRoute = MutableLiveData<String>().apply {
        value = "route:xxxxxx"
    }
    private val _textPinIP = MutableLiveData<String>().apply {
        value = "ping"
    }
    val textRoute: LiveData<String> = _textRoute
    val textIP: LiveData<String> = _textPinIP
}
