/*
 * Follows the splash scan to the main screen. setUp installs one app and sets the usage-stats op.
 * scanToMainScreen launches and collects each progress text until AppActivity is up, and
 * handedOver reads the groups passed in its intent. Without usage access, one cache group is
 * handed over. With access, and with ProcessMemoryShadow supplying memory, the group holds running
 * tasks sized from that memory. The first group and its total are also kept in preferences.
 */
package com.quameza.greenbooster

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Debug
import android.os.Process
import android.widget.TextView

import com.quameza.greenbooster.entity.scan.ChildItem
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.ui.AppActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

class SplashScanningTest : AppTest() {

    /**
     * The device's answer for a process's memory (PSS of 2048 KB), which Robolectric leaves null.
     */
    @Implements(ActivityManager::class)
    class ProcessMemoryShadow : ShadowActivityManager() {
        /**
         * Builds one MemoryInfo per pid with dalvikPss 2048 KB, which the test expects as 2048 *
         * 1024 bytes.
         */
        @Implementation
        fun getProcessMemoryInfo(pids: IntArray): Array<Debug.MemoryInfo> =
            Array(pids.size) { Debug.MemoryInfo().apply { dalvikPss = 2048 } }
    }

    private fun setUp(usageAccess: Int) {
        launchedBefore()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes" }
        })
        // usageAccess is an AppOpsManager mode; these tests pass MODE_IGNORED or MODE_ALLOWED.
        app.getSystemService(AppOpsManager::class.java)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, usageAccess)
    }

    private fun AppRun.scanToMainScreen(progress: MutableSet<String> = mutableSetOf()) = launch().runUntil {
        // Reads the newest activity; once it has no tv_progress, nothing is added. The set keeps
        // each text once, in insertion order.
        activities.last().findViewById<TextView>(R.id.tv_progress)?.text?.takeIf { it.isNotEmpty() }
            ?.let { progress += it.toString() }
        activity is AppActivity
    }

    private val AppRun.handedOver
        get() = activity.intent.getParcelableArrayListExtra<GroupItem>(AppActivity.BOOST_RAM_LIST)!!

    @Test
    fun scanWithoutUsageAccessHandsAFakeCacheScanToTheMainScreen() {
        setUp(AppOpsManager.MODE_IGNORED)
        val progress = mutableSetOf<String>()
        val run = AppRun().scanToMainScreen(progress)

        // The progress texts must appear in this order: CPU, phone memory, then junk files.
        assertEquals(
            listOf(R.string.scanning_cpu, R.string.scanning_phone_memory, R.string.scanning_junk_files).map(app::getString),
            progress.toList()
        )
        // No shortcut flow: the splash interstitial is shown before the main screen
        assertTrue(run.log.contains("nav_inter_af_scanning"))
        assertFalse(run.activity.intent.hasExtra(AppActivity.ARG_FLOW_TYPE))
        val group = run.handedOver.single()
        assertEquals("com.example.notes", (group.items.single() as ChildItem.Cache).packageName)
        // The total passed beside the list equals the group's own total.
        assertEquals(group.total, run.activity.intent.getLongExtra(AppActivity.BOOST_RAM_TOTAL, 0))
        // The first group is kept as the boost-RAM data
        assertEquals(group.title, app.preferences.boostRamScanning?.title)
        assertEquals(group.total, app.preferences.boostRamScanningTotalSize)
        assertEquals("com.example.notes", app.preferences.boostRamScanningChildList?.single()?.packageName)
    }

    @Test
    @Config(shadows = [ProcessMemoryShadow::class])
    fun usageAccessScansTheRecentlyUsedApps() {
        setUp(AppOpsManager.MODE_ALLOWED)
        // Usage from timestamp 0 to Long.MAX_VALUE puts the package inside any queried interval.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName("com.example.notes")
                .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build()
        )
        val run = AppRun().scanToMainScreen()

        val group = run.handedOver.single()
        assertEquals(GroupItem.TYPE_RUNNING_TASK, group.type)
        val task = group.items.single() as ChildItem.RunningTask
        // A PSS of 2048 KB becomes 2048 * 1024 = 2,097,152 bytes as the task size and the total.
        assertEquals("com.example.notes" to 2048 * 1024L, task.packageName to task.size)
        assertEquals(2048 * 1024L, run.activity.intent.getLongExtra(AppActivity.BOOST_RAM_TOTAL, 0))
        assertEquals(2048 * 1024L, app.preferences.boostRamScanningTotalSize)
    }
}
