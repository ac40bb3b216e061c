/*
 * Lets Moxy fill SplashActivity.presenter. The single field entry calls the activity's
 * providePresenter for a SplashPresenter when one must be created, and bind stores the instance
 * Moxy hands back.
 */
package com.quameza.greenbooster.ui.splash

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class SplashActivityPresentersBinder : PresenterBinder<SplashActivity>() {

    override fun getPresenterFields(): List<PresenterField<SplashActivity>> =
        ArrayList<PresenterField<SplashActivity>>(1).apply {
            add(presenterBinder())
        }

    inner class presenterBinder :
        PresenterField<SplashActivity>("presenter", null, SplashPresenter::class.java) {

        override fun bind(target: SplashActivity, presenter: MvpPresenter<*>?) {
            // Any other presenter type here throws ClassCastException.
            target.presenter = presenter as SplashPresenter
        }

        override fun providePresenter(delegated: SplashActivity): MvpPresenter<*>? =
            delegated.providePresenter()
    }
}
