/*
 * Base class for the settings fragments that gathers shared navigation, progress-dialog and
 * error-prompt helpers; subclasses navigate through the lazily resolved NavController and report
 * failed HTTP responses through the hosting activity's fragment manager.
 */
package com.valtelin.vpn.ui.settings

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.valtelin.vpn.lib.httpclient.dto.HttpResponse
import com.valtelin.vpn.lib.widget.XlntPercentageProgressDialog
import com.valtelin.vpn.ui.sign.SignInputValidator

abstract class BaseFragment : Fragment() {
    /**
     * Resolved on first use, so it must not be read before the fragment is attached to a
     * navigation host; findNavController throws otherwise.
     */
    val navController: NavController by lazy { findNavController() }

    val progressDialog = XlntPercentageProgressDialog()

    fun navFragment(
        @IdRes resId: Int,
        bundle: Bundle = Bundle(),
        popUpCurPage: Boolean = false
    ) {
        // With popUpCurPage set, the current destination is popped first, so Back from the new
        // page skips the page that launched it.
        if (popUpCurPage)
            navController.navigateUp()
        navController.navigate(resId, bundle)
    }

    fun navSignHomeActivity() {
        // Only finishes the hosting activity and does nothing when the fragment is detached.
        activity?.finish()
    }

    fun showErrorToast(response: HttpResponse) {
        // Skipped silently when the fragment has no activity, so no prompt appears after
        // detachment.
        activity?.supportFragmentManager?.let {
            SignInputValidator.showErrorPrompt(it, response.code, response.msg)
        }
    }
}
