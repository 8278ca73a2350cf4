package com.valtelin.vpn.ui.sign

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.valtelin.vpn.LauncherActivity
import com.valtelin.vpn.R
import com.valtelin.vpn.StubServer
import com.valtelin.vpn.lib.widget.BottomDialogFragment
import com.valtelin.vpn.lib.widget.XlntBaseEditTextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/** Drives the launcher and the sign screens as a user does, against StubServer. */
object SignFlow {
    const val USER = "user@example.com"
    const val PASSWORD = "Passw0rd!"
    const val USER_TOKEN = "3f9a1c7e5b2d4f6a8c0e1b3d5f7a9c2e4b6d8f0a1c3e5b7d"
    /** The start user whose checkouts need the temporary tunnel; it has no subscription, so the tunnel gets no key. */
    const val TUNNEL_USER = "faraway@example.com"

    fun uniqueEmail() = "s${System.nanoTime()}@example.com"

    /** Runs the main looper until done() holds, for at most the given seconds. */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** A device with the given ANDROID_ID, on Wi-Fi, with the stub server running. */
    fun onlineDevice(id: String) {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    /** The launcher of a device (ANDROID_ID set) on Wi-Fi. */
    fun launcher(): LauncherActivity {
        onlineDevice("sign-test-device")
        return Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
    }

    private var signRequest: Intent? = null

    /** Taps Sign in on the launcher and starts the SignHomeActivity it asked for. */
    fun openSign(launcher: LauncherActivity): SignHomeActivity {
        launcher.click(R.id.tv_sign)
        val started = shadowOf(launcher).nextStartedActivityForResult
        assertEquals(SignHomeActivity::class.java.name, started.intent.component?.className)
        signRequest = started.intent
        return Robolectric.buildActivity(SignHomeActivity::class.java, started.intent).setup().get()
    }

    /** Waits for the sign flow to finish with RESULT_OK, hands the result to the launcher and checks it opens home. */
    fun assertHomeOpened(launcher: LauncherActivity, sign: SignHomeActivity) {
        waitFor("sign flow to finish") { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        shadowOf(launcher).receiveResult(signRequest, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)
        assertHomeStarted(launcher)
    }

    fun assertHomeStarted(launcher: LauncherActivity) {
        waitFor("home screen") { launcher.isFinishing }
        assertEquals("com.valtelin.vpn.HomeActivity", shadowOf(launcher).nextStartedActivity.component?.className)
    }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    fun Activity.click(id: Int) {
        ShadowLooper.idleMainLooper()
        val view = view<View>(id)
        assertTrue("tapped view is enabled", view.isEnabled && view.isShown)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun Activity.type(id: Int, text: String) {
        val view = view<View>(id)
        (if (view is XlntBaseEditTextView) view.edt else view as EditText).setText(text)
        ShadowLooper.idleMainLooper()
    }

    fun Activity.text(id: Int): String = view<TextView>(id).text.toString()

    fun Activity.shown(id: Int): Boolean = findViewById<View>(id)?.isShown == true

    /** The bottom dialog on screen, if any, and a tap on its OK button. */
    fun FragmentActivity.bottomDialog(): DialogFragment? =
        supportFragmentManager.findFragmentByTag(BottomDialogFragment.TAG) as DialogFragment?

    fun DialogFragment.text(id: Int): String = requireDialog().findViewById<TextView>(id)!!.text.toString()

    /** A start user's sign data, as the server's sign-in gives it. */
    fun signInData(email: String): String =
        api("POST", "user/signin", JSONObject().put("email", email).put("password", PASSWORD).toString()).getJSONObject("data").toString()

    /** A request to the server as another client (another device, or a setup step) would make it. */
    fun api(method: String, path: String, body: String? = null, token: String? = null): JSONObject {
        StubServer.start()
        val connection = URL("https://localhost:${StubServer.PORT}/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", it) }
        body?.let {
            connection.doOutput = true
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    }

    /** Signs up a fresh (unverified) account through the API; returns its e-mail and mailed code. */
    fun signedUpAccount(): Pair<String, String> {
        val email = uniqueEmail()
        api("POST", "user/signup", JSONObject().put("email", email).put("password", PASSWORD).toString())
        return email to StubServer.awaitLine(Regex("MAIL to ${Regex.escape(email)}: code (\\d{6})")).groupValues[1]
    }
}
