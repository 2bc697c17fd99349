/*
 * Paints an empty-list placeholder straight onto the canvas of an EmptyStateRecyclerView, centred
 * horizontally. The icon's bottom edge sits on the vertical centre and the texts follow beneath
 * it. Sizes are given in dp and scaled by the screen density once, at construction.
 */
package com.melletra.mobile.production.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.tylersuehr.esr.EmptyStateRecyclerView

/**
 * Drawn by the list in its empty state: the icon in the middle, the title and the optional
 * subtitle below it.
 */
class EmptyStateDisplay(
    context: Context,
    @DrawableRes icon: Int,
    private val title: String,
    private val subtitle: String?
) : EmptyStateRecyclerView.StateDisplay {

    /**
     * Null when the drawable cannot be loaded; drawing then skips the icon but keeps the text
     * positions.
     */
    private val icon: Drawable? = ContextCompat.getDrawable(context, icon)
    private val density = context.resources.displayMetrics.density
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 18 * density
        textAlign = Paint.Align.CENTER
    }
    private val subtitlePaint = Paint(titlePaint).apply {
        color = Color.GRAY
        textSize = 14 * density
    }

    override fun onDrawState(rv: EmptyStateRecyclerView, canvas: Canvas) {
        val cx = rv.width / 2
        var y = rv.height / 2
        icon?.let {
            val size = (64 * density).toInt()
            it.setBounds(cx - size / 2, y - size, cx + size / 2, y)
            it.draw(canvas)
        }
        // Example on a density-2 screen 800 px tall: the icon spans y 272 to 400, the title
        // baseline lands at 456 and the subtitle's at 500.
        y += (28 * density).toInt()
        canvas.drawText(title, cx.toFloat(), y.toFloat(), titlePaint)
        subtitle?.let {
            canvas.drawText(it, cx.toFloat(), y + 22 * density, subtitlePaint)
        }
    }
}
