package com.quameza.greenbooster.model.tasks

import com.quameza.greenbooster.entity.scan.GroupItem

sealed class ScanState {

    data class Progress(val size: Long, val percents: Int) : ScanState()

    /**
     * needToClean is false when there is nothing left to clean, e.g. right after a clean.
     */
    data class Results(
        val list: List<GroupItem>,
        val totalSize: Long,
        val needToClean: Boolean = true
    ) : ScanState()
}
