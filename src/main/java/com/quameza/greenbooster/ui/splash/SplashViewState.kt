/*
 * Relays SplashPresenter's openDestination calls. Each call becomes a command that is recorded
 * before delivery, applied to every attached view, then handed back to the one-execution strategy.
 */
package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step

class SplashViewState : MvpViewState<SplashView>(), SplashView {

    override fun openDestination(destination: Step) {

        val command = OpenDestinationCommand(destination)
        mViewCommands.beforeApply(command)
        // With no view attached, the recorded command waits for the next view instead of being
        // delivered now.
        if (hasNotView()) return

        for (view in mViews) {
            view.openDestination(destination)
        }
        mViewCommands.afterApply(command)
    }

    inner class OpenDestinationCommand(val destination: Step) :
        ViewCommand<SplashView>("openDestination", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: SplashView) {
            mvpView.openDestination(destination)
        }
    }
}
