/*
 * Checks the dynamic shortcuts and where they lead. shortcuts() reads the ShortcutManager's list
 * as id, target class and flow_type extra, sorted by that extra, and published() builds the
 * expected three for a given target. The tests watch the splash and AppActivity retarget the
 * shortcuts. They open flows through the splash or straight into AppActivity, and require the main
 * screen beneath every flow.
 */
package com.quameza.greenbooster

import android.content.Intent
import android.content.pm.ShortcutManager

import androidx.fragment.app.FragmentActivity

import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.flow.AppFlowFragment
import com.quameza.greenbooster.ui.main.MainFragment
import com.quameza.greenbooster.ui.splash.SplashActivity
import com.quameza.greenbooster.util.SHORTCUT_BOOST_RAM
import com.quameza.greenbooster.util.SHORTCUT_CLEAN_UP_CACHE
import com.quameza.greenbooster.util.SHORTCUT_FLOW_TYPE
import com.quameza.greenbooster.util.SHORTCUT_SAVE_BATTERY
import com.quameza.greenbooster.util.shortcut_boost_ram_id
import com.quameza.greenbooster.util.shortcut_clean_up_cache_id
import com.quameza.greenbooster.util.shortcut_save_battery_id

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ShortcutsTest : AppTest() {

    /**
     * Maps each flow_type extra value to the FlowType its flow must show.
     */
    private val flows = mapOf(
        SHORTCUT_CLEAN_UP_CACHE to FlowType.CleanCache, SHORTCUT_BOOST_RAM to FlowType.BoostRam, SHORTCUT_SAVE_BATTERY to FlowType.SaveBattery
    )

    /** Each shortcut's id, the activity it opens and its flow_type extra. */
    private fun shortcuts() = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        .map { Triple(it.id, it.intent!!.component!!.className, it.intent!!.getIntExtra(SHORTCUT_FLOW_TYPE, 0)) }
        .sortedBy { it.third }

    private fun published(target: Class<*>) =
        listOf(
            Triple(shortcut_clean_up_cache_id, target.name, SHORTCUT_CLEAN_UP_CACHE),
            Triple(shortcut_boost_ram_id, target.name, SHORTCUT_BOOST_RAM),
            Triple(shortcut_save_battery_id, target.name, SHORTCUT_SAVE_BATTERY)
        )

    private val AppRun.flow
        get() = screen as? AppFlowFragment

    /** Main stays beneath the flow: going back from it shows the main screen. */
    private fun AppRun.assertMainBeneath() {
        // popBackStackImmediate returns true only when there is an entry to pop, so a flow opened
        // as the root fails here.
        assertTrue((activity as FragmentActivity).supportFragmentManager.popBackStackImmediate())
        assertTrue(screen is MainFragment)
    }

    @Test
    fun splashPublishesTheShortcutsAndTheMainScreenRetargetsThem() {
        launchedBefore()
        val run = AppRun().launch()
        // While the splash runs, the shortcuts point at SplashActivity. AppActivity repoints them
        // at itself, and finishing it points them back at the splash.
        assertEquals(published(SplashActivity::class.java), shortcuts())

        run.runUntil { activity is AppActivity }
        assertEquals(published(AppActivity::class.java), shortcuts())
        run.finish()
        assertEquals(published(SplashActivity::class.java), shortcuts())
    }

    @Test
    fun shortcutThroughTheSplashOpensItsFlowOverTheMainScreen() {
        launchedBefore()
        // Launched as if from the boost-RAM shortcut, and run until a flow screen is shown.
        val run = AppRun().launch(flowType = SHORTCUT_BOOST_RAM).runUntil { flow != null }

        assertEquals(FlowType.BoostRam, run.activity.intent.getParcelableExtra<FlowType>(AppActivity.ARG_FLOW_TYPE))
        assertEquals(FlowType.BoostRam, run.flow!!.flowType)
        // A shortcut flow goes on without waiting for the splash interstitial
        assertFalse(run.log.contains("nav_inter_af_scanning"))
        run.assertMainBeneath()
    }

    @Test
    fun shortcutFlowTypeChoosesTheFlowOfTheRunningApp() {
        // The boost-RAM flow takes the scan saved by the splash
        app.preferences.boostRamScanning = GroupItem("Running apps", 4096L, type = GroupItem.TYPE_RUNNING_TASK)
        app.preferences.boostRamScanningTotalSize = 4096L
        flows.forEach { (flowType, flow) ->
            val run = AppRun()
            // Started straight in AppActivity with the extra, bypassing the splash, so only the
            // extra selects the flow.
            run.start(Intent(Intent.ACTION_VIEW, null, app, AppActivity::class.java).putExtra(SHORTCUT_FLOW_TYPE, flowType))
            run.runUntil { this.flow != null }
            assertEquals(flow, run.flow!!.flowType)
            if (flow == FlowType.BoostRam) {
                val activity = run.activity as AppActivity
                // The boost-RAM flow gets the saved scan: one group titled "Running apps" with a
                // total of 4096.
                assertEquals("Running apps" to 4096L, activity.boostRamArray.single().title to activity.boostRamTotal)
            }
            run.assertMainBeneath()
            // Each flow type then starts again from a new AppActivity.
            run.finish()
        }
    }
}
