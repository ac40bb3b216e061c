package com.quameza.greenbooster.model.tasks

import com.quameza.greenbooster.entity.scan.GroupItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Waits 3 seconds, then emits one empty group with size 0 and canClean false.
 */
suspend fun FlowCollector<ScanState>.noScan() {
    delay(3000)
    emit(
        ScanState.Results(
            listOf(
                GroupItem(
                    "",
                    0L,
                    emptyList(),
                    true,
                    0,
                    true,
                    0,
                    80
                )
            ),
            ts = 0,
            canClean = false
        )
    )
}
