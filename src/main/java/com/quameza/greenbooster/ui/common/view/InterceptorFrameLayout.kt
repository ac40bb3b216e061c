/*
 * Takes touch events away from its children when they land between a top band (top padding plus
 * 16dp) and a bottom band (bottom padding plus 72dp). Touches inside those bands reach the
 * children.
 */
package com.quameza.greenbooster.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptorFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val BOTTOM_PADDING = 72
        private const val TOP_PADDING = 16
    }

    private val bottomClickablePadding: Float
        get() = paddingBottom + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            BOTTOM_PADDING.toFloat(),
            resources.displayMetrics
        )

    private val topClickablePadding: Float
        get() = paddingTop + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            TOP_PADDING.toFloat(),
            resources.displayMetrics
        )

    /**
     * Both bounds are exclusive, and the bands are recomputed for each event, so padding changes
     * take effect at once.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        ev.y > topClickablePadding && ev.y < height - bottomClickablePadding
}
