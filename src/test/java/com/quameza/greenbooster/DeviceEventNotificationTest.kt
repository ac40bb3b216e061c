/*
 * Checks the notifications the app posts in answer to system broadcasts: battery changes, package
 * removal, and the once-a-minute time tick. SystemHost is used to send broadcasts, read posted
 * notifications, render a content view and tap a view in it for the intent it would send. Each
 * test reads the title and button of the rendered view, then asserts that the tap intent opens
 * AppActivity with a flow type and a "from" source. Some tests then start that intent and check
 * the notification is gone. Rate limits are tested by moving the last-shown timestamps in
 * preferences back, not by moving the clock.
 */
package com.quameza.greenbooster

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.BatteryManager
import android.text.SpannedString
import android.view.View
import android.widget.TextView

import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.system.receiver.BatteryStateBroadcastReceiver.Companion.CHARGING_NOTIFICATION_ID
import com.quameza.greenbooster.model.system.receiver.BatteryStateBroadcastReceiver.Companion.SAVE_BATTERY_NOTIFICATION_ID
import com.quameza.greenbooster.model.system.receiver.PackagesChangedBroadcastReceiver.Companion.CLEAN_CACHE_NOTIFICATION_ID
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.flow.AppFlowFragment

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeviceEventNotificationTest : AppTest() {

    /**
     * Built on first use within each test.
     */
    private val host by lazy { SystemHost(app) }

    /**
     * One hour in milliseconds, 3 600 000.
     */
    private val hours = TimeUnit.HOURS.toMillis(1)

    /** The sticky battery broadcast, as the system sends it on each change. */
    private fun battery(level: Int, charging: Boolean = false) = host.broadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, if (charging) BatteryManager.BATTERY_PLUGGED_AC else 0)
            .putExtra(
                BatteryManager.EXTRA_STATUS,
                if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
            ),
        sticky = true
    )

    /** The posted notification with id, as the status bar shows it; null when none is posted. */
    private fun shown(id: Int): View? = host.notifications.getNotification(id)?.let { host.show(it.contentView) }

    /**
     * Throws if the view has no TextView with that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Resolves the ids in order with the app's resources.
     */
    private fun strings(vararg ids: Int) = ids.map { app.getString(it) }

    /**
     * Which of the three titles appears is not fixed by these tests, so they check membership with
     * in.
     */
    private val below20 = strings(
        R.string.battery_percentage_less_than_20_notification_event_title_1,
        R.string.battery_percentage_less_than_20_notification_event_title_2,
        R.string.battery_percentage_less_than_20_notification_event_title_3
    )

    private val below30 = strings(
        R.string.battery_percentage_less_than_30_notification_event_title_1,
        R.string.battery_percentage_less_than_30_notification_event_title_2,
        R.string.battery_percentage_less_than_30_notification_event_title_3
    )

    /**
     * Flow types are compared by class, not by equality, and "from" names the source that asked
     * for the flow.
     */
    private fun assertOpens(intent: Intent, flowType: FlowType, from: String) {
        assertEquals(AppActivity::class.java.name, intent.component?.className)
        assertEquals(flowType.javaClass, intent.getParcelableExtra<FlowType>(AppActivity.ARG_FLOW_TYPE)?.javaClass)
        assertEquals(from, intent.getStringExtra("from"))
    }

    @Test
    fun lowBatteryNotificationOpensSaveBatteryAndIsCancelled() {
        // A level of 15 out of scale 100 is under 20%, so a below-20 title is expected.
        battery(15)
        val view = shown(SAVE_BATTERY_NOTIFICATION_ID)!!
        assertTrue(view.text(R.id.notifyTitle) in below20)
        assertEquals("EXTEND", view.text(R.id.notifyButton))

        // The tap target is the view with id R.id.content.
        val intent = host.tap(view, R.id.content)
        assertOpens(intent, FlowType.SaveBattery, "battery_trigger")
        val run = AppRun()
        run.start(intent)
        run.runUntil { screenState().contains("AppFlowFragment") }
        // Exactly one AppFlowFragment must be attached; single() fails otherwise.
        val flow = (run.activity as AppActivity).supportFragmentManager.fragments.filterIsInstance<AppFlowFragment>().single()
        assertTrue(flow.requireArguments().getParcelable<FlowType>(AppFlowFragment.ARG_FUNCTION) is FlowType.SaveBattery)
        // Opening the flow leaves no save-battery notification posted.
        assertNull(host.notifications.getNotification(SAVE_BATTERY_NOTIFICATION_ID))
        // AppActivity also starts the notification widget.
        assertTrue(host.startRequestedService())
    }

    @Test
    fun lowBatteryAlertsAtThirtyAndTwentyPercentAtMostEveryTwoHours() {
        // 31% posts nothing; 30% is the first level that alerts, with a below-30 title.
        battery(31)
        assertNull(shown(SAVE_BATTERY_NOTIFICATION_ID))
        battery(30)
        assertTrue(shown(SAVE_BATTERY_NOTIFICATION_ID)!!.text(R.id.notifyTitle) in below30)

        // Swiped away.
        app.getSystemService(NotificationManager::class.java).cancel(SAVE_BATTERY_NOTIFICATION_ID)
        // Within two hours of the last alert, reaching 20% posts nothing new.
        battery(20)
        assertNull(shown(SAVE_BATTERY_NOTIFICATION_ID))

        // Two hours after the last alert.
        app.preferences.batteryIsLowNotificationLastShownTs -= 2 * hours
        // With the last-shown time moved two hours back, 20% alerts again, with a below-20 title.
        battery(20)
        assertTrue(shown(SAVE_BATTERY_NOTIFICATION_ID)!!.text(R.id.notifyTitle) in below20)
    }

    @Test
    fun chargingAlertShowsAtMostEveryFiveHoursAndGoesWhenUnplugged() {
        val charging = strings(
            R.string.device_charging_notification_event_title_1,
            R.string.device_charging_notification_event_title_2,
            R.string.device_charging_notification_event_title_3,
            R.string.device_charging_notification_event_title_4
        )
        // Going from unplugged to charging is the change that posts the charging alert.
        battery(80)
        battery(80, charging = true)
        val view = shown(CHARGING_NOTIFICATION_ID)!!
        assertTrue(view.text(R.id.notifyTitle) in charging)
        assertEquals("BOOST", view.text(R.id.notifyButton))
        assertOpens(host.tap(view, R.id.content), FlowType.SaveBattery, "battery_trigger")
        // Still charging: the alert stays.
        battery(81, charging = true)
        // A further charging broadcast leaves the posted alert in place.
        assertNotNull(host.notifications.getNotification(CHARGING_NOTIFICATION_ID))

        // Unplugging removes the alert; plugging in again within five hours posts none.
        battery(80)
        assertNull(shown(CHARGING_NOTIFICATION_ID))
        battery(80, charging = true)
        assertNull(shown(CHARGING_NOTIFICATION_ID))

        // Five hours after the last alert.
        app.preferences.batteryChargingNotificationLastShownTs -= 5 * hours
        // With the last-shown time moved five hours back, the same unplug and plug posts the alert
        // again.
        battery(80)
        battery(80, charging = true)
        assertTrue(shown(CHARGING_NOTIFICATION_ID)!!.text(R.id.notifyTitle) in charging)
    }

    @Test
    fun removedAppIsNamedFromTheSplashCacheWhileAnUpdateIsIgnored() {
        // An app whose label is styled text, which the splash caches with the others.
        val notes = "com.example.notes"
        // The label is styled text rather than a plain String.
        val info = ApplicationInfo().apply { packageName = notes; nonLocalizedLabel = SpannedString("Notes") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = notes; applicationInfo = info })
        // The run only needs to reach the splash scan screen.
        AppRun().launch().runUntil { screenState().contains("SplashScanningFragment") }

        // An update removes and adds the package again; it stays installed.
        val uri = Uri.parse("package:$notes")
        // Both broadcasts carry EXTRA_REPLACING, and neither posts a clean-cache notification.
        host.broadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, uri).putExtra(Intent.EXTRA_REPLACING, true))
        host.broadcast(Intent(Intent.ACTION_PACKAGE_ADDED, uri).putExtra(Intent.EXTRA_REPLACING, true))
        assertNull(shown(CLEAN_CACHE_NOTIFICATION_ID))

        // A real removal: the package is deleted first, then the broadcast is sent without
        // EXTRA_REPLACING.
        shadowOf(app.packageManager).deletePackage(notes)
        host.broadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, uri))
        val view = shown(CLEAN_CACHE_NOTIFICATION_ID)!!
        // The title is passed as the failure message, and it must name the removed app.
        assertTrue(view.text(R.id.notifyTitle), view.text(R.id.notifyTitle).contains("Notes"))
        assertEquals("CLEAN", view.text(R.id.notifyButton))
        val intent = host.tap(view, R.id.content)
        assertOpens(intent, FlowType.CleanCache, "cache_trigger")
        // The tap intent also carries the notification's id; 0 would mean it is missing.
        assertEquals(CLEAN_CACHE_NOTIFICATION_ID, intent.getIntExtra(AppActivity.EXTRA_NOTIFICATION_ID, 0))
    }

    @Test
    fun timeTickPostsOneDueReminderAtATime() {
        // Battery capacity of 30 for the reminder checks.
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 30)
        // Sets available against total memory; 900 of 1000 is 90% free.
        fun memoryFree(availMem: Long) = shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().also { it.availMem = availMem; it.totalMem = 1000 })
        memoryFree(900)
        // The first start records the times the reminders count from, so a tick then posts none.
        AppRun().start(Intent(app, AppActivity::class.java))
        host.broadcast(Intent(Intent.ACTION_TIME_TICK))
        // 101 is the battery reminder and 103 the clean reminder, as the assertions below show.
        assertNull(shown(101))
        assertNull(shown(103))
        // Time passes: an hour for the battery reminder, two days for the boost and clean ones.
        app.preferences.batteryTime -= hours
        app.preferences.boostTime -= 48 * hours
        app.preferences.cleanTime -= 48 * hours

        host.broadcast(Intent(Intent.ACTION_TIME_TICK))
        // Battery, boost and clean are all due now, yet this tick posts only the battery reminder
        // (101).
        val view = shown(101)!!
        assertEquals(app.getString(R.string.reminder_text_battery), view.text(R.id.notifyText))
        assertEquals("SAVE", view.text(R.id.notifyButton))
        val intent = host.tap(view, R.id.content)
        assertOpens(intent, FlowType.SaveBattery, "client_push")
        assertNull(shown(103))
        // Starting the tapped intent removes the battery reminder.
        AppRun().start(intent)
        assertNull(shown(101))

        // The clean reminder waits for the next tick at least 10 seconds later; with memory
        // mostly free, boost is not due.
        host.broadcast(Intent(Intent.ACTION_TIME_TICK))
        // This tick comes less than 10 seconds after the last check, so nothing new is posted.
        assertNull(shown(103))
        // Moving the last check back by 10 001 ms puts it just over ten seconds ago.
        app.preferences.lastCheckPushTime -= 10_001
        host.broadcast(Intent(Intent.ACTION_TIME_TICK))
        assertEquals(app.getString(R.string.reminder_text_clean), shown(103)!!.text(R.id.notifyText))
        // With 90% of memory free, the boost reminder (102) is not posted.
        assertNull(shown(102))

        // Memory 90 % in use: the boost reminder.
        memoryFree(100)
        // Now 100 of 1000 is free, so 90% is in use, and the next tick posts the boost reminder
        // (102).
        app.preferences.lastCheckPushTime -= 10_001
        host.broadcast(Intent(Intent.ACTION_TIME_TICK))
        assertEquals(app.getString(R.string.reminder_text_boost), shown(102)!!.text(R.id.notifyText))
    }
}
