/*
 * Picks a scan flow from the flow type, a permissions flag and the time since the last cache
 * clean. It then launches a coroutine that collects the flow and forwards each state to the view:
 * progress goes to setProgress and results go to renderScanState. Each launchScanner call cancels
 * the previous job first, so only the latest scan feeds the view, and cancelScanner stops a scan
 * without starting another.
 */
package com.quameza.greenbooster.ui.flow.scan

import com.arellomobile.mvp.InjectViewState
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.tasks.ScanState
import com.quameza.greenbooster.model.tasks.ScanSystemTask
import com.quameza.greenbooster.ui.common.BasePresenter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@InjectViewState
class FlowScanPresenter @Inject constructor(
        private val flowType: FlowType,
        private val scanSystemTask: ScanSystemTask,
        private val preferences: Preferences
) : BasePresenter<FlowScanView>() {

    /**
     * Job of the scan currently being collected; null before the first launch.
     */
    private var scannerJob: Job? = null

    fun cancelScanner() {
        scannerJob?.cancel()
    }

    fun launchScanner(
            noPermissionsAreGiven: Boolean
    ) {
        // Cancelling first keeps two scans from writing interleaved progress to the view.
        scannerJob?.cancel()
        // Read once before launching, so the branch choice and timeFromLastClean use the same elapsed
        // value.
        val timeFromLastClean = System.currentTimeMillis() - preferences.lastCacheCleanTime
        scannerJob = launch {
            // Cache cleaned within the last 10 minutes: nothing to scan
            val flow = when {
                // Without permissions the real process scan is never chosen: BoostRam falls
                // through to fakeScan, and only a recent CleanCache gets noScan.
                noPermissionsAreGiven -> {
                    if (flowType == FlowType.CleanCache) {
                        // With 300000 ms since the clean this check passes and gives noScan; with
                        // 660000 ms it fails and gives a fake scan.
                        if (timeFromLastClean <= 600000L) {
                            scanSystemTask.noScan()
                        } else {
                            scanSystemTask.fakeScan(timeFromLastClean = timeFromLastClean)
                        }
                    } else {
                        scanSystemTask.fakeScan(timeFromLastClean = timeFromLastClean)
                    }
                }
                else -> {
                    when (flowType) {
                        FlowType.CleanCache -> {
                            if (timeFromLastClean <= 600000L) {
                                scanSystemTask.noScan()
                            } else {
                                scanSystemTask.fakeScan(timeFromLastClean = timeFromLastClean)
                            }
                        }
                        FlowType.BoostRam -> scanSystemTask.scanRunningProcesses()
                        // Null means nothing is collected, so this launch sends the view no
                        // progress and no results.
                        FlowType.SaveBattery -> null
                    }
                }
            }

            flow?.onEach {
                when (it) {
                    is ScanState.Progress -> viewState.setProgress(it.percents)
                    is ScanState.Results -> viewState.renderScanState(it)
                }
            }?.collect()
        }
    }
}
