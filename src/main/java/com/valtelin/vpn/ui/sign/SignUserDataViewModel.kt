/*
 * Holds the sign-up form's email, captcha, password and confirmation as LiveData that screens can
 * observe. Each update method posts its value.
 */
package com.valtelin.vpn.ui.sign

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SignUserDataViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each LiveData is created on first access and starts with no value until something posts one.
     */
    val inputEmail: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val inputCaptcha: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }


    val inputPwd: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val inputConfirmPwd: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }


    /**
     * postValue can be called from any thread and delivers the value on the main thread later. If
     * several posts arrive before delivery, only the last one is kept.
     */
    fun updateCaptcha(captchaCode: String) {
        inputCaptcha.postValue(captchaCode)
    }

    fun updateConfirmPwd(pwd: String) {
        inputConfirmPwd.postValue(pwd)
    }


    fun updateEmail(email: String) {
        inputEmail.postValue(email)
    }


    fun updatePwd(pwd: String) {
        inputPwd.postValue(pwd)
    }
}
