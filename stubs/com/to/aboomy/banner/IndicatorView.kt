// Stand-in for com.to.aboomy's banner indicator (not served): one dot a page, the current one
// filled.
package com.to.aboomy.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.viewpager.widget.ViewPager

class IndicatorView(context: Context?) : View(context), ViewPager.OnPageChangeListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 3 * resources.displayMetrics.density
    private var selectedColor = Color.WHITE
    var current = 0
    var count = 0
        set(value) { field = value; requestLayout() }

    fun setIndicatorRadius(dp: Float) = apply { radius = dp * resources.displayMetrics.density }

    fun setIndicatorSelectorColor(color: Int) = apply { selectedColor = color }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension((radius * 4 * count).toInt(), (radius * 4).toInt())

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else Color.LTGRAY
            canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint)
        }
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    /**
     * Ignored here, so the filled dot jumps only when a page is selected; the aboomy indicator
     * follows the scroll offset while a page moves.
     */
    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
