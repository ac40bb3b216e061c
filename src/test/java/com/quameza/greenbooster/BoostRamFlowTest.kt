/*
 * Drives the boost-RAM flow end to end under Robolectric. A setup step installs one user app and
 * gives it usage stats, so the splash scan finds it. A shadow ActivityManager reports memory for
 * every process and records each package it is asked to kill. Each test launches the app through
 * AppRun, reaches the flow by a tab or by the shortcut, and runs until the results screen shows.
 * It then checks the kills, the stored cleaning time and the result texts. The kill list sits in a
 * companion object shared by all tests, so a test clears it before the step it counts.
 */
package com.quameza.greenbooster

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Debug
import android.os.Environment
import android.view.View
import android.widget.TextView

import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.util.SHORTCUT_BOOST_RAM

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowUsageStatsManager

/** The system's part Robolectric leaves out: every process holds 64 MB. Stopped apps are counted. */
@Implements(ActivityManager::class)
class ShadowProcessMemory : ShadowActivityManager() {
    /**
     * dalvikPss is in kilobytes, so 65536 is 64 MB for each pid; the array has one entry per
     * requested pid, in the same order.
     */
    @Implementation
    protected fun getProcessMemoryInfo(pids: IntArray) = Array(pids.size) { Debug.MemoryInfo().apply { dalvikPss = 65536 } }

    @Implementation
    override fun killBackgroundProcesses(packageName: String) {
        // The package is recorded before delegating, so the base shadow still keeps its own
        // record, which the killed property reads.
        kills += packageName
        super.killBackgroundProcesses(packageName)
    }

    companion object {
        /**
         * Nothing here resets it between tests; a test that counts kills clears it first.
         */
        val kills = mutableListOf<String>()
    }
}

/**
 * The shadow above applies only to this class's tests.
 */
@Config(qualifiers = "w360dp-h800dp", shadows = [ShadowProcessMemory::class])
class BoostRamFlowTest : AppTest() {

    private val running = "com.example.running"

    /** One user app ran a moment ago; the splash scan finds it through usage stats. */
    @Before
    fun runAnApp() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = running
            applicationInfo = ApplicationInfo().apply { packageName = running }
        })
        // The stats run from time 0 to far past the present and are filed under the daily
        // interval.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(running).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build()
        )
    }

    /**
     * Only the last package the base shadow saw killed, unlike the full list in
     * ShadowProcessMemory.kills.
     */
    private val killed get() = shadowOf(app.getSystemService(ActivityManager::class.java)).backgroundPackage

    private fun AppRun.shows(name: String) = screenState().contains(name)

    private fun AppRun.text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun boostRamTabStopsTheAppsTheSplashScanFoundAndStoresTheTime() {
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        // The user looks away during the progress and comes back: the app is stopped once
        ShadowProcessMemory.kills.clear()
        run.view<View>(R.id.ll_boost_ram_tab).performClick()
        // Leaving and returning during the progress must still end with exactly one kill of the
        // running app, as the next assertion checks.
        run.runUntil { shows("FlowProgressFragment") }.leaveAndReturn().runUntil { shows("FlowResultsFragment") }

        assertEquals(listOf(running), ShadowProcessMemory.kills)
        // The stored time must fall within the last 60 000 ms, so it was written during this run.
        assertTrue(System.currentTimeMillis() - app.preferences.lastRamCleaningTs < 60_000)
        assertEquals("Cleaned", run.text(R.id.tv_result_title))
        assertTrue(run.text(R.id.tv_result).endsWith("MB"))
    }

    @Test
    fun theBoostRamShortcutTakesTheRunningAppsSavedByTheScan() {
        // The shortcut opens the flow directly, with no tab click before the results.
        val run = AppRun().launch(SHORTCUT_BOOST_RAM).runUntil { shows("FlowResultsFragment") }

        assertEquals(running, killed)
        // The !! fails the test if no scan was stored, and the stored scan must be of running
        // tasks.
        assertEquals(GroupItem.TYPE_RUNNING_TASK, app.preferences.boostRamScanning!!.type)
        assertTrue(app.preferences.lastRamCleaningTs > 0)
        assertEquals("Clean up Cache", run.text(R.id.tv_btn_finish_title))
    }

    @Test
    fun theResultsOfferTheFlowsNotRunYetThenReturnHome() {
        // Storage is mounted here because this test goes on into the cache flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("sdcard")
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        run.click(R.id.ll_boost_ram_tab).runUntil { shows("FlowResultsFragment") }
        assertEquals("Clean up Cache", run.text(R.id.tv_btn_finish_title))

        // Two finish clicks take the cache flow from the results through to its own results, which
        // then offer the battery flow.
        run.click(R.id.btn_finish).click(R.id.btn_finish).runUntil { shows("FlowResultsFragment") }
        assertEquals("Increase battery life", run.text(R.id.tv_btn_finish_title))

        run.click(R.id.btn_finish).runUntil { shows("FlowResultsFragment") }
        // After the last of the three flows, the results offer only a way home.
        assertEquals("Extra battery time", run.text(R.id.tv_result_title))
        assertEquals("Return home", run.text(R.id.tv_btn_finish_title))

        run.click(R.id.btn_finish)
        // The state string nests fragments: the main fragment holding a flow tab fragment with
        // nothing inside.
        assertEquals("AppActivity[MainFragment[FlowTabFragment[]]]", run.screenState())
    }
}
