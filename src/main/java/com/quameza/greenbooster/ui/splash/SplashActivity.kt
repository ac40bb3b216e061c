/*
 * Hosts the splash flow in a single container. On first creation it asks SplashPresenter for the
 * PROGRESS step, and the presenter's view state calls back openDestination, which swaps in the
 * matching fragment. Each new fragment gets the outgoing fragment's screenKey under "from". The
 * activity also registers app shortcuts and records in flowType which cleaning flow a launching
 * shortcut asked for.
 */
package com.quameza.greenbooster.ui.splash

import android.os.Build
import android.os.Bundle

import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.ui.common.BaseActivity
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step
import com.quameza.greenbooster.ui.splash.onboarding.OnboardingFragment
import com.quameza.greenbooster.ui.splash.progress.SplashProgressFragment
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningFragment
import com.quameza.greenbooster.util.SHORTCUT_BOOST_RAM
import com.quameza.greenbooster.util.SHORTCUT_CLEAN_UP_CACHE
import com.quameza.greenbooster.util.SHORTCUT_FLOW_TYPE
import com.quameza.greenbooster.util.SHORTCUT_SAVE_BATTERY
import com.quameza.greenbooster.util.Shortcuts

import toothpick.Toothpick

class SplashActivity : BaseActivity(), SplashView {

    @InjectPresenter
    lateinit var presenter: SplashPresenter

    @ProvidePresenter
    fun providePresenter() = SplashPresenter()

    var flowType: FlowType? = null

    private val currentFragment: BaseFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // App shortcuts exist only from API 25, so older devices skip registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            with(Shortcuts) { setupShortcuts() }
        }
        // Injection runs before super.onCreate so dependencies are set before the base class's
        // onCreate runs.
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // After recreation the fragment manager restores the container's fragment, so only a fresh
        // start navigates.
        if (savedInstanceState == null) {
            navigateTo(Step.PROGRESS)
        }
        // Flow requested by the launching shortcut, if any
        intent?.let {
            // A missing extra reads as -1, and any unmatched value leaves flowType null.
            when (it.getIntExtra(SHORTCUT_FLOW_TYPE, -1)) {
                SHORTCUT_CLEAN_UP_CACHE -> flowType = FlowType.CleanCache
                SHORTCUT_BOOST_RAM -> flowType = FlowType.BoostRam
                SHORTCUT_SAVE_BATTERY -> flowType = FlowType.SaveBattery
            }
        }
    }

    fun navigateTo(destination: Step) {
        presenter.navigateTo(destination)
    }

    override fun openDestination(destination: Step) {
        val fragment: BaseFragment = when (destination) {
            Step.ONBOARDING -> OnboardingFragment()
            Step.PROGRESS -> SplashProgressFragment()
            Step.SCANNING -> SplashScanningFragment()
        }
        // When the container holds no fragment yet, as for the first PROGRESS step, the new
        // fragment gets no arguments.
        currentFragment?.let {
            fragment.arguments = bundleOf("from" to it.screenKey)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    companion object {
        enum class Step {
            PROGRESS,
            SCANNING,
            ONBOARDING
        }
    }
}
