/*
 * Draws a horizontal progress bar: a translucent rounded band, a gradient fill up to the current
 * percentage, a thin vertical cursor at the fill's end and a centered title showing the
 * percentage. onMeasure records the size. The lazy paint and rectangles read that size on first
 * use during onDraw, so they keep the first measured size. setProgress and setGradientColors
 * change state and invalidate. onDraw then builds the fill from a left half-circle, a center
 * rectangle and a right oval, picked by how far the fill reaches and trimmed by clipping.
 */
package com.quameza.greenbooster.ui.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.quameza.greenbooster.R
import com.quameza.greenbooster.util.dp

class HorizontalProgressBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int = 0
) : View(context, attributeSet, defStyleAttrs) {

    /**
     * Insets the band 10dp from the top and bottom; only the cursor uses the full height.
     */
    private val backgroundVerticalOffset = 10.dp.toFloat()

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Half of the 42dp-wide start and end ovals, and also the x where the center rectangle begins.
     */
    private val radius = 21.dp.toFloat()
    private var progressPercents = 0

    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = resources.getColor(R.color.white_16)
        }
    }

    /**
     * Its shader is set in init and replaced by setGradientColors.
     */
    private val progressPaint = Paint()

    /**
     * A white streak that fades to transparent on both sides and repeats mirrored along the
     * gradient axis; its height is taken from the size at first use.
     */
    private val progressCursorPaint: Paint by lazy {
        Paint().apply {
            shader = LinearGradient(
                0f,
                0f,
                2.dp.toFloat(),
                viewHeight.toFloat(),
                intArrayOf(
                    Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.51f, 1f),
                Shader.TileMode.MIRROR
            )
        }
    }

    private val progressTitlePaint: TextPaint by lazy {
        TextPaint().apply {
            // If loading the font throws, the paint keeps its default typeface.
            runCatching {
                typeface = Typeface.create(
                    ResourcesCompat.getFont(context, R.font.montserrat),
                    Typeface.BOLD
                )
            }
            textSize = 13.dp.toFloat()
            color = Color.WHITE
        }
    }

    /**
     * These rectangles are computed on first use after measuring, so a later size change does not
     * move them.
     */
    private val backgroundRect by lazy {
        RectF(
            0f,
            backgroundVerticalOffset,
            viewWidth.toFloat(),
            viewHeight - backgroundVerticalOffset
        )
    }

    private val progressRoundedStartRect by lazy {
        RectF(
            0f,
            backgroundVerticalOffset,
            42.dp.toFloat(),
            viewHeight - backgroundVerticalOffset
        )
    }

    private val progressRoundedEndRect by lazy {
        RectF(
            viewWidth.toFloat() - 42.dp.toFloat(),
            backgroundVerticalOffset,
            viewWidth.toFloat(),
            viewHeight - backgroundVerticalOffset
        )
    }

    /**
     * A shared clip whose right edge is rewritten to the fill end before each clip.
     */
    private val progressRectClip by lazy {
        RectF(
            0f,
            backgroundVerticalOffset,
            viewWidth.toFloat(),
            viewHeight - backgroundVerticalOffset
        )
    }

    private var gradientShader: LinearGradient

    init {
        val styleAttributes =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.HorizontalProgressBar, 0, 0)
        // height is still zero here, so the gradient spans the band of a 64dp-tall view, as in
        // setGradientColors.
        gradientShader = LinearGradient(
            0f,
            backgroundVerticalOffset,
            0f,
            64.dp - backgroundVerticalOffset,
            styleAttributes.getColor(R.styleable.HorizontalProgressBar_startColor, styleAttributes.resources.getColor(R.color.green)),
            styleAttributes.getColor(R.styleable.HorizontalProgressBar_endColor, styleAttributes.resources.getColor(R.color.green)),
            Shader.TileMode.CLAMP
        )
        styleAttributes.recycle()
        // Both colors default to green, so without attributes the fill is solid until
        // setGradientColors is called.
        progressPaint.shader = gradientShader
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width uses the spec size in every mode, while the height falls back to 64dp unless
        // the spec is exact.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            64.dp
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)
        // For example, 50% of a 300px view puts the fill end at x = 150.
        val progressEndPos = progressPercents / 100f * viewWidth

        // The cursor is drawn before the save, so the fill's clips never trim it.
        drawProgressCursor(canvas, progressEndPos)
        canvas?.save()
        if (progressEndPos < 0) return

        // With radius 21 at density 1 and width 300, an end at 15 draws only the start arc, 150
        // adds the center, and 290 (past 279) adds the end oval.
        when {
            progressEndPos <= radius -> {
                drawStartRect(canvas, progressEndPos)
            }
            viewWidth - radius > progressEndPos -> {
                drawStartRect(canvas, progressEndPos)
                drawCenterRect(canvas, progressEndPos)
            }
            else -> {
                drawStartRect(canvas, progressEndPos)
                drawCenterRect(canvas, progressEndPos)
                drawEndRect(canvas, progressEndPos)
            }
        }
        canvas?.restore()
        drawTextProgress(canvas)
    }

    fun setProgress(progress: Int) {
        // Values outside 0..100 are ignored and cause no redraw.
        if (progress in 0..100) {
            progressPercents = progress
            invalidate()
        }
    }

    /**
     * Takes color resource ids. The gradient spans the band of a 64dp-tall view whatever the real
     * height, and CLAMP keeps the end colors beyond that band.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientShader = LinearGradient(
            0f,
            backgroundVerticalOffset,
            0f,
            64.dp - backgroundVerticalOffset,
            resources.getColor(startColor),
            resources.getColor(endColor),
            Shader.TileMode.CLAMP
        )
        progressPaint.shader = gradientShader
        invalidate()
    }

    private fun drawProgressCursor(canvas: Canvas?, progressEndPos: Float) {
        canvas?.drawRect(
            progressEndPos,
            0f,
            progressEndPos + 2.dp,
            viewHeight.toFloat(),
            progressCursorPaint
        )
    }

    private fun drawStartRect(canvas: Canvas?, progressEndPos: Float) {
        // Below 6% of the width the half-circle would reach past the fill end, so it is clipped
        // there; the clip lasts until restore.
        if (progressEndPos < viewWidth * 0.06f) {
            progressRectClip.right = progressEndPos
            canvas?.clipRect(progressRectClip)
        }
        canvas?.drawArc(progressRoundedStartRect, 90f, 180f, true, progressPaint)
    }

    private fun drawEndRect(canvas: Canvas?, progressEndPos: Float) {
        // Narrows the same clip to the fill end, intersecting any clip that drawStartRect set.
        progressRectClip.right = progressEndPos
        canvas?.clipRect(progressRectClip)
        // Draws the whole right oval; only the part left of the fill end survives the clip.
        canvas?.drawArc(progressRoundedEndRect, 180f, 360f, true, progressPaint)
    }

    private fun drawCenterRect(canvas: Canvas?, progressEndPos: Float) {
        // For example, with width 300, ends below 279 are drawn as they are, and later ones stop
        // at 282.
        if (progressEndPos < viewWidth * 0.93f) {
            canvas?.drawRect(
                radius,
                backgroundVerticalOffset,
                progressEndPos,
                viewHeight - backgroundVerticalOffset,
                progressPaint
            )
        } else {
            // Near the end the center part stops at a fixed fraction of the width
            canvas?.drawRect(
                radius,
                backgroundVerticalOffset,
                viewWidth * 0.94f,
                viewHeight - backgroundVerticalOffset,
                progressPaint
            )
        }
    }

    /**
     * The title is formatted with the percentage plus a percent sign, then centered horizontally
     * by subtracting half its measured width.
     */
    private fun drawTextProgress(canvas: Canvas?) {
        val text = context.getString(R.string.progress_bar_loading_title, "$progressPercents%")
        val textHalfWidth = progressTitlePaint.measureText(text) / 2f
        val textWidthPos = viewWidth / 2f - textHalfWidth
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down to
        // center the glyphs. With ascent -12 and descent 3, the baseline sits 4.5 below the
        // middle.
        val textHeightPos =
            viewHeight / 2f - ((progressTitlePaint.descent() + progressTitlePaint.ascent()) / 2f)
        canvas?.drawText(text, textWidthPos, textHeightPos, progressTitlePaint)
    }
}
