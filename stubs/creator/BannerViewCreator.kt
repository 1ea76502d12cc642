// The banner library's page factory (stand-in for com.to.aboomy's banner, not served): makes the
// view of one page from its item.
package creator

import android.content.Context
import android.view.View

interface BannerViewCreator {
    fun createView(context: Context, position: Int, banner: Any): View
}
