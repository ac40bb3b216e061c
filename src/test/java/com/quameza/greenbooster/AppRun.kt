package com.quameza.greenbooster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.quameza.greenbooster.ui.splash.SplashActivity
import com.quameza.greenbooster.util.SHORTCUT_FLOW_TYPE

import java.io.File
import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app under Robolectric as Android would: the launcher intent starts SplashActivity,
 * the main looper runs, and every activity the app starts is created and shown in turn.
 */
class AppRun {

    init {
        // Frames follow the virtual clock, so a running animation does not move time on by itself
        ShadowChoreographer.setPaused(true)
    }

    val activities = mutableListOf<Activity>()

    /** Screens the app opened in other apps, e.g. the system settings. */
    val outside = mutableListOf<Intent>()

    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    val activity: Activity
        get() = activities.last { !it.isFinishing }

    val application get() = RuntimeEnvironment.getApplication()

    fun launch(flowType: Int? = null): AppRun {
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(application, SplashActivity::class.java)
        flowType?.let { intent.putExtra(SHORTCUT_FLOW_TYPE, it) }
        start(intent)
        return this
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        return controller.get().also { activities.add(it); controllers[it] = controller }
    }

    /**
     * The user leaves for another app's screen (a system settings page) and comes back: the
     * current activity is paused and stopped, then restarted and resumed.
     */
    fun leaveAndReturn(): AppRun {
        controllers.getValue(activity).pause().stop().restart().resume()
        return runUntilIdle()
    }

    /**
     * The device turns: the activity in front is recreated from its saved state.
     */
    fun rotate(): AppRun {
        val old = activity
        val state = Bundle()
        controllers.remove(old)!!.pause().stop().saveInstanceState(state).destroy()
        val controller = Robolectric.buildActivity(old.javaClass, old.intent).setup(state)
        activities[activities.indexOf(old)] = controller.get()
        controllers[controller.get()] = controller
        return runUntilIdle()
    }

    /**
     * Finishes the activity in front and takes it through onDestroy, as leaving it does.
     */
    fun finish(): AppRun {
        val current = activity
        current.finish()
        controllers.getValue(current).pause().stop().destroy()
        return this
    }

    /**
     * Runs the main looper until the screen has stayed the same for quietMillis of virtual time
     * with no coroutine work left on background threads: the app is waiting for the user. The
     * default outlasts the splash's scanning progress, which changes nothing in the tree for 10 s.
     */
    fun runUntilIdle(quietMillis: Long = 12_000, maxMillis: Long = 180_000): AppRun {
        var state = ""
        var quiet = 0L
        var elapsed = 0L
        while (quiet < quietMillis && elapsed < maxMillis) {
            val step = step()
            elapsed += step
            val now = screenState()
            quiet = if (now == state && step == 100L) quiet + step else 0
            state = now
        }
        return this
    }

    /**
     * Runs like runUntilIdle, but stops as soon as done() holds.
     */
    fun runUntil(maxMillis: Long = 60_000, done: AppRun.() -> Boolean): AppRun {
        var elapsed = 0L
        while (!done() && elapsed < maxMillis) elapsed += step()
        check(done()) { "Not reached within $maxMillis ms: ${screenState()}" }
        return this
    }

    /**
     * Runs what is due on the main looper, starts the activities the app asked for, then moves
     * virtual time on: by 100 ms, or while coroutines work on background threads, in step with
     * real time. Returns the virtual milliseconds passed.
     */
    private fun step(): Long {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        shadowOf(application).nextStartedActivity?.let { next ->
            if (next.component?.packageName == application.packageName) start(next) else outside += next
        }
        val busy = Thread.getAllStackTraces().keys.any {
            it.name == "kotlinx.coroutines.DefaultExecutor" ||
                (it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE)
        }
        Thread.sleep(10)
        val step = if (busy) 10L else 100L
        looper.idleFor(Duration.ofMillis(step))
        return step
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

    /** The fragment the activity in front shows in its container. */
    val screen: Fragment?
        get() = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.container)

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
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    val log: String
        get() = File(application.filesDir, "log.txt").takeIf { it.exists() }?.readText().orEmpty()
}
