package com.quameza.greenbooster

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews

import com.quameza.greenbooster.ui.widget.PushWidgetService

import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Plays the system's part that Robolectric leaves out: broadcasts to the manifest's receivers and
 * the widget alarm, the push widget service the app starts (created, and listed as running the way
 * ActivityManager lists an app's own services), and what the status bar or launcher shows.
 */
class SystemHost(private val app: Application) {

    val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    private var service: ServiceController<PushWidgetService>? = null

    /** Delivers intent to a new instance of each receiver the manifest declares for it. */
    fun deliver(intent: Intent) {
        app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
            val receiver = Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance()
            (receiver as BroadcastReceiver).onReceive(app, intent)
        }
        idle()
    }

    /** Sends intent to the receivers the app registered at run time. */
    fun broadcast(intent: Intent, sticky: Boolean = false) {
        if (sticky) app.sendStickyBroadcast(intent) else app.sendBroadcast(intent)
        idle()
    }

    /** Fires the widget's repeating alarm once. */
    fun fireAlarm() = deliver(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)

    /** Creates the push widget service if the app asked to start it; false if it did not. */
    fun startRequestedService(): Boolean {
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .lastOrNull { it.component?.className == PushWidgetService::class.java.name } ?: return false
        service = Robolectric.buildService(PushWidgetService::class.java, intent).create().startCommand(0, 1)
        val info = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, PushWidgetService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(info))
        return true
    }

    /** Stops the service: it leaves the running list before its onDestroy, as on a device. */
    fun stopService() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(emptyList())
        service?.destroy()
    }

    /** Inflates views as the status bar or launcher does. */
    fun show(views: RemoteViews): View = views.apply(app, FrameLayout(app))

    /** Taps the view with id and returns the activity intent its PendingIntent starts. */
    fun tap(view: View, id: Int): Intent {
        view.findViewById<View>(id).performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    /** Runs what is due, and the next frame, which lets a waiting layout pass release the queue. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
