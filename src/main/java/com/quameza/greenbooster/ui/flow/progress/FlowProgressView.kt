/*
 * Declares the two screen updates that the cleaning-progress presenter sends to its view.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.arellomobile.mvp.MvpView

interface FlowProgressView: MvpView {
    fun setProcessTitle(text: String)
    fun navigateToResults(isNeedToClean: Boolean)
}
