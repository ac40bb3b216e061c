package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step

/**
 * OneExecutionStateStrategy applies each command once: one sent while no view is attached waits
 * for the next view, and a view recreated later keeps its restored fragment.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface SplashView : MvpView {

    fun openDestination(destination: Step)
}
