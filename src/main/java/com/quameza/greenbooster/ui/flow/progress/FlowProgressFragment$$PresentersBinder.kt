/*
 * Links FlowProgressFragment's presenter field to the Moxy MVP library. Its single PresenterField
 * asks the fragment's providePresenter for a FlowProgressPresenter and, on bind, writes that
 * presenter into target.presenter.
 */
package com.quameza.greenbooster.ui.flow.progress

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `FlowProgressFragment$$PresentersBinder` : PresenterBinder<FlowProgressFragment>() {
    override fun getPresenterFields(): List<PresenterField<FlowProgressFragment>> {
        val presenters = ArrayList<PresenterField<FlowProgressFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
    inner class presenterBinder : PresenterField<FlowProgressFragment>("presenter", null, FlowProgressPresenter::class.java) {
        override fun bind(target: FlowProgressFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the library passes a presenter of another
            // type.
            target.presenter = presenter as FlowProgressPresenter
        }

        override fun providePresenter(delegated: FlowProgressFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
