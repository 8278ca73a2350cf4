/*
 * Routes a click to one of five handlers chosen by the index given at construction, casting the
 * stored target to the type that index expects; any other index treats the target as a Boolean
 * callback.
 */
package com.valtelin.vpn.lib.widget

import android.view.View
import com.valtelin.vpn.ui.sign.SignForgotPasswordCaptchaFragment
import com.valtelin.vpn.ui.sign.SignInFragment
import com.valtelin.vpn.ui.wholesale.DistributeAppFragment
import com.valtelin.vpn.ui.wholesale.WholesaleHomeFragment

class DispatchingClickListener(
    private val target: Any,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A target whose type does not fit its index throws ClassCastException at click time; the
        // fallback passes the inverse of the view's current selected state.
        when (index) {
            0 -> MiddleDialogFragment.dispatchNegativeClick(target as MiddleDialogFragment, v)
            1 -> SignForgotPasswordCaptchaFragment.onCaptchaClick(target as SignForgotPasswordCaptchaFragment, v)
            2 -> SignInFragment.onSignInButtonClick(target as SignInFragment, v)
            3 -> DistributeAppFragment.onShareClick(target as DistributeAppFragment, v)
            4 -> WholesaleHomeFragment.onHomeClick(target as WholesaleHomeFragment, v)
            else -> {
                (target as (Boolean) -> Unit).invoke(!v.isSelected)
            }
        }
    }
}
