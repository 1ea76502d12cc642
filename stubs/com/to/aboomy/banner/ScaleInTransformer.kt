// Stand-in for com.to.aboomy's banner page transformer (not served): pages beside the current one
// are shown smaller.
package com.to.aboomy.banner

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

class ScaleInTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = max(0.85f, 1 - abs(position) * 0.15f)
        page.scaleX = scale
        page.scaleY = scale
    }
}
