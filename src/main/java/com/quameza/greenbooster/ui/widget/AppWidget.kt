/*
 * Draws a home-screen widget with three buttons (clean cache, boost RAM, save battery) that open
 * AppActivity on a chosen flow, and tints each button red or white by whether its next-due time
 * from Preferences has passed. A repeating alarm broadcasts ACTION_AUTO_UPDATE back to this
 * provider. onReceive then refreshes the ongoing notification of PushWidgetService and redraws
 * every placed widget. The alarm is set when the first widget is placed and cancelled only once no
 * widget remains and the service is not running, so widget and notification share one timer.
 * updateRemoteViews is reused by PushWidgetService so both surfaces get the same colours and
 * icons.
 */
package com.quameza.greenbooster.ui.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.extension.isServiceRunning
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.ui.AppActivity
import java.util.Calendar
import javax.inject.Inject
import toothpick.Toothpick

class AppWidget : AppWidgetProvider() {

    @Inject
    lateinit var preferences: Preferences

    init {
        // Injection runs in the initializer, so preferences is filled before any broadcast
        // callback reads it.
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Only the alarm's own broadcast is handled here. Any other action, including the standard
        // widget update, goes to the superclass, which dispatches to onUpdate, onEnabled or
        // onDisabled.
        if (ACTION_AUTO_UPDATE == intent?.action) {
            val nextBoostRamTime = preferences.nextBoostRamTime
            val nextCleanTime = preferences.nextCleanTime
            val nextSaveBatteryTime = preferences.nextSaveBatteryTime
            // The notification is refreshed before the widgets. updatePushWidget does nothing if
            // the service is not running.
            PushWidgetService.updatePushWidget(context, nextBoostRamTime, nextCleanTime, nextSaveBatteryTime)
            onUpdate(context)
        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * This overload has no ids, so it looks up every placed instance of this provider and the
     * alarm path can redraw them all. With none placed, the loop in onUpdate does nothing.
     */
    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager
            .getAppWidgetIds(ComponentName(context.packageName, this::class.java.name))

        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        scheduleUpdate(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        cancelAlarmManager(context)
    }

    /**
     * Builds a fresh RemoteViews for each widget id, wires the three click targets, applies
     * colours and icons from the current preference times, and pushes the result. Each call
     * replaces the widget's whole view.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.layout_app_widget)
        val getPendingIntent = { flowType: FlowType ->
            AppActivity.getIntent(context, flowType, "desktop_widget").also {
                // Setting a unique action per call (the time and the flow, as the three calls may
                // fall in one millisecond) makes the three Intents differ under filterEquals.
                // Otherwise, with request code 0, all buttons would share one PendingIntent and
                // open the same flow.
                it.action = System.currentTimeMillis().toString() + flowType.javaClass.simpleName
            }.let { intent -> PendingIntent.getActivity(context, 0, intent, 0) }
        }

        views.setOnClickPendingIntent(R.id.ll_clean_cache, getPendingIntent(FlowType.CleanCache))
        views.setOnClickPendingIntent(R.id.ll_boost_ram, getPendingIntent(FlowType.BoostRam))
        views.setOnClickPendingIntent(R.id.ll_save_battery, getPendingIntent(FlowType.SaveBattery))

        val nextBoostRamTime = preferences.nextBoostRamTime
        val nextCleanTime = preferences.nextCleanTime
        val nextSaveBatteryTime = preferences.nextSaveBatteryTime

        updateRemoteViews(views, context, nextBoostRamTime, nextCleanTime, nextSaveBatteryTime)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    companion object {

        const val ACTION_AUTO_UPDATE = "AUTO_UPDATE"

        /**
         * Any previous alarm for the same PendingIntent is cancelled before the new one is set, so
         * calls from onEnabled and from PushWidgetService.startService leave one repeating alarm,
         * not two. The start time is now, so the first firing is due at once and then repeats
         * inexactly every 10000 ms. RTC does not wake the device, so firings may wait while it
         * sleeps.
         */
        fun scheduleUpdate(context: Context) {
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = getAlarmIntent(context)
            manager.cancel(pendingIntent)
            manager.setInexactRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis(),
                10000L,
                pendingIntent
            )
        }

        /**
         * The intent and request code are the same on every call, so scheduleUpdate and
         * cancelAlarmManager resolve to the same PendingIntent and the cancel matches the alarm
         * that was set.
         */
        private fun getAlarmIntent(context: Context): PendingIntent {
            val intent = Intent(context, AppWidget::class.java)
                .apply { action = ACTION_AUTO_UPDATE }
            return PendingIntent.getBroadcast(context, 0, intent, 0)
        }

        /**
         * Sets only text colours and icons. The caller must set the click intents itself.
         */
        fun updateRemoteViews(
            views: RemoteViews,
            context: Context,
            nextBoostTime: Long,
            nextCleanTime: Long,
            nextSaveBatteryTime: Long
        ) {
            views.setTextColor(
                R.id.clean_cache_tv,
                ContextCompat.getColor(context, getColorId(nextCleanTime))
            )
            views.setTextColor(
                R.id.boost_ram_tv,
                ContextCompat.getColor(context, getColorId(nextBoostTime))
            )
            views.setTextColor(
                R.id.save_battery_tv,
                ContextCompat.getColor(context, getColorId(nextSaveBatteryTime))
            )

            views.setImageViewResource(
                R.id.clean_cache_img,
                getIdByNextTime(nextCleanTime, R.drawable.ic_scan_red, R.drawable.ic_scan)
            )
            views.setImageViewResource(
                R.id.boost_ram_img,
                getIdByNextTime(nextBoostTime, R.drawable.ic_boost_red, R.drawable.ic_boost)
            )
            views.setImageViewResource(
                R.id.save_battery_img,
                getIdByNextTime(
                    nextSaveBatteryTime,
                    R.drawable.ic_save_battery_red,
                    R.drawable.ic_save_battery
                )
            )
        }

        /**
         * A due time gives the red colour and a future one gives white.
         */
        private fun getColorId(nextTime: Long) =
            getIdByNextTime(nextTime, R.color.gnt_red, R.color.white)

        private fun getIdByNextTime(nextTime: Long, dueId: Int, notDueId: Int): Int {
            // A time still in the future returns notDueId. A time now or past, including 0, returns
            // dueId. For example, with nextTime 0 the red icon and colour are chosen.
            return if (Calendar.getInstance().timeInMillis < nextTime) notDueId else dueId
        }

        /**
         * Called from onDisabled and from PushWidgetService.onDestroy. The alarm stops only when
         * no widget is placed and isServiceRunning reports the service stopped. For example, if
         * the last widget is removed while the notification service still runs, the alarm is kept
         * so the notification keeps refreshing.
         */
        fun cancelAlarmManager(context: Context) {
            val appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, AppWidget::class.java))
            val noWidgets = appWidgetIds.isEmpty()
            val noService = !isServiceRunning(context, PushWidgetService::class.java)
            if (noWidgets && noService) {
                val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                manager.cancel(getAlarmIntent(context))
            }
        }
    }
}
