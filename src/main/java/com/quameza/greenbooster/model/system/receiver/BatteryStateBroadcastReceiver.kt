/*
 * Posts low-battery and charging notifications when battery status broadcasts arrive, throttled by
 * timestamps kept in Preferences. onReceive reads the charging status and the percentage from an
 * ACTION_BATTERY_CHANGED intent, then runs two separate checks: a low-battery notification at or
 * under 30 percent, at most once every two hours, and a charging notification at most once every
 * five hours. Each check is skipped while the other's notification is still showing, which can
 * only be detected on API 23 and later. showNotification builds a custom-view notification that
 * opens AppActivity, and isNotificationActive finds posted notifications by ID.
 */
package com.quameza.greenbooster.model.system.receiver

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.ui.AppActivity
import javax.inject.Inject
import toothpick.Toothpick

class BatteryStateBroadcastReceiver : BroadcastReceiver() {

    /**
     * Injection runs in the constructor, from the scope named after App's simple class name, so
     * preferences is set before onReceive reads it; if that scope lacks a Preferences binding, the
     * first access to the lateinit field throws.
     */
    init {
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
    }

    @Inject
    lateinit var preferences: Preferences

    /**
     * Starts as true and is overwritten on every battery broadcast. It only lasts as long as this
     * receiver instance.
     */
    private var isCharging = true

    /**
     * Titles and descriptions are picked by separate random() calls, so a title can be paired with
     * any description from the matching array.
     */
    private val batteryPercentageLessThan30EventTitles = arrayOf(
        R.string.battery_percentage_less_than_30_notification_event_title_1,
        R.string.battery_percentage_less_than_30_notification_event_title_2,
        R.string.battery_percentage_less_than_30_notification_event_title_3
    )
    private val batteryPercentageLessThan30EventDescriptions = arrayOf(
        R.string.battery_percentage_less_than_30_notification_event_message_1,
        R.string.battery_percentage_less_than_30_notification_event_message_2,
        R.string.battery_percentage_less_than_30_notification_event_message_3
    )

    private val batteryPercentageLessThan20EventTitles = arrayOf(
        R.string.battery_percentage_less_than_20_notification_event_title_1,
        R.string.battery_percentage_less_than_20_notification_event_title_2,
        R.string.battery_percentage_less_than_20_notification_event_title_3
    )
    private val batteryPercentageLessThan20EventDescriptions = arrayOf(
        R.string.battery_percentage_less_than_20_notification_event_message_1,
        R.string.battery_percentage_less_than_20_notification_event_message_2,
        R.string.battery_percentage_less_than_20_notification_event_message_3
    )

    /**
     * The charging arrays hold four entries each, while the low-battery arrays hold three.
     */
    private val chargingEventTitles = arrayOf(
        R.string.device_charging_notification_event_title_1,
        R.string.device_charging_notification_event_title_2,
        R.string.device_charging_notification_event_title_3,
        R.string.device_charging_notification_event_title_4
    )
    private val chargingEventDescriptions = arrayOf(
        R.string.device_charging_notification_event_message_1,
        R.string.device_charging_notification_event_message_2,
        R.string.device_charging_notification_event_message_3,
        R.string.device_charging_notification_event_message_4
    )

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context?, intent: Intent?) {
        // Without both a context and an intent, nothing can be read or posted, so the broadcast is
        // ignored.
        if (context == null || intent == null) {
            return
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val action = intent.action

        if (action != null) {
            // Only ACTION_BATTERY_CHANGED is handled; any other action falls through and does
            // nothing.
            when (action) {
                Intent.ACTION_BATTERY_CHANGED -> {

                    val chargingState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

                    // FULL counts as charging, so a device sitting full on the charger still
                    // qualifies for the charging notification.
                    isCharging = chargingState == BatteryManager.BATTERY_STATUS_CHARGING
                            || chargingState == BatteryManager.BATTERY_STATUS_FULL

                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // Converting scale to Float keeps the fraction: level 45 with scale 100 gives
                    // 45.0, and level 3 with scale 15 gives 20.0, which falls in the 20 percent
                    // branch.
                    val batteryPct = (level * 100 / scale.toFloat())

                    // The low-battery check is skipped while the charging notification is still
                    // posted, so the two never show together.
                    if (!isNotificationActive(CHARGING_NOTIFICATION_ID, notificationManager)) {

                        val lastLowBatteryNotificationTs = preferences.batteryIsLowNotificationLastShownTs

                        // Low battery notification is shown at most once per two hours
                        if (System.currentTimeMillis() - lastLowBatteryNotificationTs >= 1000L * 3600 * 2) {
                            val eventTitleAndDescription = when {
                                // The 20 percent branch is tested first, so 15 percent uses the
                                // under-20 texts and 25 percent uses the under-30 texts.
                                // Low-battery notices do not depend on isCharging.
                                batteryPct <= 20 -> {
                                    // The timestamp is only stored when a notice is actually
                                    // chosen. Above 30 percent nothing is recorded, so the
                                    // two-hour check passes again on the next broadcast.
                                    preferences.batteryIsLowNotificationLastShownTs =
                                        System.currentTimeMillis()

                                    context.getString(batteryPercentageLessThan20EventTitles.random()) to
                                            context.getString(batteryPercentageLessThan20EventDescriptions.random())
                                }
                                batteryPct <= 30 -> {
                                    preferences.batteryIsLowNotificationLastShownTs =
                                        System.currentTimeMillis()

                                    context.getString(batteryPercentageLessThan30EventTitles.random()) to
                                            context.getString(batteryPercentageLessThan30EventDescriptions.random())
                                }
                                else -> {
                                    "" to ""
                                }
                            }

                            val title = eventTitleAndDescription.first
                            val description = eventTitleAndDescription.second

                            // An empty title is the marker from the else branch meaning the level
                            // is above 30 percent, so no notification is posted.
                            if (title.isNotEmpty()) {
                                val buttonTitle = context.getString(R.string.extend)

                                context.showNotification(
                                    notificationManager,
                                    title,
                                    description,
                                    buttonTitle,
                                    SAVE_BATTERY_NOTIFICATION_ID
                                )
                            }
                        }
                    }

                    // This is the mirror of the check above: no charging notice while the
                    // low-battery notice is posted. It runs even if a low-battery notice was just
                    // posted in this same call.
                    if (!isNotificationActive(SAVE_BATTERY_NOTIFICATION_ID, notificationManager)) {
                        val lastChargingNotificationTs =
                            preferences.batteryChargingNotificationLastShownTs

                        // 1000L * 3600 * 5 is 18,000,000 ms, or five hours. Both the elapsed time
                        // and the current charging state must hold.
                        if (System.currentTimeMillis() - lastChargingNotificationTs >= 1000L * 3600 * 5 && isCharging) {

                            preferences.batteryChargingNotificationLastShownTs =
                                System.currentTimeMillis()

                            val title =
                                context.getString(chargingEventTitles.random())
                            val description =
                                context.getString(chargingEventDescriptions.random())
                            val buttonTitle = context.getString(R.string.boost)

                            context.showNotification(
                                notificationManager,
                                title,
                                description,
                                buttonTitle,
                                CHARGING_NOTIFICATION_ID
                            )

                        }
                    }

                    // Unplugging removes a charging notification that is still showing. The
                    // low-battery notification is never cancelled here.
                    if (!isCharging) {
                        notificationManager.cancel(CHARGING_NOTIFICATION_ID)
                    }
                }
            }
        }
    }

    /**
     * Returns false below API 23 (M), so on older devices neither check ever blocks the other.
     */
    private fun isNotificationActive(
        notificationId: Int,
        notificationManager: NotificationManager
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!(notificationManager.activeNotifications.isNullOrEmpty())) {
                notificationManager.activeNotifications.forEach {
                    if (it.id == notificationId) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Both notification IDs use the same SaveBattery flow and the same navigation key; only the ID
     * extra tells them apart.
     */
    private fun Context.showNotification(
        notificationManager: NotificationManager,
        title: String,
        message: String,
        buttonTitle: String,
        notificationId: Int
    ) {
        val intent =
            AppActivity.getIntent(this, FlowType.SaveBattery, PUSH_NAVIGATION_KEY).apply {
                putExtra(AppActivity.EXTRA_NOTIFICATION_ID, notificationId)
                // PendingIntent matching ignores extras but compares actions. A unique action
                // stops the request-code-0 PendingIntent below from reusing an earlier intent that
                // carried another notification ID.
                action = System.currentTimeMillis().toString()
            }

        val notificationClickIntent = PendingIntent.getActivity(this, 0, intent, 0)

        val notificationBuilder = NotificationCompat
            .Builder(this, packageName)
            .setSmallIcon(R.drawable.ic_rocket_mini)
            .setAutoCancel(true)

        // Each of the three views gets its own RemoteViews built from the same arguments: the
        // legacy content, the custom collapsed view and the heads-up view.
        val notification = notificationBuilder
            .setContent(
                getTriggerNotificationRemoteView(
                    this,
                    title,
                    message,
                    buttonTitle,
                    notificationClickIntent
                )
            )
            .setCustomContentView(
                getTriggerNotificationRemoteView(
                    this,
                    title,
                    message,
                    buttonTitle,
                    notificationClickIntent
                )
            )
            .setCustomHeadsUpContentView(
                getTriggerNotificationRemoteView(
                    this,
                    title,
                    message,
                    buttonTitle,
                    notificationClickIntent
                )
            )
            .build()

        // Channels exist only from API 26 (O). The channel ID is the package name, which matches
        // the ID passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    packageName,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Any notification already posted under this ID is removed before the new one is posted.
        notificationManager.cancel(notificationId)

        notificationManager.notify(notificationId, notification)
    }

    /**
     * The two IDs must stay distinct, because each check looks up the other's ID to decide whether
     * to post.
     */
    companion object {
        const val CHARGING_NOTIFICATION_ID = 2000

        const val SAVE_BATTERY_NOTIFICATION_ID = 1000

        const val PUSH_NAVIGATION_KEY = "battery_trigger"
    }
}
