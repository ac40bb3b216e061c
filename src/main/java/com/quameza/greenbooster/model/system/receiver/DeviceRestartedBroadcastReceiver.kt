/*
 * Reacts to any broadcast it receives, with no action check, by restarting app-widget related
 * work. It starts PushWidgetService unless Preferences records that the widget was closed, and it
 * schedules AppWidget updates only when at least one AppWidget instance is placed. A private
 * helper builds a high-priority notification with a full-screen intent into the CleanCache flow.
 * Both injected fields come from the App-named Toothpick scope at construction.
 */
package com.quameza.greenbooster.model.system.receiver

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.widget.AppWidget
import com.quameza.greenbooster.ui.widget.PushWidgetService
import javax.inject.Inject
import toothpick.Toothpick

class DeviceRestartedBroadcastReceiver : BroadcastReceiver() {

    init {
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
    }

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var preferences: Preferences

    private val notificationMessageResIds = arrayOf(
        R.string.tap_to_clean_up_junk,
        R.string.tap_to_release_residual_files
    )

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context skips all work.
        context?.run {
            if (!preferences.widgetWasClosed) {
                PushWidgetService.startService(this, analytics)
            }
            // takeIf turns an empty ID array into null, so scheduleUpdate runs only when at least
            // one widget of this provider exists.
            AppWidgetManager.getInstance(this)
                .getAppWidgetIds(ComponentName(this, AppWidget::class.java))
                .takeIf { it.isNotEmpty() }
                ?.let { AppWidget.scheduleUpdate(this) }
        }
    }

    private fun Context.showNotification(
        notificationManager: NotificationManager,
        notificationMessage: String,
        notificationId: Int
    ) {
        val notificationBuilder = NotificationCompat
            .Builder(this, packageName)
            .setContentTitle(getString(R.string.x_restarted))
            .setContentText(notificationMessage)
            .setSmallIcon(R.drawable.ic_rocket_mini)

        val intent = AppActivity.getIntent(
            this, FlowType.CleanCache,
            PUSH_NAVIGATION_KEY
        ).apply {
            // A unique action keeps the PendingIntent below from matching an earlier one with the
            // same request code.
            action = System.currentTimeMillis().toString()
        }

        val notificationPendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

        // The full-screen intent with highPriority true asks the system to launch the activity
        // directly or show a heads-up notice, depending on the device state.
        val notification = notificationBuilder
            .setFullScreenIntent(notificationPendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    packageName,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Any earlier notification under this ID is removed first, so only one restart notice is
        // shown at a time.
        notificationManager.cancel(notificationId)
        notificationManager.notify(notificationId, notification)
    }

    companion object {
        /**
         * Kept separate from the battery receiver's IDs 1000 and 2000, so posting it never
         * replaces those notices.
         */
        const val DEVICE_RESTARTED_NOTIFICATION_ID = 3000

        const val PUSH_NAVIGATION_KEY = "device_restarted_trigger_notification"
    }
}
