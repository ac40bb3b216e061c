/*
 * Runs a foreground service whose ongoing notification carries the same three-button layout as the
 * home-screen widget, coloured by the next-due times in Preferences. startService starts it once
 * and schedules AppWidget's shared alarm. Each alarm tick calls updatePushWidget, which rebuilds
 * the notification and reposts it under the same id so the shown one is replaced. onCreate and
 * onStartCommand both post the notification through startForeground. onDestroy removes
 * notifications and lets AppWidget cancel the alarm if no widget remains.
 */
package com.quameza.greenbooster.ui.widget

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.extension.isServiceRunning
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.AppActivity
import javax.inject.Inject
import kotlin.random.Random
import toothpick.Toothpick

class PushWidgetService : Service() {

    @Inject
    lateinit var preferences: Preferences

    init {
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
    }

    /**
     * Lazy because a Service can reach system services only once it is attached to its context,
     * which happens after construction.
     */
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Going foreground in onCreate as well meets the rule that a service started with
     * startForegroundService must call startForeground soon after it starts.
     */
    override fun onCreate() {
        super.onCreate()
        createNotificationChannelIfNecessary()

        val nextBoostRamTime = preferences.nextBoostRamTime
        val nextCleanTime = preferences.nextCleanTime
        val nextSaveBatteryTime = preferences.nextSaveBatteryTime

        val notification =
            createNotification(
                this,
                getWidgetView(this, nextBoostRamTime, nextCleanTime, nextSaveBatteryTime)
            )
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Repeats the onCreate work on each start request, so a later start reposts an up-to-date
     * notification. START_STICKY asks the system to recreate the service after it is killed,
     * possibly with a null intent, which is ignored here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotificationChannelIfNecessary()

        val nextBoostRamTime = preferences.nextBoostRamTime
        val nextCleanTime = preferences.nextCleanTime
        val nextSaveBatteryTime = preferences.nextSaveBatteryTime

        val notification =
            createNotification(
                this,
                getWidgetView(this, nextBoostRamTime, nextCleanTime, nextSaveBatteryTime)
            )
        startForeground(NOTIFICATION_ID, notification)

        return START_STICKY
    }

    /**
     * Creating a channel with an existing id does not add a second one, so this runs on every
     * start. Below O there are no channels, and the builder's channel id has no effect.
     */
    private fun createNotificationChannelIfNecessary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Cancels all of the app's notifications, not only this one. It then asks AppWidget to stop
     * the shared alarm if no widget needs it.
     */
    override fun onDestroy() {
        notificationManager.cancelAll()
        AppWidget.cancelAlarmManager(this)
        super.onDestroy()
    }

    /**
     * Start-only service, so binding returns no interface.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {

        private const val PUSH_NAVIGATION_KEY = "push_widget"
        private val CHANNEL_ID = PushWidgetService::class.java.simpleName
        /**
         * Picked once per process at random from 1 up to Int.MAX_VALUE, never 0, which
         * startForeground rejects. onCreate, onStartCommand and updatePushWidget all read this
         * value, so notify replaces the foreground notification. A new process picks a new id.
         */
        private val NOTIFICATION_ID by lazy { Random.nextInt(1, Int.MAX_VALUE) }

        /**
         * Returns early if the service already runs, so the analytics event and alarm scheduling
         * happen only when the service is actually started.
         */
        fun startService(context: Context, analytics: Analytics) {
            if (!isServiceRunning(context, PushWidgetService::class.java)) {
                ContextCompat.startForegroundService(
                    context,
                    Intent(
                        context,
                        PushWidgetService::class.java
                    )
                )
                analytics.sendEvent("event_widget_on")
                AppWidget.scheduleUpdate(context)
            }
        }

        /**
         * Builds the notification's custom layout with the same click targets as the home-screen
         * widget, tagged with PUSH_NAVIGATION_KEY as the source. It then applies the shared
         * styling from AppWidget.updateRemoteViews.
         */
        private fun getWidgetView(
            context: Context,
            nextBoostTime: Long,
            nextCleanTime: Long,
            nextSaveBatteryTime: Long
        ): RemoteViews {
            val notificationLayout =
                RemoteViews(
                    context.packageName,
                    R.layout.layout_push_widget
                )
            val getPendingIntent = { flowType: FlowType ->
                AppActivity.getIntent(context, flowType, PUSH_NAVIGATION_KEY).also {
                    // A unique action (the time and the flow, as the three calls may fall in one
                    // millisecond) keeps the three buttons' PendingIntents from colliding under
                    // request code 0.
                    it.action = System.currentTimeMillis().toString() + flowType.javaClass.simpleName
                }.let { intent -> PendingIntent.getActivity(context, 0, intent, 0) }
            }

            notificationLayout.setOnClickPendingIntent(
                R.id.ll_clean_cache,
                getPendingIntent(FlowType.CleanCache)
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.ll_boost_ram,
                getPendingIntent(FlowType.BoostRam)
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.ll_save_battery,
                getPendingIntent(FlowType.SaveBattery)
            )
            AppWidget.updateRemoteViews(
                notificationLayout,
                context,
                nextBoostTime,
                nextCleanTime,
                nextSaveBatteryTime
            )

            return notificationLayout
        }

        /**
         * The notification is ongoing and not auto-cancelled, and the custom view replaces the
         * standard content. PRIORITY_MAX matters only below O; from O on, the channel's
         * IMPORTANCE_DEFAULT applies.
         */
        private fun createNotification(context: Context, notificationLayout: RemoteViews): Notification {
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_circle_5)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCustomContentView(notificationLayout)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setCategory(Notification.CATEGORY_SERVICE)
            }
            val notification = builder.build()
            // FLAG_NO_CLEAR is ORed onto the flags the builder set, so the user cannot clear the
            // notification.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

            return notification
        }

        /**
         * Reposts under NOTIFICATION_ID only while the service runs, so an alarm tick after the
         * service stopped does not bring the notification back.
         */
        fun updatePushWidget(context: Context, nextBoostTime: Long, nextCleanTime: Long, nextSaveBatteryTime: Long) {
            if (isServiceRunning(context, PushWidgetService::class.java)) {
                val notification =
                    createNotification(
                        context,
                        getWidgetView(context, nextBoostTime, nextCleanTime, nextSaveBatteryTime)
                    )
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
            }
        }
    }
}
