/*
 * The pager and its adapter are set up in onViewCreated, so onNextButtonClick works only after the
 * view exists; before that, the lateinit viewPager throws.
 */
package com.quameza.greenbooster.ui.splash.onboarding

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.quameza.greenbooster.R
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.common.list.FragmentListAdapter
import com.quameza.greenbooster.ui.splash.SplashActivity
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step
import com.quameza.greenbooster.ui.splash.onboarding.steps.OnboardingStep1Fragment
import com.quameza.greenbooster.ui.splash.onboarding.steps.OnboardingStep2Fragment
import com.quameza.greenbooster.ui.splash.onboarding.steps.OnboardingStep3Fragment

/**
 * Pages through the three onboarding steps; Next on the last one moves the splash on to scanning.
 */
class OnboardingFragment : BaseFragment(R.layout.fragment_onboarding) {

    private lateinit var viewPager: ViewPager2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.vp_onboarding)
        // A new list of step fragment instances is made each time the view is created.
        viewPager.adapter = FragmentListAdapter(
            this,
            listOf(OnboardingStep1Fragment(), OnboardingStep2Fragment(), OnboardingStep3Fragment())
        )
    }

    fun onNextButtonClick() {
        val next = viewPager.currentItem + 1
        // With three pages, index 1 gives next 2 and the pager moves, while index 2 gives next 3,
        // which is not below 3, so the splash goes on. With no adapter the count is 0 and the
        // splash always goes on.
        if (next < (viewPager.adapter?.itemCount ?: 0)) {
            viewPager.currentItem = next
        } else {
            (activity as? SplashActivity)?.navigateTo(Step.SCANNING)
        }
    }
}
