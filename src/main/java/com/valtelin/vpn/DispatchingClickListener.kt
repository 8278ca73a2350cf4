/*
 * Routes a view click to one handler chosen by the integer type given at construction, so one
 * listener class can serve several screens. Each click casts target to the class that type expects
 * and calls that class's handler with the clicked view, except type 1, which dismisses the popup.
 */
package com.valtelin.vpn

import android.view.View
import com.valtelin.vpn.lib.widget.FloatingPopupWindow
import com.valtelin.vpn.ui.PerAppProxyActivity
import com.valtelin.vpn.ui.plans.StripeCheckoutFragment
import com.valtelin.vpn.ui.sign.SignInFragment
import com.valtelin.vpn.ui.wholesale.CatalogFragment
import com.valtelin.vpn.ui.wholesale.WholesaleHomeFragment

/**
 * Click listener shared by several screens; [type] selects which target handles the click.
 */
class DispatchingClickListener(
      @JvmField val target: Any
    , @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Types 0 to 5 each match one class, and any other value, negatives included, goes to
        // WholesaleHomeFragment. A target of the wrong class makes the cast throw
        // ClassCastException.
        when(type) {
            0 -> (target as LauncherActivity).onAnonymousConnectionClick(view)
            1 -> (target as FloatingPopupWindow).popupWindow.dismiss()
            2 -> (target as PerAppProxyActivity).onViewClicked(view)
            3 -> (target as StripeCheckoutFragment).onBackClick(view)
            4 -> (target as SignInFragment).onQrSignInTypeClick(view)
            5 -> (target as CatalogFragment).onDecrementClick(view)
            else -> (target as WholesaleHomeFragment).onViewClicked(view)
        }
    }
}
