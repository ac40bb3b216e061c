/*
 * Runs the save-battery tab against Robolectric's system services and reads them back to see what
 * the flow switched off. Before each test, phoneAtFullPower turns Wi-Fi, Bluetooth, sync and the
 * normal ringer on and sets brightness to 200. writeSettings sets the WRITE_SETTINGS app op. That
 * op decides whether the tab runs the flow at once or first sends the user to the system screen,
 * which run.outside records.
 */
package com.quameza.greenbooster

import android.app.AppOpsManager
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Process
import android.provider.Settings
import android.view.MotionEvent
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.quameza.greenbooster.ui.main.FlowTabFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SaveBatteryFlowTest : AppTest() {

    private val wifi get() = app.getSystemService(WifiManager::class.java)
    private val audio get() = app.getSystemService(AudioManager::class.java)

    /** Wi-Fi, Bluetooth and sync on, a bright screen, the ringer at normal. */
    @Before
    fun phoneAtFullPower() {
        wifi.isWifiEnabled = true
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        ContentResolver.setMasterSyncAutomatically(true)
    }

    /** Robolectric's app ops allow everything unless told otherwise. */
    private fun writeSettings(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)

    private fun AppRun.shows(name: String) = screenState().contains(name)

    private fun AppRun.text(id: Int) = view<TextView>(id).text.toString()

    /** Lifts the finger off the start button of the tab on screen. */
    private fun AppRun.tapStart() = apply {
        // The activity holds a single fragment, the main screen. Among its child FlowTabFragments,
        // only the resumed one is on screen, and single() fails if none or several are.
        val main = (activity as FragmentActivity).supportFragmentManager.fragments.single()
        val tab = main.childFragmentManager.fragments.filterIsInstance<FlowTabFragment>().single { it.isResumed }
        // Only ACTION_UP is sent, because the button acts on the lift. The position and times are
        // all zero.
        tab.requireView().findViewById<android.view.View>(R.id.ll_button)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }.runUntilIdle()

    @Test
    fun saveBatteryTabSwitchesOffWhatDrainsTheBatteryAndShowsTheHoursGained() {
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        run.click(R.id.ll_save_battery_tab).runUntil { shows("FlowResultsFragment") }

        assertFalse(wifi.isWifiEnabled)
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled)
        // Brightness goes from the 200 set in phoneAtFullPower to 120, and the ringer from normal
        // to vibrate.
        assertEquals(120, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
        assertFalse(ContentResolver.getMasterSyncAutomatically())
        assertEquals("Extra battery time", run.text(R.id.tv_result_title))
        assertEquals("1 h", run.text(R.id.tv_result))

        // Wi-Fi back on, then the phone turns: the results stay and nothing is switched off again
        wifi.isWifiEnabled = true
        run.rotate()
        // Wi-Fi staying on after the rotation shows that the recreated results screen does not run
        // the flow again.
        assertTrue(wifi.isWifiEnabled)
        assertEquals("Extra battery time", run.text(R.id.tv_result_title))
    }

    @Test
    fun withoutWriteSettingsAccessTheSystemScreenOpensAndTheFlowStartsOnReturn() {
        // MODE_IGNORED denies the op, so the flow cannot change settings yet.
        writeSettings(AppOpsManager.MODE_IGNORED)
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        run.click(R.id.ll_save_battery_tab)
        // The tab click leaves the app exactly once, for the write-settings screen of this
        // package.
        assertEquals(listOf(Settings.ACTION_MANAGE_WRITE_SETTINGS to "package:${app.packageName}"), run.outside.map { it.action to it.dataString })

        // Tapping start while access is still denied opens that screen again, as a second outside
        // intent. Returning without access starts nothing: Wi-Fi stays on and no flow screen
        // appears.
        run.tapStart().leaveAndReturn()
        assertEquals(2, run.outside.size)
        assertTrue(wifi.isWifiEnabled)
        assertFalse(run.shows("AppFlowFragment"))

        run.tapStart()
        assertEquals(3, run.outside.size)
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // Once access is granted, the return runs the flow to its results without another outside
        // intent, and the ringer ends at vibrate.
        run.leaveAndReturn().runUntil { shows("FlowResultsFragment") }
        assertEquals(3, run.outside.size)
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
    }
}
