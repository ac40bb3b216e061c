package com.quameza.greenbooster.extension

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun View.gone() {
    visibility = View.GONE
}

/**
 * Makes the view visible and fades it in.
 */
fun View.animateVisible() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(300).start()
}

/**
 * Pulses the view's scale up to scale and back; repeats forever when isAutoRepeated, after a
 * 500 ms pause at each start when hasDelay.
 */
fun View.getChangeScaleAnimator(
    scale: Float = 1.2f,
    duration: Long = 1000,
    isAutoRepeated: Boolean = false,
    hasDelay: Boolean = false
): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
    this,
    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX, scale),
    PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY, scale)
).apply {
    this.duration = duration
    if (hasDelay) startDelay = 500
    if (isAutoRepeated) {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }
}

fun View.getChangeAlphaAnimator(
    isAutoRepeated: Boolean = false,
    isNeedToSetInitialState: Boolean = false
): ObjectAnimator {
    if (isNeedToSetInitialState) alpha = 0f
    return ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
        duration = 1000
        if (isAutoRepeated) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }
}

/**
 * One full turn, clockwise unless isCounterClockwise is set.
 */
fun View.getRotationAnimator(
    isCounterClockwise: Boolean = false,
    isInfinite: Boolean = true,
    duration: Long = 3000
): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ROTATION, rotation, rotation + if (isCounterClockwise) -360f else 360f).apply {
        this.duration = duration
        if (isInfinite) repeatCount = ValueAnimator.INFINITE
    }

/**
 * Makes the view visible, then fades it in once started.
 */
fun View.getShowAnimator(): ViewPropertyAnimator {
    alpha = 0f
    visibility = View.VISIBLE
    return animate().alpha(1f).setDuration(300)
}

/**
 * Fades the view out, then hides it and runs onEnd.
 */
fun View.getHideAnimator(onEnd: (() -> Unit)? = null): ViewPropertyAnimator =
    animate().alpha(0f).setDuration(300).withEndAction {
        visibility = View.INVISIBLE
        onEnd?.invoke()
    }

/**
 * Shows the dialog unless it is already shown or the state is saved, when showing would throw.
 */
fun DialogFragment.showSafely(fragmentManager: FragmentManager) {
    if (!isAdded && !fragmentManager.isStateSaved) {
        show(fragmentManager, javaClass.simpleName)
    }
}
