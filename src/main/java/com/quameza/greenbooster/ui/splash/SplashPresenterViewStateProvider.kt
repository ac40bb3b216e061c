/*
 * Supplies Moxy with a fresh SplashViewState on each call, for SplashPresenter to send view
 * commands through.
 */
package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class SplashPresenterViewStateProvider : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SplashViewState()
}
