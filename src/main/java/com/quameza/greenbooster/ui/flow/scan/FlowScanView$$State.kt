/*
 * Turns each FlowScanView call into a command, queues it and passes it on to every attached view,
 * so a view that attaches later can be replayed the stored state. Both commands use
 * SingleStateStrategy, which clears the queue before adding the new command, so only the latest
 * call of either kind is kept.
 */
package com.quameza.greenbooster.ui.flow.scan

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.quameza.greenbooster.model.tasks.ScanState

class `FlowScanView$$State` : MvpViewState<FlowScanView>(), FlowScanView {
    override fun setProgress(progress: Int) {
        SetProgressCommand(progress).apply {
            mViewCommands.beforeApply(this)

            // With no view attached the command stays queued for replay on attach, and afterApply
            // is skipped.
            if (hasNotView()) {
                return
            }

            // Attached views are called directly here rather than through the command's apply.
            for (view in mViews) {
                view.setProgress(progress)
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun renderScanState(state: ScanState) {
        RenderScanStateCommand(state).apply {
            mViewCommands.beforeApply(this)

            if (hasNotView()) {
                return
            }

            for (view in mViews) {
                view.renderScanState(state)
            }

            mViewCommands.afterApply(this)
        }
    }

    inner class RenderScanStateCommand(
            val state: ScanState
    ) : ViewCommand<FlowScanView>("renderScanState", SingleStateStrategy::class.java) {
        override fun apply(mvpView: FlowScanView) {
            mvpView.renderScanState(state)
        }
    }

    inner class SetProgressCommand(
            val progress: Int
    ) : ViewCommand<FlowScanView>("setProgress", SingleStateStrategy::class.java) {
        override fun apply(mvpView: FlowScanView) {
            mvpView.setProgress(progress)
        }
    }
}
