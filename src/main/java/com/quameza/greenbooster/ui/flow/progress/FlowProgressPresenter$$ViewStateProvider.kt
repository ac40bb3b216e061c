/*
 * Supplies Moxy with a new FlowProgressView$$State whenever it needs a view state for
 * FlowProgressPresenter.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FlowProgressPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FlowProgressView$$State`()
    }
}
