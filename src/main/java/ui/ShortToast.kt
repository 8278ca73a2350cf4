/*
 * Shows a short toast from either a literal string or a string resource id. As with any Toast, it
 * must be called on a thread with a Looper.
 */
package ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts for the server tests' progress. */
object ShortToast {
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessageRes(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
