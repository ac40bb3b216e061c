/*
 * Exercises the settings screens. openMain launches to the main screen, as a returning user unless
 * firstLaunch is set. The settings button opens a RecyclerView whose rows are taken by child
 * index. The tests drive the widget switch, the privacy row and the permission rows. They check
 * the results through preferences, Robolectric's records of started and stopped services, and the
 * drawables of the row buttons.
 */
package com.quameza.greenbooster

import android.app.AppOpsManager
import android.app.NotificationManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.quameza.greenbooster.ui.widget.PushWidgetService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

class SettingsTest : AppTest() {

    private fun AppRun.shows(fragment: String) = screenState().contains(fragment)

    /** Launches the app (a returning user unless firstLaunch) and waits on the main screen. */
    private fun openMain(firstLaunch: Boolean = false): AppRun {
        if (!firstLaunch) {
            launchedBefore()
        }
        // The device's shared storage, which the storage-access check reads
        ShadowEnvironment.addExternalDir("sdcard")
        return AppRun().launch().runUntil { shows("MainFragment") }.runUntilIdle()
    }

    /**
     * getChildAt indexes the views laid out now, not adapter positions, so it returns null for a
     * row that is not laid out.
     */
    private fun AppRun.row(list: Int, position: Int): View = view<RecyclerView>(list).getChildAt(position)

    private fun AppRun.rowTitles(list: Int) = view<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun AppRun.widgetSwitch() = row(R.id.rv_settings, 0).findViewById<SwitchMaterial>(R.id.switch1)

    /** The row's switch takes only the finger's lift. */
    private fun AppRun.touchWidgetSwitch(): AppRun {
        // Only ACTION_UP is dispatched, at zero position and time.
        widgetSwitch().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        return runUntilIdle()
    }

    /**
     * Drains Robolectric's queue of started services. Calling it once before a touch discards
     * earlier starts, so the next call sees only new ones.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    @Test
    fun settingsListsItsRowsShowsTheConsentFormAndBackShowsUpgradeAgain() {
        val run = openMain(firstLaunch = true)

        run.click(R.id.btn_settings)
        assertTrue(run.shows("SettingsFragment"))
        assertEquals(listOf("Widget", "Permissions", "Privacy policy"), run.rowTitles(R.id.rv_settings))
        // On a first launch the upgrade banner is hidden while settings shows, and visible again
        // after back.
        assertEquals(View.GONE, run.view<View>(R.id.ll_upgrade).visibility)

        run.row(R.id.rv_settings, 2).performClick()
        run.runUntilIdle()
        // The privacy row logs its click and opens the consent form, which the run reports as
        // dismissed.
        assertTrue(run.log.contains("click_settings_privacy_police"))
        assertTrue(run.log.contains("Consent form dismissed"))

        run.click(R.id.ib_back)
        assertTrue(run.shows("MainFragment"))
        assertEquals(View.VISIBLE, run.view<View>(R.id.ll_upgrade).visibility)
    }

    @Test
    fun widgetSwitchStopsTheServiceOnlyAfterYesAndStartsItAgain() {
        val run = openMain()
        run.click(R.id.btn_settings)
        assertTrue(run.widgetSwitch().isChecked)

        run.touchWidgetSwitch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.runUntilIdle()
        assertFalse(app.preferences.widgetWasClosed)
        assertTrue(run.widgetSwitch().isChecked)
        assertNull(shadowOf(app).nextStoppedService)

        run.touchWidgetSwitch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        run.runUntilIdle()
        assertTrue(app.preferences.widgetWasClosed)
        assertFalse(run.widgetSwitch().isChecked)
        assertEquals(PushWidgetService::class.java.name, shadowOf(app).nextStoppedService.component?.className)

        startedServices()
        // With the widget closed, touching the switch turns it back on and starts the service
        // again; the flag is cleared.
        run.touchWidgetSwitch()
        assertFalse(app.preferences.widgetWasClosed)
        assertTrue(run.widgetSwitch().isChecked)
        assertTrue(PushWidgetService::class.java.name in startedServices())
    }

    @Test
    fun permissionsShowTheirStateOpenTheirRequestAndAreCheckedOnReturn() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_ERRORED refuses storage access, so row 0 starts out not granted.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val run = openMain()
        run.click(R.id.btn_settings)
        run.row(R.id.rv_settings, 1).performClick()
        run.runUntilIdle()
        assertTrue(run.shows("SettingsPermissionsFragment"))
        assertEquals(
            listOf("Storage access", "Usage access", "Do Not Disturb access", "Modify system settings"),
            run.rowTitles(R.id.rv_permissions)
        )
        fun button(position: Int) = run.row(R.id.rv_permissions, position).findViewById<ImageView>(R.id.button_enable)
        // A row counts as granted when its button's drawable was created from button_enabled.
        fun granted(position: Int) = shadowOf(button(position).drawable).createdFromResId == R.drawable.button_enabled
        // Storage and Do Not Disturb start out off, while usage access and system settings are on.
        assertEquals(listOf(false, true, false, true), (0..3).map { granted(it) })

        // Storage first explains itself in a dialog; turning the phone closes it
        button(0).performClick()
        run.runUntilIdle()
        assertTrue(run.shows("PermissionsDialog"))
        run.rotate()
        assertFalse(run.shows("PermissionsDialog"))
        // The dialog opens again after the rotation, and cancel closes it without granting
        // storage.
        button(0).performClick()
        run.runUntilIdle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_cancel).performClick()
        run.runUntilIdle()

        // Do not disturb opens the system screen; access granted there shows on return
        button(2).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // Access is granted while the app is away, so only the re-check on return can show it.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        run.leaveAndReturn()
        assertTrue(granted(2))
        // Storage, cancelled earlier, still shows as not granted.
        assertFalse(granted(0))
    }
}
