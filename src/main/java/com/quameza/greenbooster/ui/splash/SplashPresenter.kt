/*
 * Passes each navigation step straight to the view state, which delivers it to attached SplashView
 * instances as openDestination.
 */
package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.InjectViewState
import com.quameza.greenbooster.ui.common.BasePresenter
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step

@InjectViewState
class SplashPresenter : BasePresenter<SplashView>() {

    fun navigateTo(destination: Step) {
        viewState.openDestination(destination)
    }
}
