/*
 * Drives a cold start the way the system does. It marks the device online and takes the package's
 * launcher intent. It then builds and sets up whatever activity that intent names, lets the main
 * looper run, and repeats with the next activity the current one started, until none is started.
 * The last activity reached is the screen reported: first as the visible texts walked from its
 * decor view, then as a PNG rendering of that view.
 */
package com.valtelin.vpn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valtelin.vpn.ui.sign.SignFlow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (tools/start.sh), not part of the test run: starts the app as Android
 * does, from its launcher intent, follows the activities it opens, and prints the texts of the
 * screen shown (and writes target/app-start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        SignFlow.onlineDevice("5f3a9c2e7b1d4e60")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        do {
            // The class comes from the intent's component name, so each step builds whichever
            // activity the previous one asked for.
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Forty idle passes with 50 ms sleeps give about two seconds of wall time for
            // background work to post its results to the main thread before the next start is
            // checked.
            repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            // nextStartedActivity consumes the recorded start; null ends the loop, leaving
            // activity as the final screen.
            intent = shadowOf(app).nextStartedActivity ?: break
        } while (true)
        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        val root = activity.window.decorView
        // A failure while drawing or writing the file is swallowed by runCatching, so the text
        // dump above remains the command's output.
        runCatching {
            // coerceAtLeast(1) keeps createBitmap from getting a zero width or height when the
            // view has no size.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: target/app-start.png")
        }
    }

    private fun printTexts(view: View) {
        // A hidden view ends the walk for its whole subtree, since isShown is false when the view
        // or any ancestor is not visible.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
