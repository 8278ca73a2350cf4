/*
 * Base for the sign-in and registration fragments. Each subclass supplies the email it currently
 * holds. The shared helpers forward that email to the next destination, show or hide one progress
 * dialog per fragment, report HTTP errors, and finish the host activity with an OK result when the
 * flow ends.
 */
package com.valtelin.vpn.ui.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.widget.XlntPercentageProgressDialog

/**
 * 登录注册基类
 */
abstract class SignBaseFragment : Fragment() {
    /**
     * Resolved on first use, so it may only be read once the fragment is attached inside a
     * navigation host.
     */
    val navController: NavController by lazy {
        findNavController()
    }

    private val progressDialog = XlntPercentageProgressDialog()

    /**
     * 邮箱
     */
    abstract val email: String

    fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    /**
     * The extra bundle is copied only inside the valid-email branch, so when the email fails
     * validation the destination receives an empty bundle and the extra arguments are dropped as
     * well.
     */
    fun navSignFragment(@IdRes resId: Int, bundle: Bundle = Bundle(), popUpCurPage: Boolean = false) {
        val sigFlowBundle = Bundle()
        email.takeIf {
            SignInputValidator.isEmailValid(it)
        }?.also {
            // 传递邮箱
            sigFlowBundle.putString(SignConstants.KEY_EMAIL, it)
            // 附带其它参数
            sigFlowBundle.putAll(bundle)
        }

        // Popping first makes the new destination replace the current page instead of stacking on
        // top of it.
        if (popUpCurPage) {
            navController.navigateUp()
        }
        navController.navigate(resId, sigFlowBundle)
    }

    fun navSignHomeActivity() {
        // Does nothing when the fragment is detached; otherwise the caller of the activity
        // receives RESULT_OK carrying KEY_RESULT_OK.
        activity?.also {
            it.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(SignConstants.KEY_RESULT_OK, "Finish")
            })
            it.finish()
        }
    }

    fun showErrorToast(response: HttpResponse) {
        activity?.also {
            SignInputValidator.showErrorPrompt(it.supportFragmentManager, response.code, response.msg)
        }
    }

    fun showProgressDialog() {
        // Uses the class's simple name as the dialog tag, so each subclass shows under its own
        // tag.
        progressDialog.showDialog(childFragmentManager, this.javaClass.simpleName)
    }
}
