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

    init {
        val styleAttributes =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.GradientTextView, 0, 0)
        // height is still zero during construction, so this gradient spans no distance. Index 1
        // supplies the top color and index 0 the bottom.
        gradientShader = LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            styleAttributes.getColor(1, Color.WHITE),
            styleAttributes.getColor(0, Color.BLACK),
            Shader.TileMode.CLAMP
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the spec sizes, not the final measured size, for later gradient rebuilds.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader is attached only when the layout bounds change.
        if (changed) {
            paint.shader = gradientShader
        }
    }

    /**
     * Both arguments are color resource ids. The measured height is used once onMeasure has run;
     * otherwise the current height is used.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientShader = LinearGradient(
            0f,
            0f,
            0f,
            viewHeight?.toFloat() ?: height.toFloat(),
            resources.getColor(startColor),
            resources.getColor(endColor),
            Shader.TileMode.REPEAT
        )
        paint.shader = gradientShader
        invalidate()
    }
}
