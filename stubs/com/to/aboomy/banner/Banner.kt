// Stand-in for com.to.aboomy's banner (not served): a working banner on a ViewPager, under the
// member names that HomeFragment calls; setPages fills the pages.
package com.to.aboomy.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import creator.BannerViewCreator

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val pager = ViewPager(context)
    private var indicator: IndicatorView? = null
    private var creator: BannerViewCreator? = null
    private var pages: List<Any?> = emptyList()

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setIndicator(indicator: IndicatorView) {
        this.indicator?.let { removeView(it); pager.removeOnPageChangeListener(it) }
        this.indicator = indicator
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.addOnPageChangeListener(indicator)
    }

    fun setHolderCreator(creator: BannerViewCreator) {
        this.creator = creator
    }

    fun setPageMargin(left: Int, right: Int) {
        pager.setPadding(left, 0, right, 0)
        pager.clipToPadding = false
    }

    fun setPageTransformer(transformer: ViewPager.PageTransformer) = pager.setPageTransformer(false, transformer)

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) = pager.addOnPageChangeListener(listener)

    /**
     * Pages appear once each, in order, and never turn on their own: this stub neither loops nor
     * auto-plays, unlike the aboomy banner, which does both by default.
     */
    fun setPages(items: List<Any?>) {
        pages = items
        indicator?.count = items.size
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = creator!!.createView(container.context, position, pages[position] ?: "")
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }
}
