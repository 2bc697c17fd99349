/*
 * Makes a FrameLayout paint pulsing rings in its own onDraw, beneath what its children draw. The
 * init block reads the styled attributes and builds a single ValueAnimator. Each frame sweeps the
 * shared fraction from 0 to 1 and invalidates, and onDraw turns that fraction into staggered
 * circles. start and stop drive the animator, and detaching from the window cancels it.
 */
package com.melletra.mobile.production.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.melletra.mobile.production.R

/**
 * Draws [count] expanding, fading circles behind its children while started (attrs R.styleable.Pulse).
 */
class PulsatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val count: Int
    private val duration: Int
    private val repeat: Int
    private val maxScale: Float
    private val startFromScratch: Boolean
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    private var fraction = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.Pulse)
        count = a.getInt(R.styleable.Pulse_pulse_count, 4)
        duration = a.getInt(R.styleable.Pulse_pulse_duration, 7000)
        repeat = a.getInt(R.styleable.Pulse_pulse_repeat, ValueAnimator.INFINITE)
        maxScale = a.getFloat(R.styleable.Pulse_pulse_maxScale, 1f)
        startFromScratch = a.getBoolean(R.styleable.Pulse_pulse_startFromScratch, true)
        paint.color = a.getColor(R.styleable.Pulse_pulse_color, Color.rgb(0, 116, 193))
        // Interpolator codes: 1 is accelerate, 2 is decelerate and 3 is both; 0 and any other
        // value fall back to linear.
        val interpolator = when (a.getInt(R.styleable.Pulse_pulse_interpolator, 0)) {
            1 -> AccelerateInterpolator()
            2 -> DecelerateInterpolator()
            3 -> AccelerateDecelerateInterpolator()
            else -> LinearInterpolator()
        }
        a.recycle()
        // A ViewGroup skips onDraw by default; without this no circle would ever be painted.
        setWillNotDraw(false)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            setDuration(this@PulsatorLayout.duration.toLong())
            repeatCount = repeat
            this.interpolator = interpolator
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
        }
    }

    val isStarted: Boolean
        get() = animator?.isStarted == true

    fun start() {
        if (isStarted) return
        if (startFromScratch) fraction = 0f
        animator?.start()
    }

    fun stop() {
        animator?.cancel()
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Circles appear only while the animator runs, so the invalidate in stop is enough to
        // clear them.
        if (!isStarted) return
        val radius = minOf(width, height) / 2f * maxScale
        // Alpha is rewritten for each ring, so the colour's own alpha is saved here and restored
        // after the loop.
        val baseAlpha = paint.alpha
        for (i in 0 until count) {
            // Each ring is offset by i/count of a cycle and wraps with % 1. With count 4 and
            // fraction 0.9, the rings sit at 0.9, 0.15, 0.4 and 0.65. Each gets alpha (1 - f) ×
            // 255, so larger rings are fainter.
            val f = (fraction + i.toFloat() / count) % 1f
            paint.alpha = ((1f - f) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius * f, paint)
        }
        paint.alpha = baseAlpha
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
