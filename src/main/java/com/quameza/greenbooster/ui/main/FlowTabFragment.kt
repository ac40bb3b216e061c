/*
 * Shows one tab page for the FlowType passed in its arguments, taking the title, subtitle, button
 * background and icon from that type. While the page is resumed, three circle animators loop
 * together. A press on the button finishes the flow at once, except for SaveBattery, which first
 * checks the write-settings permission, may send the user to a settings screen, and checks again
 * in onResume. Finishing stops the loop, plays a short exit rotation, hides the content and
 * shrinks the button while calling goToFlow on the parent MainFragment. Both animator sets live in
 * fields so that onDestroy can tear them down.
 */
package com.quameza.greenbooster.ui.main

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentFlowBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.extension.getRotationAnimator
import com.quameza.greenbooster.extension.goToManageSettingsActivity
import com.quameza.greenbooster.ui.common.BaseFragment

class FlowTabFragment : BaseFragment(R.layout.fragment_flow) {

    private val bindingView by viewBinding(FragmentFlowBinding::bind)

    /**
     * Read lazily from the arguments bundle filled by create. It throws if the fragment has no
     * arguments or no parcelable under ARG_FLOW, so instances must come from create.
     */
    private val flow: FlowType by lazy { requireArguments().getParcelable(ARG_FLOW)!! }

    private val infiniteCirclesRotationAnimators = AnimatorSet()
    private val exitCirclesRotationAnimators = AnimatorSet()

    /**
     * False while a tap's write-settings check is under way. onButtonStartClicked clears it and
     * onResume or finishFlow set it back, so the settings screen opens at most once per tap.
     */
    private var isWriteSettingsCheckDone = true

    companion object {
        const val ARG_FLOW = "flow"

        /**
         * Packs the type under ARG_FLOW, where the lazy flow property reads it back with
         * getParcelable.
         */
        fun create(flowType: FlowType) = FlowTabFragment().apply {
            arguments = bundleOf(
                ARG_FLOW to flowType
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setOnClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Restores full opacity in case the page was left while the button was still dimmed by
        // ACTION_DOWN.
        bindingView.llButton.alpha = 1f

        startInfiniteRotatingAnimations()
        // Back from the system settings screen: check the permission again
        if (!isWriteSettingsCheckDone && flow is FlowType.SaveBattery) {
            isWriteSettingsCheckDone = true
            checkWriteSettingsPermission()
        }
    }

    /**
     * Listeners are removed before cancel because cancelling an AnimatorSet also reports
     * onAnimationEnd, which for the exit set would hide views and start navigation during
     * teardown.
     */
    override fun onDestroy() {
        infiniteCirclesRotationAnimators.removeAllListeners()
        infiniteCirclesRotationAnimators.cancel()
        exitCirclesRotationAnimators.removeAllListeners()
        exitCirclesRotationAnimators.cancel()
        super.onDestroy()
    }

    private fun initViews() {
        bindingView.tvTitle.setText(flow.title)
        bindingView.tvSubtitle.setText(flow.subtitle)
        bindingView.llButton.setBackgroundResource(flow.buttonBackground)
        bindingView.icIcon.setImageResource(flow.buttonIcon)
    }

    private fun onButtonStartClicked() {
        if (flow is FlowType.SaveBattery) {
            isWriteSettingsCheckDone = false
            checkWriteSettingsPermission()
        } else {
            finishFlow()
        }
    }

    /**
     * Resetting the flag here keeps the next onResume from running the permission check again
     * after the flow has already finished.
     */
    private fun finishFlow() {
        isWriteSettingsCheckDone = true
        infiniteCirclesRotationAnimators.cancel()
        startExitAnimation {
            (parentFragment as? MainFragment)?.goToFlow(flow)
        }
    }

    /**
     * Below API 23 write-settings needs no runtime grant, so the flow finishes at once. Trace: a
     * tap clears the flag, canWrite is false, and the settings screen opens. On return, onResume
     * sets the flag to true and calls this again. If access is now granted the flow finishes;
     * otherwise nothing opens and the user stays on the tab.
     */
    private fun checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(requireContext())) {
                finishFlow()
            } else if (!isWriteSettingsCheckDone) {
                context?.goToManageSettingsActivity()
            }
        } else {
            finishFlow()
        }
    }

    private fun startInfiniteRotatingAnimations() {
        infiniteCirclesRotationAnimators.playTogether(
            bindingView.circle1.getRotationAnimator(),
            bindingView.circle2.getRotationAnimator(true),
            bindingView.circle3.getRotationAnimator(),
        )
        infiniteCirclesRotationAnimators.start()
    }

    /**
     * Plays three 300 ms rotations. When they end, the circles, icon and texts are hidden and the
     * button scales to 0 over 350 ms. onEnd runs in the start action, so navigation begins as the
     * shrink starts, not after it.
     */
    private fun startExitAnimation(onEnd: () -> Unit) {
        exitCirclesRotationAnimators.playTogether(
            bindingView.circle1.getRotationAnimator(isInfinite = false, duration = 300),
            bindingView.circle2.getRotationAnimator(isInfinite = false, duration = 300),
            bindingView.circle3.getRotationAnimator(isInfinite = false, duration = 300),
        )
        exitCirclesRotationAnimators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Drops this listener so the set can be started again without running it twice.
                exitCirclesRotationAnimators.removeAllListeners()
                exitCirclesRotationAnimators.cancel()
                with(bindingView) {
                    groupCircles.visibility = View.GONE
                    icIcon.visibility = View.GONE
                    tvTitle.visibility = View.GONE
                    tvSubtitle.visibility = View.GONE
                }
                bindingView.llButton.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(350)
                    .withStartAction {
                        onEnd()
                    }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        exitCirclesRotationAnimators.start()
    }

    private fun setOnClickListeners() {
        // A touch listener replaces a click listener. The button dims to half opacity on press,
        // restores on cancel, and starts the flow on ACTION_UP, which the view receives even when
        // the finger has moved off it. Returning true consumes every event, so no click handling
        // runs.
        bindingView.llButton.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.5f
                }
                MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1f
                }
                MotionEvent.ACTION_UP -> {
                    view.alpha = 1f
                    onButtonStartClicked()
                }
            }
            return@setOnTouchListener true
        }
    }
}
