/*
 * Supplies Moxy with a new FlowScanView$$State on each request for FlowScanPresenter's view state.
 */
package com.quameza.greenbooster.ui.flow.scan

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FlowScanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `FlowScanView$$State`()
}
