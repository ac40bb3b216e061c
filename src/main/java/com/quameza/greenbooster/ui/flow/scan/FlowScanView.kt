/*
 * Screen contract for the scan: a progress value and a scan state, each kept under
 * SingleStateStrategy for replay.
 */
package com.quameza.greenbooster.ui.flow.scan

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.quameza.greenbooster.model.tasks.ScanState

@StateStrategyType(SingleStateStrategy::class)
interface FlowScanView : MvpView {
    fun renderScanState(state: ScanState)
    fun setProgress(progress: Int)
}
