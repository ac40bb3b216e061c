/*
 * Checks both widget forms under Robolectric, with SystemHost playing the system. It delivers boot
 * and widget broadcasts to the manifest's receivers, fires the single scheduled alarm, creates the
 * service the app asked to start and inflates RemoteViews so buttons can be tapped. Each of the
 * three buttons must open AppActivity on its FlowType, with a from extra naming the widget. The
 * tests set next-time fields in app.preferences and fire the alarm to refresh, then read icons and
 * label colours. A reboot is imitated by cancelling every alarm before the boot broadcast.
 */
package com.quameza.greenbooster

import android.app.AlarmManager
import android.app.Notification
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.widget.AppWidget

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WidgetTest : AppTest() {

    /**
     * lazy defers reading app until a test first uses host.
     */
    private val host by lazy { SystemHost(app) }

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Places one AppWidget with its layout and returns the new widget id that getViewFor takes.
     */
    private fun placeWidget(): Int = widgets.createWidget(AppWidget::class.java, R.layout.layout_app_widget)

    /**
     * Resource id the ImageView's drawable was inflated from, as Robolectric's shadow records it.
     */
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /** Each button opens AppActivity on its flow, from the given key. */
    private fun assertButtons(view: View, from: String) = mapOf(
        R.id.ll_clean_cache to FlowType.CleanCache,
        R.id.ll_boost_ram to FlowType.BoostRam,
        R.id.ll_save_battery to FlowType.SaveBattery
    ).forEach { (button, flowType) ->
        val intent = host.tap(view, button)
        assertEquals(AppActivity::class.java.name, intent.component?.className)
        // Compares classes only, so any FlowType of the same class passes.
        assertEquals(flowType.javaClass, intent.getParcelableExtra<FlowType>(AppActivity.ARG_FLOW_TYPE)?.javaClass)
        assertEquals(from, intent.getStringExtra("from"))
    }

    @Test
    fun homeScreenWidgetOpensEachFlowAndArmsItsUpdateAlarm() {
        val view = widgets.getViewFor(placeWidget())

        assertButtons(view, "desktop_widget")
        val alarm = host.alarms.scheduledAlarms.single()
        // The update alarm repeats every 10,000 ms, that is 10 s.
        assertEquals(10_000L, alarm.interval)
        assertEquals(AppWidget.ACTION_AUTO_UPDATE, shadowOf(alarm.operation).savedIntent.action)
    }

    @Test
    fun widgetIconsTurnRedOnceTheNextTimeHasPassed() {
        val id = placeWidget()
        // Nothing done yet: every next time (0) has passed.
        assertEquals(R.drawable.ic_scan_red, widgets.getViewFor(id).icon(R.id.clean_cache_img))

        // A finished clean stores its next time 4 to 8 hours ahead; the alarm refreshes the widget.
        app.preferences.nextCleanTime = System.currentTimeMillis()
        host.fireAlarm()
        // Only the clean row changed: boost and battery keep their unset next times, so their
        // icons and labels stay red.
        widgets.getViewFor(id).run {
            assertEquals(R.drawable.ic_scan, icon(R.id.clean_cache_img))
            assertEquals(app.getColor(R.color.white), findViewById<TextView>(R.id.clean_cache_tv).currentTextColor)
            assertEquals(R.drawable.ic_boost_red, icon(R.id.boost_ram_img))
            assertEquals(R.drawable.ic_save_battery_red, icon(R.id.save_battery_img))
            assertEquals(app.getColor(R.color.gnt_red), findViewById<TextView>(R.id.boost_ram_tv).currentTextColor)
        }

        // A clean 9 hours ago: its next time has passed.
        app.preferences.nextCleanTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(9)
        host.fireAlarm()
        assertEquals(R.drawable.ic_scan_red, widgets.getViewFor(id).icon(R.id.clean_cache_img))
    }

    @Test
    fun bootStartsTheNotificationWidgetWhichTheAlarmRefreshesAndStoppingRemoves() {
        host.deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Boot alone, with widgetWasClosed unset, starts the notification widget.
        assertTrue(host.startRequestedService())

        val notification = host.notifications.allNotifications.single()
        assertEquals(R.layout.layout_push_widget, notification.contentView.layoutId)
        // Marked ongoing and exempt from clear-all.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertTrue(notification.flags and Notification.FLAG_NO_CLEAR != 0)
        // Nothing has run yet, so the boost icon starts red, as on the home-screen widget.
        assertEquals(R.drawable.ic_boost_red, host.show(notification.contentView).icon(R.id.boost_ram_img))
        assertButtons(host.show(notification.contentView), "push_widget")

        app.preferences.nextBoostRamTime = System.currentTimeMillis()
        host.fireAlarm()
        // single() shows that the refresh replaced the notification rather than adding a second
        // one.
        val refreshed = host.notifications.allNotifications.single()
        assertEquals(R.drawable.ic_boost, host.show(refreshed.contentView).icon(R.id.boost_ram_img))

        // The last widget removed: the alarm stays while the service runs, and goes with it.
        host.deliver(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, AppWidget::class.java))
        assertEquals(1, host.alarms.scheduledAlarms.size)
        host.stopService()
        assertTrue(host.notifications.allNotifications.isEmpty())
        assertTrue(host.alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun afterRebootAClosedWidgetStaysOffAndTheAlarmReturnsForPlacedWidgets() {
        app.preferences.widgetWasClosed = true
        host.deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        // With the widget closed, boot starts no service, and with no home-screen widget placed no
        // alarm is armed.
        assertFalse(host.startRequestedService())
        assertTrue(host.alarms.scheduledAlarms.isEmpty())

        placeWidget()
        // A reboot clears the alarms; the boot broadcast arms the widget's again.
        host.alarms.scheduledAlarms.forEach { app.getSystemService(AlarmManager::class.java).cancel(it.operation) }
        host.deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Placing a widget does not undo widgetWasClosed: boot still leaves the notification
        // widget off.
        assertFalse(host.startRequestedService())
        assertEquals(AppWidget.ACTION_AUTO_UPDATE, shadowOf(host.alarms.scheduledAlarms.single().operation).savedIntent.action)
    }
}
