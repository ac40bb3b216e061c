/*
 * Exercises the clean-cache flow under Robolectric, with external storage mounted before each
 * test. Installed packages, cache files written under Android/data, and the all-files-access app
 * op decide what the permission dialog, the scan and the clean do. Helper extensions read the
 * screen through AppRun: a text by view id, clicks inside the latest dialog, and the rows the
 * results RecyclerView has laid out. The tests cover the permission request and its settings
 * intent, the empty scan's progress, the ten-minute already-cleaned window, stopping a scan with
 * back, and how checked rows set the size and the apps recorded as cleaned.
 */
package com.quameza.greenbooster

import android.app.AppOpsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/** A phone's screen, tall enough for the result list under the scan's header. */
@Config(qualifiers = "w360dp-h800dp")
class CleanCacheFlowTest : AppTest() {

    @Before
    fun mountStorage() {
        // Every test starts with mounted external storage and an sdcard directory, so the scan has
        // a place to look.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * Each name becomes a PackageInfo whose applicationInfo carries the same package name.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = it
            applicationInfo = ApplicationInfo().apply { packageName = it }
        })
    }

    /** Robolectric's app ops allow everything unless told otherwise. */
    private fun filesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    private fun AppRun.shows(name: String) = screenState().contains(name)

    private fun AppRun.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Runs the loopers until idle after the click; closeDialogClick does not, so its callers add
     * runUntilIdle themselves.
     */
    private fun AppRun.dialogClick(id: Int) = apply { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick() }.runUntilIdle()

    private fun AppRun.closeDialogClick(button: Int) = apply { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick() }

    /**
     * Only the children attached at that moment, not every adapter item, so the screen size in
     * Config decides how many can appear.
     */
    private fun AppRun.rows() = view<RecyclerView>(R.id.rv_results).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    @Test
    fun cleanUpTabAsksForFilesAccessThenScansCleansAndReturnsToMain() {
        install("com.example.one")
        // A file in the installed app's cache directory gives the scan something to find.
        val cache = File(Environment.getExternalStorageDirectory(), "Android/data/com.example.one/cache/img.tmp")
        cache.parentFile!!.mkdirs()
        cache.writeText("junk")
        // The install date is set 48 hours back (2 × 24 × 3 600 000 ms).
        app.preferences.installDate = System.currentTimeMillis() - 2 * 24 * 3600_000L
        // With access denied, the tab shows the permission dialog instead of scanning.
        filesAccess(AppOpsManager.MODE_IGNORED)
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        // Cancel says that access is needed; turning the phone closes that notice
        run.click(R.id.ll_clean_up_tab).dialogClick(R.id.button_cancel)
        assertTrue(run.shows("ErrorPermissionsDialog"))
        run.rotate()
        assertFalse(run.shows("ErrorPermissionsDialog"))

        run.click(R.id.ll_clean_up_tab).dialogClick(R.id.button_allow)
        // The last intent the run saw leave the app.
        val request = run.outside.last()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.action)
        assertEquals("package:${app.packageName}", request.dataString)

        // Access is granted first; leaving and returning then lets the flow continue to the scan.
        filesAccess(AppOpsManager.MODE_ALLOWED)
        run.leaveAndReturn()
        assertTrue(run.shows("FlowScanFragment"))
        val found = run.text(R.id.tv_size)
        // The size's gradient runs over the text's height
        val size = run.view<TextView>(R.id.tv_size)
        // mY1 is read by reflection from the text's shader; its end y must equal the view's height
        // exactly (delta 0).
        assertEquals(size.height.toFloat(), ReflectionHelpers.getField<Float>(size.paint.shader, "mY1"), 0f)
        // A group row with tv_name ("Cache") comes first, then one app row with tv_app_name.
        assertEquals(listOf("Cache", "com.example.one"), run.rows().map { (it.findViewById(R.id.tv_name) ?: it.findViewById<TextView>(R.id.tv_app_name)).text.toString() })

        run.click(R.id.btn_finish).runUntil { shows("FlowResultsFragment") }
        assertFalse(cache.exists())
        // The cleaned size reported equals the size the scan showed.
        assertEquals(found, run.text(R.id.tv_result))
        assertEquals("Boost RAM Memory", run.text(R.id.tv_btn_finish_title))
        assertEquals(setOf("com.example.one"), app.preferences.cleanedCacheApps.map { it.packageName }.toSet())
        assertTrue(app.preferences.lastCacheCleanTime > 0)
        assertTrue(app.preferences.nextCleanTime > 0)

        // Back from the results returns to the main screen and shows the rating dialog there.
        run.activity.onBackPressed()
        run.runUntilIdle()
        assertTrue(run.shows("MainFragment"))
        assertTrue(run.shows("RatingDialog"))
    }

    @Test
    fun nothingFoundGoesThroughTheFakeProgressToAnEmptyResult() {
        // No packages are installed, so the scan finds nothing and hides the size.
        val run = AppRun().launch().runUntil { shows("MainFragment") }.click(R.id.ll_clean_up_tab)
        assertFalse(run.view<View>(R.id.tv_size).isShown)

        // The user looks away during the progress and comes back: one run, one ad
        run.view<View>(R.id.btn_finish).performClick()
        run.runUntil { shows("FakeProgressFragment") }.leaveAndReturn()
        run.runUntil { shows("FlowResultsFragment") }.runUntilIdle()
        // Counts the ad event in the log; leaving and returning must not show the interstitial a
        // second time.
        assertEquals(1, Regex("event_show_inter_fake_cln_cache").findAll(run.log).count())
        assertEquals("Cleaned", run.text(R.id.tv_result_title))
        assertFalse(run.view<View>(R.id.ll_clean_result).isShown)
    }

    @Test
    fun aCleanWithinTenMinutesSkipsTheScanAndShowsAlreadyCleaned() {
        install("com.example.one")
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        // Set after launch: 9 minutes ago is inside the 10-minute window, so the tab skips the
        // scan.
        app.preferences.lastCacheCleanTime = System.currentTimeMillis() - 9 * 60_000
        run.click(R.id.ll_clean_up_tab)
        assertTrue(run.shows("FlowResultsFragment"))
        assertEquals("Already cleaned", run.text(R.id.tv_result_title))
        assertTrue(run.view<View>(R.id.ll_clean_result).isShown)
        // An already-cleaned result shows no size line.
        assertFalse(run.view<View>(R.id.tv_result).isShown)

        run.activity.onBackPressed()
        // 11 minutes ago is outside the window, so the next tab click scans again.
        app.preferences.lastCacheCleanTime = System.currentTimeMillis() - 11 * 60_000
        run.runUntilIdle().click(R.id.ll_clean_up_tab)
        assertTrue(run.shows("FlowScanFragment"))
        // Two rows: the group row and the one installed app.
        assertEquals(2, run.rows().size)
    }

    @Test
    fun backDuringTheScanAsksToStopNoResumesYesLeaves() {
        install("com.example.one")
        val run = AppRun().launch().runUntil { shows("MainFragment") }
        run.view<View>(R.id.ll_clean_up_tab).performClick()
        run.runUntil { shows("FlowScanFragment") }
        run.activity.onBackPressed()
        // Back during the scan does not leave at once; it asks with this message.
        assertEquals("Stop the current operation?", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)

        // The positive button keeps the scan going, with its size and rows still shown.
        run.closeDialogClick(AlertDialog.BUTTON_POSITIVE).runUntilIdle()
        assertTrue(run.view<View>(R.id.tv_size).isShown)
        assertEquals(2, run.rows().size)

        run.activity.onBackPressed()
        // The neutral button stops the scan and returns to the main screen.
        run.closeDialogClick(AlertDialog.BUTTON_NEUTRAL).runUntilIdle()
        assertEquals("AppActivity[MainFragment[FlowTabFragment[]]]", run.screenState())
    }

    @Test
    fun theCheckedItemsDecideTheSizeAndWhatIsRecordedAsCleaned() {
        install("com.example.one", "com.example.two", "com.example.three")
        val run = AppRun().launch().runUntil { shows("MainFragment") }.click(R.id.ll_clean_up_tab)
        // drop(1) skips the group row; the destructuring takes the second app row as (name, size
        // text).
        val (_, second) = run.rows().drop(1).map {
            it.findViewById<TextView>(R.id.tv_app_name).text.toString() to it.findViewById<TextView>(R.id.tv_comment).text.toString()
        }

        // After this row click, the header size must match the second app's size text.
        run.rows()[1].performClick()
        run.runUntilIdle()
        assertEquals(second.second, run.text(R.id.tv_size))
        // The checkbox on the group row clears every item, giving "0 B"; the click after it checks
        // them again before the row click is repeated.
        run.rows()[0].findViewById<View>(R.id.v_checkbox).performClick()
        run.runUntilIdle()
        assertEquals("0 B", run.text(R.id.tv_size))
        run.rows()[0].findViewById<View>(R.id.v_checkbox).performClick()
        run.runUntilIdle()
        run.rows()[1].performClick()
        run.runUntilIdle()
        assertEquals(second.second, run.text(R.id.tv_size))

        run.click(R.id.btn_finish).runUntil { shows("FlowResultsFragment") }
        assertEquals(second.second, run.text(R.id.tv_result))
        // Only the app left contributing to the size is recorded as cleaned.
        assertEquals(setOf(second.first), app.preferences.cleanedCacheApps.map { it.packageName }.toSet())
    }
}
