/*
 * Registers FlowScanFragment's single presenter field with the presenter library, creating the
 * presenter via the fragment's providePresenter and writing it back into the fragment's presenter
 * property.
 */
package com.quameza.greenbooster.ui.flow.scan

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FlowScanFragment$$PresentersBinder` : PresenterBinder<FlowScanFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FlowScanFragment>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<FlowScanFragment>("presenter", null, FlowScanPresenter::class.java) {

        override fun bind(target: FlowScanFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below only yields FlowScanPresenter
            // instances.
            target.presenter = presenter as FlowScanPresenter
        }

        override fun providePresenter(delegated: FlowScanFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

}
