package com.quameza.greenbooster.model.tasks

import kotlinx.coroutines.flow.FlowCollector

class ScanSystemTaskScanRunningProcessesApplyCollector1(
    private val owner : ScanSystemTaskScanRunningProcesses,
    private val thisFlow : FlowCollector<ScanState>

) : FlowCollector<ScanState> {
    /**
     * Forwards every state unchanged; the owner is not used here.
     */
    override suspend fun emit(value: ScanState) {
        thisFlow.emit(value)
    }
}
