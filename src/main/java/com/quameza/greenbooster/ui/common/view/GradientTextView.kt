package com.quameza.greenbooster.ui.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quameza.greenbooster.R

class GradientTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttrs) {

    private var gradientShader: LinearGradient
    private var viewWidth: Int? = null
    private var viewHeight: Int? = null

    /**
     * Top and bottom colors, kept so onLayout can build the gradient over the laid-out height.
     */
    private var gradientColors: Pair<Int, Int>

    init {
        val styleAttributes =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.GradientTextView, 0, 0)
        // startColor supplies the top color and endColor the bottom.
        gradientColors = styleAttributes.getColor(R.styleable.GradientTextView_startColor, Color.WHITE) to
            styleAttributes.getColor(R.styleable.GradientTextView_endColor, Color.BLACK)
        styleAttributes.recycle()
        // height is still zero during construction, so this gradient spans no distance until
        // onLayout builds it again.
        gradientShader = LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            gradientColors.first,
            gradientColors.second,
            Shader.TileMode.CLAMP
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the measured size, not the spec sizes, for later gradient rebuilds.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The gradient is built over the new height and attached only when the layout bounds
        // change.
        if (changed) {
            gradientShader = LinearGradient(0f, 0f, 0f, height.toFloat(), gradientColors.first, gradientColors.second, Shader.TileMode.CLAMP)
            paint.shader = gradientShader
        }
    }

    /**
     * Both arguments are color resource ids. The measured height is used once onMeasure has run;
     * otherwise the current height is used.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientColors = resources.getColor(startColor) to resources.getColor(endColor)
        gradientShader = LinearGradient(
            0f,
            0f,
            0f,
            viewHeight?.toFloat() ?: height.toFloat(),
            gradientColors.first,
            gradientColors.second,
            Shader.TileMode.REPEAT
        )
        paint.shader = gradientShader
        invalidate()
    }
}
