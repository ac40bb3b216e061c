/*
 * Holds SplashScanningView state. The view declares no commands, so nothing is recorded here.
 */
package com.quameza.greenbooster.ui.splash.scanning

import com.arellomobile.mvp.viewstate.MvpViewState

open class `SplashScanningView$$State` : MvpViewState<SplashScanningView>(), SplashScanningView
