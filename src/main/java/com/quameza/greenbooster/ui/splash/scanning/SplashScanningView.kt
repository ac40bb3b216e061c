/*
 * Splash scanning view contract with no methods of its own, marked with the single-state strategy.
 */
package com.quameza.greenbooster.ui.splash.scanning

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(SingleStateStrategy::class)
interface SplashScanningView : MvpView
