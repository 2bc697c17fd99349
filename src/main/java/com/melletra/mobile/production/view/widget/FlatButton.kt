/*
 * Draws a button whose background and text colour switch between a normal and a pressed look. Each
 * constructor first fills the fields with density-scaled defaults, then lets XML attributes
 * override them, then builds the drawables. applyStyle reads the fields at the moment it runs, so
 * later changes to them only show after it is called again. The background is a StateListDrawable
 * over two layer drawables loaded from resources; in each, the layer with id item is recoloured,
 * and the text colour is a matching ColorStateList.
 */
package com.melletra.mobile.production.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.melletra.mobile.production.R

class FlatButton : AppCompatButton {

    var cornerRadius: Float = 0.toFloat()
        internal set
    var strokeColor: Int = 0
        internal set
    /**
     * Renames the JVM getter so it does not clash with View.getSolidColor(), which the base class
     * already declares.
     */
    @get:JvmName("getSolidColorValue")
    var solidColor: Int = 0
        internal set
    var strokeWidth: Int = 0
        internal set
    /**
     * Selects the rounded or the rectangular drawable pair in applyStyle, and whether cornerRadius
     * is applied at all.
     */
    var roundCorner: Boolean = false

    /**
     * Fill of the unpressed background; solidColor is the fill used while pressed.
     */
    private var normalColor: Int = 0
    private var normalTextColor: Int = 0

    private var pressedTextColor: Int = 0

    /**
     * Without attributes the button keeps the defaults from initDefaults, so all its colours are
     * white.
     */
    constructor(context: Context) : super(context) {
        initDefaults(context)
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDefaults(context)
        readAttributes(context, attrs)
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initDefaults(context)
        readAttributes(context, attrs)
        applyStyle()
    }

    /**
     * Walks only the attributes actually set in the XML (indexCount), so anything unset keeps its
     * value from initDefaults. Each fallback is the current value, except strokeColor and
     * solidColor, which fall back to white. The TypedArray is recycled at the end and must not be
     * used afterwards.
     */
    fun readAttributes(context: Context, attrs: AttributeSet) {
        val styleable = context.obtainStyledAttributes(attrs, R.styleable.FlatButton)
        val n = styleable.indexCount
        for (i in 0 until n) {
            val attr = styleable.getIndex(i)
            if (attr == R.styleable.FlatButton_roundCorner) {
                roundCorner = styleable.getBoolean(attr, true)
            } else if (attr == R.styleable.FlatButton_cornerRadius) {
                cornerRadius = styleable.getDimension(attr, cornerRadius)
            } else if (attr == R.styleable.FlatButton_strokeWidth) {
                strokeWidth = styleable.getDimensionPixelSize(attr, strokeWidth)
            } else if (attr == R.styleable.FlatButton_strokeColor) {
                strokeColor = styleable.getColor(attr, ContextCompat.getColor(context, R.color.white))
            } else if (attr == R.styleable.FlatButton_solidColor) {
                solidColor = styleable.getColor(attr, ContextCompat.getColor(context, R.color.white))
            } else if (attr == R.styleable.FlatButton_normalTextColor) {
                normalTextColor = styleable.getColor(attr, normalTextColor)
            } else if (attr == R.styleable.FlatButton_pressedTextColor) {
                pressedTextColor = styleable.getColor(attr, pressedTextColor)
            } else if (attr == R.styleable.FlatButton_normalColor) {
                normalColor = styleable.getColor(attr, normalColor)
            }
        }
        styleable.recycle()
    }

    fun applyStyle() {
        val PADDING = 16f
        // Horizontal padding is 16dp converted to pixels, for example 32 px at density 2, while
        // the vertical padding is set to 0.
        val padding = (PADDING * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        val normalDrawable = resources.getDrawable(
                if (roundCorner)
                    R.drawable.flat_button_bg_normal
                else
                    R.drawable.flat_button_rect_bg_normal,
                null
        ) as LayerDrawable
        val pressedDrawable = resources.getDrawable(
                if (roundCorner)
                    R.drawable.flat_button_bg_pressed
                else
                    R.drawable.flat_button_rect_bg_pressed,
                null
        ) as LayerDrawable
        // The resources must be LayerDrawables with a GradientDrawable layer of id item, or the
        // casts throw. mutate() gives these shapes their own state, so recolouring them does not
        // change other drawables loaded from the same resource.
        val normalShape = normalDrawable.findDrawableByLayerId(R.id.item).mutate() as GradientDrawable
        val pressedShape = pressedDrawable.findDrawableByLayerId(R.id.item).mutate() as GradientDrawable

        normalShape.setStroke(strokeWidth, strokeColor)
        normalShape.setColor(normalColor)
        pressedShape.setStroke(strokeWidth, strokeColor)
        pressedShape.setColor(solidColor)

        // The rectangular drawables keep whatever corners their resource defines, and cornerRadius
        // is ignored.
        if (roundCorner) {
            normalShape.cornerRadius = cornerRadius
            pressedShape.cornerRadius = cornerRadius
        }

        // StateListDrawable picks the first matching state, and the empty set matches every state,
        // so the pressed entry must be added first or it would never be used.
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                pressedDrawable
        )
        stateDrawable.addState(intArrayOf(), normalDrawable)

        background = stateDrawable

        val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
        )
        // These colours pair index by index with states, and the same first-match order applies.
        val colors = intArrayOf(pressedTextColor, normalTextColor)

        val colorStateList = ColorStateList(states, colors)
        setTextColor(colorStateList)
    }


    /**
     * Sizes are given in dp and scaled by display density. At density 2, cornerRadius becomes 6 px
     * and strokeWidth 1 px; at density 1, the 0.75 stroke truncates to 0 px.
     */
    private fun initDefaults(context: Context) {
        val roundCornerRadius = 3f
        val borderThickness = 0.75f
        val scale = resources.displayMetrics.density

        cornerRadius = roundCornerRadius * scale
        roundCorner = true
        strokeWidth = (borderThickness * scale).toInt()

        normalColor = ContextCompat.getColor(context, R.color.white)
        solidColor = ContextCompat.getColor(context, R.color.white)
        strokeColor = ContextCompat.getColor(context, R.color.white)
        normalTextColor = ContextCompat.getColor(context, R.color.white)
        pressedTextColor = ContextCompat.getColor(context, R.color.white)

    }

    companion object

}
