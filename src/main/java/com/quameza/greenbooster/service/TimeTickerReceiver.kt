/*
 * A broadcast receiver that, on each time-tick broadcast, may post one reminder notification for
 * low battery, high memory use or cache cleaning. The settings switches, the last-shown times and
 * a global throttle time come from the injected `Preferences`, and analytics records each reminder
 * it chooses. `onReceive` picks at most one reminder and stamps its time and the throttle time.
 * `sendNotification` then builds a custom-view notification whose tap opens `AppActivity` with the
 * matching flow.
 */
package com.quameza.greenbooster.service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.service.PushSenderWorker
import com.quameza.greenbooster.model.system.receiver.getTriggerNotificationRemoteView
import com.quameza.greenbooster.ui.AppActivity
import javax.inject.Inject
import toothpick.Toothpick

class TimeTickerReceiver : BroadcastReceiver() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var preferences: Preferences

    companion object {
        const val ACTION_SHOW_BATTERY = "action_show_battery"
        const val ACTION_SHOW_BOOST = "action_show_boost"
        const val ACTION_SHOW_CLEAN = "action_show_clean"

        /**
         * The battery reminder fires at or below this percentage, and the memory reminder fires at
         * or above this percent of memory in use.
         */
        val MIN_BATTERY_VALUE = 32
        val MAX_MEMORY_VALUE = 70

        /**
         * 3,600,000 ms, so ONE_DAY is 86,400,000 and the two-day gap used below, 172,800,000,
         * still fits in an Int.
         */
        val ONE_HOUR = 1000 * 60 * 60
        val THREE_HOUR = 3 * ONE_HOUR
        val ONE_DAY = 24 * ONE_HOUR
    }

    init {
        // The injected fields are filled at construction time from the scope named after `App`, so
        // they are set before `onReceive` reads them.
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            val now = System.currentTimeMillis()
            // Reminders are only considered while the device is in portrait orientation.
            if (intent.action == Intent.ACTION_TIME_TICK && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // This is a global throttle: once any reminder has been shown, no other is chosen
                // within 10 seconds.
                if (now - preferences.lastCheckPushTime > 10000) {
                    // The branches are checked in order and only the first match runs, so battery
                    // wins over memory and memory wins over clean on the same tick. Each branch
                    // needs its stored time to be above 0, so a reminder whose time is still 0
                    // never fires from here, because this code only moves a non-zero time forward.
                    // For example, battery at 20% with the last battery reminder 90 minutes ago
                    // fires, because 5,400,000 ≥ 3,600,000.
                    val action: String = when {
                        preferences.batterySwitch &&
                                batteryValue(context) <= MIN_BATTERY_VALUE &&
                                preferences.batteryTime > 0
                                && now - preferences.batteryTime >= ONE_HOUR -> {
                            // The new time is stored before the notification is posted, so the
                            // cooldown restarts even if posting fails.
                            preferences.batteryTime = now

                            analytics.sendEvent("show_client_push_battery")
                            ACTION_SHOW_BATTERY
                        }

                        preferences.boostSwitch &&
                                memoryPercent(context) >= MAX_MEMORY_VALUE
                                && preferences.boostTime > 0
                                && now - preferences.boostTime >= ONE_DAY * 2 -> {
                            preferences.boostTime = now

                            analytics.sendEvent("show_client_push_memory")
                            ACTION_SHOW_BOOST
                        }

                        preferences.cleanSwitch &&
                                preferences.cleanTime > 0
                                && now - preferences.cleanTime >= ONE_DAY * 2 -> {
                            preferences.cleanTime = now

                            analytics.sendEvent("show_client_push_cache")
                            ACTION_SHOW_CLEAN
                        }

                        else -> {
                            ""
                        }
                    }

                    if (action.isNotEmpty()) {
                        when (action) {
                            ACTION_SHOW_BATTERY -> {
                                sendNotification(context,
                                    R.string.reminder_text_battery,
                                    R.string.reminder_button_battery,
                                    FlowType.SaveBattery,
                                    101)
                            }

                            ACTION_SHOW_BOOST -> {
                                sendNotification(context,
                                    R.string.reminder_text_boost,
                                    R.string.reminder_button_boost,
                                    FlowType.BoostRam,
                                    102)
                            }

                            ACTION_SHOW_CLEAN -> {
                                sendNotification(context,
                                    R.string.reminder_text_clean,
                                    R.string.reminder_button_clean,
                                    FlowType.CleanCache,
                                    103)
                            }
                        }

                        // The throttle time is updated only when a reminder was actually chosen.
                        preferences.lastCheckPushTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    private fun sendNotification(
        context: Context,
        @StringRes textRes: Int,
        @StringRes buttonTextRes: Int,
        flowType: FlowType,
        notificationId: Int,
    ) {
        val resultIntent =
            AppActivity.getIntent(context, flowType, "client_push")

        resultIntent.putExtra(PushSenderWorker.KEY_NOTIFICATION_UUID, notificationId)
        // A unique action makes this intent unequal to earlier ones, so the PendingIntent below,
        // with request code 0, is not matched to an earlier one carrying a different notification
        // id or flow.
        resultIntent.action = "${System.currentTimeMillis()}"

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val resultPendingIntent =
            PendingIntent.getActivity(context, 0, resultIntent, 0)

        // The package name serves as the channel id for every reminder, so all three types share
        // one channel.
        val channelId = context.packageName

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(channelId, context.packageName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val text = context.getString(textRes)
        val buttonText = context.getString(buttonTextRes)
        // The same custom view is set as the legacy content, the collapsed view and the heads-up
        // view. The empty string goes in as its first text argument.
        val builder = NotificationCompat.Builder(context, context.packageName)
            .setSmallIcon(R.drawable.ic_rocket_mini)
            .setAutoCancel(true)
            .setContent(getTriggerNotificationRemoteView(context, "",
                text,
                buttonText,
                resultPendingIntent))
            .setCustomContentView(getTriggerNotificationRemoteView(context, "",
                text,
                buttonText,
                resultPendingIntent))
            .setCustomHeadsUpContentView(getTriggerNotificationRemoteView(context, "",
                text,
                buttonText,
                resultPendingIntent))

        val notification = builder.build()
        // The channel is created again with the same id. Re-creating an existing channel updates
        // its name, so it ends up showing the app name instead of the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName = context.getString(R.string.app_name)
            val notificationChannel =
                NotificationChannel(context.packageName, appName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Cancelling first makes a repeat reminder of the same type post again as new instead of
        // silently updating. The fixed ids 101, 102 and 103 keep at most one notification of each
        // type.
        notificationManager.cancel(notificationId)
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Returns the battery capacity as a percentage from 0 to 100.
     */
    fun batteryValue(context: Context): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    private fun memoryPercent(context: Context): Double {
        return try {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            // Share of memory in use, e.g. 1.5 GB free of 4 GB gives 62.5.
            (memoryInfo.totalMem - memoryInfo.availMem).toDouble() / memoryInfo.totalMem.toDouble() * 100
        } catch (ignored: Throwable) {
            // A failure reads as 0% in use, which keeps the memory reminder from firing.
            0.0
        }
    }
}
