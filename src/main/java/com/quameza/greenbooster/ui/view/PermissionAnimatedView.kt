/*
 * Runs a looping demo of a hand toggling a switch. Every 2800 ms a coroutine turns the switch on,
 * and the change listener animates the hand over and fades it out. When that animation ends, a
 * second coroutine waits 600 ms and turns the switch off, which moves the hand back and fades it
 * in. Detaching cancels the loop and re-attaching restarts it.
 */
package com.quameza.greenbooster.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.quameza.greenbooster.databinding.PermissionsAnimatedViewBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PermissionAnimatedView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child.
     */
    val bindingView =
        PermissionsAnimatedViewBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        // Base duration in ms. The switch-on fade adds 150 (400 ms) and the switch-off fade
        // subtracts 50 (200 ms).
        const val ANIMATION_DURATION = 250L
    }

    init {
        runAutoSwitch()
        // Switching on plays the hand animation, then turns the switch back off shortly after
        bindingView.switch1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                runAnimationSwitchOn {
                    // The wait runs off the main thread, and the switch is only changed after
                    // switching back to Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(600)
                        withContext(Dispatchers.Main) {
                            bindingView.switch1.isChecked = false
                        }
                    }
                }
            } else {
                runAnimationSwitchOff()
            }
        }
        // Set after the listener is registered so this change reaches it and starts the first
        // cycle at once.
        bindingView.switch1.isChecked = true
    }

    /**
     * Assigned by runAutoSwitch during init, before any attach or detach callback reads it.
     */
    private lateinit var jobAutoSwitch: Job
    private fun runAutoSwitch() {
        jobAutoSwitch = CoroutineScope(Dispatchers.IO).launch {
            delay(2800)
            // One cycle lasts 250 + 400 + 600 = 1250 ms until the uncheck, then 450 ms back, so it
            // ends well before the next 2800 ms tick.
            while (true) {
                withContext(Dispatchers.Main) {
                    bindingView.switch1.isChecked = true
                }
                delay(2800)
            }
        }
    }

    // A view attached again after a detach cancelled its auto-switch starts it again.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!jobAutoSwitch.isActive) runAutoSwitch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (jobAutoSwitch.isCancelled.not()) {
            jobAutoSwitch.cancel()
        }
    }

    fun runAnimationSwitchOn(onEnd: () -> Unit = {}) {
        val animatorX =
            ObjectAnimator.ofFloat(bindingView.imageHand, "x", 78f).apply {
                duration = ANIMATION_DURATION
            }
        val animatorAlpha =
            ObjectAnimator.ofFloat(bindingView.imageHand, "alpha", 0f).apply {
                duration = ANIMATION_DURATION + 150
            }
        AnimatorSet().apply {
            // The fade starts only after the move, so the hand vanishes at x = 78 after 650 ms.
            play(animatorX).before(animatorAlpha)
            start()
        }.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    fun runAnimationSwitchOff() {
        val animatorX =
            ObjectAnimator.ofFloat(bindingView.imageHand, "x", 20f).apply {
                duration = ANIMATION_DURATION
            }
        val animatorAlpha =
            ObjectAnimator.ofFloat(bindingView.imageHand, "alpha", 1f).apply {
                duration = ANIMATION_DURATION - 50
            }
        AnimatorSet().apply {
            // The hand reaches x = 20 before fading back to full opacity, 450 ms in all.
            play(animatorX).before(animatorAlpha)
            start()
        }
    }
}
