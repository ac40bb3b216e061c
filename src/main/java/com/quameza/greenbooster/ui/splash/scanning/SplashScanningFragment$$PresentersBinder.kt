/*
 * Moxy binder that fills SplashScanningFragment's presenter field: it reports one field, gets the
 * instance from the fragment's providePresenter, and writes it back into the fragment.
 */
package com.quameza.greenbooster.ui.splash.scanning

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class `SplashScanningFragment$$PresentersBinder` : PresenterBinder<SplashScanningFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SplashScanningFragment>> {
        val list = ArrayList<PresenterField<SplashScanningFragment>>(1)
        list += presenterBinder()
        return list
    }

    inner class presenterBinder : PresenterField<SplashScanningFragment>(
        "presenter", null, SplashScanningPresenter::class.java
    ) {
        override fun bind(
            target: SplashScanningFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because this field is registered with SplashScanningPresenter as its
            // presenter class.
            target.presenter = presenter as SplashScanningPresenter
        }

        override fun providePresenter(delegated: SplashScanningFragment): MvpPresenter<*> =
            delegated.providePresenter()
    }
}
