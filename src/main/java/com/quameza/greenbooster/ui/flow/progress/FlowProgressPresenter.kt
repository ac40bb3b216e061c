/*
 * Runs the cleaning step of a flow with two coroutines started together. One shows display titles
 * one after another over about 3.5 seconds. The other works through the selected scan categories
 * in order: it deletes files, caches and messenger folders, kills background tasks, or turns off
 * battery-draining settings. The presenter keeps both Jobs, so a new start or cancelCleaning stops
 * earlier work first. Preferences get timestamps and cleaned-app records as categories finish. The
 * cleaning coroutine waits for the title coroutine before it opens the results screen.
 */
package com.quameza.greenbooster.ui.flow.progress

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import com.arellomobile.mvp.InjectViewState
import com.quameza.greenbooster.entity.CleanedCache
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.ChildItem
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.tasks.CleanCacheTask
import com.quameza.greenbooster.model.tasks.TaskUtils
import com.quameza.greenbooster.ui.common.BasePresenter
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InjectViewState
class FlowProgressPresenter @Inject constructor(
    private val cleanTask: CleanCacheTask,
    private val preferences: Preferences,
    private val analytics: Analytics
) : BasePresenter<FlowProgressView>() {
    /**
     * Both jobs belong to one cleaning run; each startCleaning call replaces them, and they are
     * cancelled together.
     */
    private var progressJob: Job? = null
    private var progressNamingJob: Job? = null
    /**
     * Navigation happens only at the end of progressJob, so cancelling here before that point
     * means navigateToResults is not reached.
     */
    fun cancelCleaning() {
        progressJob?.cancel()
        progressNamingJob?.cancel()
    }

    fun startCleaning(
        selectedScanResults: Array<GroupItem>,
        context: Context,
        flowType: FlowType,
        titles: Array<String>,

        ) {
        // Cancelling any earlier run first stops repeated calls from running two cleanups or two
        // title loops at once.
        progressJob?.cancel()
        progressNamingJob?.cancel()
        progressNamingJob = launch {
            // the titles share 3.5 seconds of progress time
            val timePerTitle = (3_500L / titles.size)
            titles.forEach { name ->
                viewState.setProcessTitle(name)
                delay(timePerTitle)
            }
        }
        progressJob = launch {
            var cleanedSize = 0L
            // Categories are handled in array order, and a type that the when does not match is
            // passed over.
            selectedScanResults.forEach { category ->
                when (category.type) {
                    // app caches
                    GroupItem.TYPE_CACHE -> {
                        if (category.isChecked) {
                            cleanTask.cleanCache()
                            cleanedSize = category.items.sumOf { child -> child.size }
                            // Replaces the stored set with only the checked cache entries, each
                            // stamped with the time of cleaning. An unchecked category leaves the
                            // earlier set as it was.
                            preferences.cleanedCacheApps =
                                category.items
                                    .filter { it.isChecked }
                                    .filterIsInstance<ChildItem.Cache>()
                                    .map { CleanedCache(it.packageName, System.currentTimeMillis()) }
                                    .toSet()
                        }
                    }
                    // useless files
                    GroupItem.TYPE_FILE -> {
                        // Only checked File children are deleted; other child kinds in this
                        // category are ignored.
                        val items = category.items
                            .filterIsInstance<ChildItem.File>()
                            .filter { it.isChecked }
                        items.forEach { item ->
                            val fileToDelete = File(item.path)
                            fileToDelete.delete()
                            // A plain delete can leave the file in place, so a file that still
                            // exists is tried again through its canonical path, which resolves
                            // symlinks and relative segments.
                            if (fileToDelete.exists()) {
                                try {
                                    fileToDelete.canonicalFile.delete()
                                    // deleteFile takes only the name and targets the app's private
                                    // files directory, so it is used only for a file there.
                                    if (fileToDelete.exists() && fileToDelete.canonicalFile.parentFile == context.filesDir.canonicalFile) {
                                        context.deleteFile(fileToDelete.name)
                                    }
                                    // Size is counted only for a file confirmed gone after the
                                    // retry.
                                    cleanedSize += if (!fileToDelete.exists()) {
                                        item.size
                                    } else {
                                        0
                                    }
                                } catch (e: IOException) {
                                    // canonicalFile can throw IOException. It is caught per item,
                                    // so the remaining files are still processed.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // battery
                    GroupItem.TYPE_BATTERY_OPTION -> handleBatteryOption(context)
                    // running apps
                    GroupItem.TYPE_RUNNING_TASK -> {
                        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        category.items
                            .filterIsInstance<ChildItem.RunningTask>()
                            .filter { it.isChecked }
                            .forEach { task ->
                                runCatching {
                                    // Each kill has its own runCatching, so one failure does not
                                    // stop the rest. The size is added only when the call returns
                                    // normally.
                                    activityManager.killBackgroundProcesses(
                                        task.packageName
                                    )
                                    cleanedSize += task.size
                                }.onFailure { it.printStackTrace() }
                            }
                        // Stamped even when no task was checked or every kill failed.
                        preferences.lastRamCleaningTs = System.currentTimeMillis()
                    }
                    // messengers
                    GroupItem.TYPE_MESSENGERS_JUNK -> {
                        val apps = category.items.filterIsInstance<ChildItem.Messenger>()
                            .filter { it.isChecked }
                        // The count goes into the event name: two checked messengers send
                        // ev_picked_2_messengers_to_clean.
                        analytics.sendEvent("ev_picked_${apps.size}_messengers_to_clean")
                        apps.flatMap { messenger -> messenger.cacheLocations }
                            .forEach { location ->
                                runCatching {
                                    // A null file from getExternalStorageFile skips that location,
                                    // and any throw during deletion is swallowed without logging.
                                    TaskUtils.getExternalStorageFile(location)
                                        ?.deleteRecursively()
                                }
                            }
                        preferences.lastMessengersCleaningTs = System.currentTimeMillis()
                    }
                }
            }
            // Recorded once after all categories are done, and only for the CleanCache flow.
            if (flowType == FlowType.CleanCache) {
                preferences.lastCacheCleanTime = System.currentTimeMillis()
            }
            // Waiting for the title loop keeps the results hidden until every title has shown. If
            // this job was cancelled, join throws CancellationException and the navigation below
            // is skipped.
            progressNamingJob?.join()
            viewState.navigateToResults(true)
        }
    }

    /**
     * Each setting change has its own runCatching, so a throw in one is printed and ignored and
     * the later ones still run: sync, Wi-Fi, brightness, Bluetooth, then ringer.
     */
    private fun handleBatteryOption(context: Context) {
        runCatching {
            ContentResolver.setMasterSyncAutomatically(false)
        }.onFailure { it.printStackTrace() }

        runCatching {
            val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.isWifiEnabled = false
        }.onFailure { it.printStackTrace() }

        runCatching {
            // Brightness drops to 60% of its current value, truncated: 200 becomes 120, and 255
            // becomes 153.
            val brightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toDouble()
            Settings.System.putInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
                (brightness * 0.6).toInt()
            )
        }.onFailure { it.printStackTrace() }

        runCatching {
            // getDefaultAdapter returns null on a device without Bluetooth; the resulting
            // exception from disable is caught below.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter.disable()
        }.onFailure { it.printStackTrace() }

        runCatching {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        }.onFailure { it.printStackTrace() }
    }
}
