/*
 * Exposes one read-only LiveData string preset to fixed text, with nothing here that changes it
 * afterwards.
 */
package com.valtelin.vpn.ui.lines

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LinesViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is gallery Fragment"
    }
    val text: LiveData<String> = _text
}
