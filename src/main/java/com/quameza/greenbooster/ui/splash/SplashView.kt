package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step

/**
 * SingleStateStrategy keeps only the latest command, so a reattached view replays just the last
 * destination.
 */
@StateStrategyType(SingleStateStrategy::class)
interface SplashView : MvpView {

    fun openDestination(destination: Step)
}
