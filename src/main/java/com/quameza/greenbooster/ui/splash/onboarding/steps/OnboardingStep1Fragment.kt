/*
 * Shows the first onboarding page from its layout and hands taps on its next button to the
 * onboarding fragment that hosts it.
 */
package com.quameza.greenbooster.ui.splash.onboarding.steps

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentOnboardingStep1Binding
import com.quameza.greenbooster.ui.splash.onboarding.OnboardingFragment

class OnboardingStep1Fragment : Fragment(R.layout.fragment_onboarding_step1) {

    /**
     * Binds lazily to the view created from the layout passed to the Fragment constructor.
     */
    private val bindingView by viewBinding(FragmentOnboardingStep1Binding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set in onViewCreated because the binding only exists while the view
        // does. With no OnboardingFragment parent, the tap is ignored.
        with (bindingView) {
            // The as? cast and ?. call make a tap do nothing when this page has no parent fragment
            // or its parent is another type.
            btnNext.setOnClickListener {
                (parentFragment as? OnboardingFragment)?.onNextButtonClick()
            }
        }
    }
}
