package com.quameza.greenbooster

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.quameza.greenbooster.ui.splash.SplashActivity

import java.io.File
import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app under Robolectric as Android would: the launcher intent starts SplashActivity,
 * the main looper runs, and every activity the app starts is created and shown in turn.
 */
class AppRun {

    val activities = mutableListOf<Activity>()

    val activity: Activity
        get() = activities.last { !it.isFinishing }

    val application get() = RuntimeEnvironment.getApplication()

    fun launch(flowType: Int? = null): AppRun {
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(application, SplashActivity::class.java)
        flowType?.let { intent.putExtra("flow_type", it) }
        start(intent)
        return runUntilIdle()
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { activities.add(it) }
    }

    /**
     * Runs the main looper, in steps of virtual time with pauses that let background threads
     * work, until the screen has stayed the same for a while: the app is waiting for the user.
     */
    fun runUntilIdle(quietMillis: Long = 8_000, maxMillis: Long = 180_000): AppRun {
        val looper = shadowOf(Looper.getMainLooper())
        var state = ""
        var quiet = 0L
        var elapsed = 0L
        while (quiet < quietMillis && elapsed < maxMillis) {
            looper.idle()
            shadowOf(application).nextStartedActivity?.let { next ->
                if (next.component?.packageName == application.packageName) start(next)
            }
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
            elapsed += 100
            val now = screenState()
            quiet = if (now == state) quiet + 100 else 0
            state = now
        }
        return this
    }

    fun screenState(): String {
        val current = activities.lastOrNull { !it.isFinishing } ?: return ""
        val fragments = (current as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        return current.javaClass.simpleName + fragments.joinToString(",", "[", "]") { describe(it) } +
            (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.javaClass?.simpleName ?: "")
    }

    private fun describe(fragment: Fragment): String =
        fragment.javaClass.simpleName + if (fragment.isAdded) {
            fragment.childFragmentManager.fragments.joinToString(",", "[", "]") { describe(it) }
        } else ""

    inline fun <reified T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int): AppRun {
        view<View>(id).performClick()
        return runUntilIdle()
    }

    /**
     * Writes what the screen shows, the activity and a dialog on top of it, as a PNG.
     */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    val log: String
        get() = File(application.filesDir, "log.txt").takeIf { it.exists() }?.readText().orEmpty()
}
