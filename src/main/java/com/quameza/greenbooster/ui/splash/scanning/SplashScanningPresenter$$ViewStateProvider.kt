/*
 * Supplies the view state for SplashScanningPresenter, creating a new SplashScanningView$$State on
 * each getViewState call.
 */
package com.quameza.greenbooster.ui.splash.scanning

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SplashScanningPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashScanningView$$State`()
    }
}
