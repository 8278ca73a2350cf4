/*
 * Base for activities that wraps the incoming context with the locale from Utils.getLocale() and
 * treats the toolbar home button as a back press.
 */
package com.valtelin.vpn.ui

import android.content.Context
import android.view.MenuItem
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.valtelin.vpn.util.MyContextWrapper
import com.valtelin.vpn.util.Utils

abstract class BaseActivity: AppCompatActivity() {
    @RequiresApi(24)
    public override fun attachBaseContext(newBase: Context?) {
        // A null newBase is forwarded without wrapping.
        super.attachBaseContext(newBase?.let { MyContextWrapper.wrap(it, Utils.getLocale()) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Going through the dispatcher lets registered back callbacks handle the press.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
