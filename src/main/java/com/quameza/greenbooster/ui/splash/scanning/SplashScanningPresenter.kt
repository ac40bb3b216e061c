/*
 * Runs the splash-screen system scan and keeps its outcome. launchScanner chooses a fake scan when
 * no permissions were granted, or a running-process scan otherwise. It then suspends until that
 * flow completes, and each Results state it sees is stored in result and, if non-empty, saved to
 * Preferences.
 */
package com.quameza.greenbooster.ui.splash.scanning

import com.arellomobile.mvp.InjectViewState
import com.quameza.greenbooster.entity.scan.ChildItemShortcut
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.tasks.ScanState
import com.quameza.greenbooster.model.tasks.ScanSystemTask
import com.quameza.greenbooster.ui.common.BasePresenter

import javax.inject.Inject

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@InjectViewState
class SplashScanningPresenter @Inject constructor(
    private val scanSystemTask: ScanSystemTask,
    val preferences: Preferences,
): BasePresenter<SplashScanningView>() {

    /**
     * Starts as an empty list with a zero total and holds the last Results state seen, even an
     * empty one.
     */
    var result: ScanState.Results = ScanState.Results(emptyList(), 0L)

    suspend fun launchScanner(noPermissionsAreGiven: Boolean) {
        // Milliseconds since the last recorded cache clean. Only the fake scan uses this value.
        val timeFromLastClean = System.currentTimeMillis() - preferences.lastCacheCleanTime
        val scanFlow = if (noPermissionsAreGiven) {
            scanSystemTask.fakeScan(timeFromLastClean)
        } else {
            scanSystemTask.scanRunningProcesses()
        }

        // Collecting with an empty body just drives the flow, because all the work happens in
        // onEach.
        scanFlow
            .onEach {
                if (it is ScanState.Results) {
                    // An empty result skips the save, so the previously stored group, children and
                    // total stay in Preferences.
                    if (it.list.isNotEmpty()) {
                        // Сохраняем результат сканирования
                        it.list.first().run {
                            preferences.boostRamScanning = GroupItem(title = title, total = total, isChecked = isChecked, type = type, isOpened = isOpened, id = id)
                        }
                        preferences.boostRamScanningChildList = ChildItemShortcut.toShortcutList(it.list.first())
                        preferences.boostRamScanningTotalSize = it.totalSize
                    }

                    result = it
                }
            }.collect { }
    }
}
