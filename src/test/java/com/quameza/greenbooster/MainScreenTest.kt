/*
 * Checks the main screen: what a launch sets up, the widget service or the offer to restore it,
 * the pager's pages and backgrounds, the tabs and start button that open flows, the write-settings
 * request, and back navigation. Most tests open AppActivity directly through mainScreen; the first
 * one goes through launch after launchedBefore. Started services are read from the application
 * shadow's queue, and each read empties it.
 */
package com.quameza.greenbooster

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.AdView
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.flow.AppFlowFragment
import com.quameza.greenbooster.ui.main.MainFragment
import com.quameza.greenbooster.ui.other_apps.OtherAppsFragment
import com.quameza.greenbooster.ui.settings.mainSettings.SettingsFragment
import com.quameza.greenbooster.ui.widget.PushWidgetService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {

    /** Opens AppActivity straight, with no flow and no scan. */
    private fun mainScreen() = AppRun().apply { start(Intent(app, AppActivity::class.java)) }
        .runUntil { screen is MainFragment }

    /**
     * Each nextStartedService call takes one intent off the queue and returns null when it is
     * empty, which ends the sequence; a later call sees only services started since.
     */
    private fun startedServices() =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    /**
     * The drawable resource the gradient view's background was created from.
     */
    private fun AppRun.gradient() = shadowOf(view<View>(R.id.v_gradient).background).createdFromResId

    @Test
    fun startReachesTheMainScreen() {
        launchedBefore()
        val run = AppRun().launch().runUntil { screen is MainFragment }

        // Bottom banner and the Upgrade button of a non-subscriber
        assertTrue(run.view<ViewGroup>(R.id.main_banner_view).getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, run.view<View>(R.id.ll_upgrade).visibility)
        assertTrue(PushWidgetService::class.java.name in startedServices())
        assertNotEquals(0L, app.preferences.installDate)
        // The retention preferences must hold an install time as well.
        assertNotEquals(0L, prefs("retention_prefs").getLong("install_time", 0))

        // The three flow pages, the first one's background, and the language codes
        assertEquals(3, run.view<ViewPager2>(R.id.view_pager).adapter?.itemCount)
        assertEquals(R.drawable.bg_clean_cache_screen_gradient, run.gradient())
        val languages = run.view<Spinner>(R.id.sp_languages)
        // The spinner items are read by position in order, and ES must be the one selected.
        assertEquals(listOf("EN", "ES", "PT", "JA"), (0 until languages.count).map { languages.getItemAtPosition(it) })
        assertEquals("ES", languages.selectedItem)
    }

    @Test
    fun closedWidgetIsOfferedBackInsteadOfStarted() {
        // With the widget marked closed, the service is not started and a dialog offers it back.
        app.preferences.widgetWasClosed = true
        val run = mainScreen()
        assertFalse(PushWidgetService::class.java.name in startedServices())

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button clears the flag and starts the widget service.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.runUntil { !dialog.isShowing }
        assertFalse(app.preferences.widgetWasClosed)
        assertTrue(PushWidgetService::class.java.name in startedServices())
    }

    @Test
    fun pagesSetTheBackground() {
        val run = mainScreen()
        val pager = run.view<ViewPager2>(R.id.view_pager)
        // Page 0 comes last, so its background has to change back from page 2's.
        mapOf(
            1 to R.drawable.bg_boost_ram_screen_gradient,
            2 to R.drawable.bg_save_battery_screen_gradient,
            0 to R.drawable.bg_clean_cache_screen_gradient
        ).forEach { (page, background) ->
            pager.currentItem = page
            run.runUntil { gradient() == background }
        }
    }

    @Test
    fun tabsOpenTheirFlows() {
        // The map keeps insertion order, so each index matches the tab's page: clean 0, boost 1,
        // battery 2.
        mapOf(
            R.id.ll_clean_up_tab to FlowType.CleanCache,
            R.id.ll_boost_ram_tab to FlowType.BoostRam,
            R.id.ll_save_battery_tab to FlowType.SaveBattery
        ).entries.forEachIndexed { page, (tab, flow) ->
            val run = mainScreen()
            run.view<View>(tab).performClick()
            assertEquals(page, run.view<ViewPager2>(R.id.view_pager).currentItem)
            // Each run is finished before the next tab gets a fresh main screen.
            run.runUntil { (screen as? AppFlowFragment)?.flowType == flow }.finish()
        }
    }

    @Test
    fun startButtonOpensThePageFlow() {
        // Waits until the pager has added a page fragment; single() below needs exactly one
        // attached.
        val run = mainScreen().runUntil { screen!!.childFragmentManager.fragments.isNotEmpty() }
        val button = run.screen!!.childFragmentManager.fragments.single().requireView().findViewById<View>(R.id.ll_button)
        // A down then an up event at (1, 1) on the button form a tap through its touch handling.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 1f, 1f, 0))
        }
        run.runUntil { (screen as? AppFlowFragment)?.flowType == FlowType.CleanCache }
    }

    @Test
    fun saveBatteryWithoutWriteSettingsAsksForIt() {
        // MODE_ERRORED denies write-settings for this app.
        app.getSystemService(AppOpsManager::class.java)
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val run = mainScreen()
        run.view<View>(R.id.ll_save_battery_tab).performClick()
        // The request goes outside the app, and the main screen stays in place.
        run.runUntil { outside.any { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS } }
        assertTrue(run.screen is MainFragment)
    }

    @Test
    fun otherAppsAndSettingsOpenAndBackReturns() {
        val run = mainScreen()
        mapOf(R.id.btn_see_other_apps to OtherAppsFragment::class.java, R.id.btn_settings to SettingsFragment::class.java)
            .forEach { (button, opened) ->
                run.view<View>(button).performClick()
                // Waits until the opened screen has the expected type.
                run.runUntil { opened.isInstance(screen) }
                // Back goes to the screen shown, which closes itself
                run.activity.onBackPressed()
                run.runUntil { screen is MainFragment }
            }
        // The main screen keeps back to itself
        run.activity.onBackPressed()
        // Gives the loopers a bounded run so that any delayed reaction to back would show.
        run.runUntilIdle(1_000)
        assertTrue(run.screen is MainFragment)
        // Back on the main screen neither changes the screen nor finishes the activity.
        assertFalse(run.activity.isFinishing)
    }
}
