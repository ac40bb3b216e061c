package com.quameza.greenbooster.model.tasks

import kotlinx.coroutines.flow.FlowCollector

class ScanSystemTaskScanCacheCollector1(
    private val thisFlow : FlowCollector<ScanState>,
) : FlowCollector<ScanState> {
    /**
     * Forwards every state unchanged to the wrapped collector.
     */
    override suspend fun emit(value: ScanState) {
        thisFlow.emit(value)
    }

}
