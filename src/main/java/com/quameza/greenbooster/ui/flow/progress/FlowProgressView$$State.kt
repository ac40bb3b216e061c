/*
 * Moxy view-state proxy for FlowProgressView. Each call is wrapped as a ViewCommand, recorded in
 * the command queue, then forwarded to every attached view, so a view that attaches later can have
 * the commands replayed.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `FlowProgressView$$State` : MvpViewState<FlowProgressView>(), FlowProgressView {
    override fun setProcessTitle(text: String) {
        val command = SetProcessTitleCommand(text)
        // The command is queued before the view check, so it is kept for replay even when no view
        // is attached.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setProcessTitle(text)
        }
        mViewCommands.afterApply(command)
    }

    override fun navigateToResults(isNeedToClean: Boolean) {
        val command = NavigateToResultsCommand(isNeedToClean)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.navigateToResults(isNeedToClean)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every command, so titles and the navigation replay in the order
     * they were issued.
     */
    inner class SetProcessTitleCommand(val text: String) :
        ViewCommand<FlowProgressView>("setProcessTitle", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FlowProgressView) {
            mvpView.setProcessTitle(text)
        }
    }

    inner class NavigateToResultsCommand(val isNeedToClean: Boolean) :
        ViewCommand<FlowProgressView>("navigateToResults", AddToEndStrategy::class.java) {
        override fun apply(mvpView: FlowProgressView) {
            mvpView.navigateToResults(isNeedToClean)
        }
    }
}
