package androidx.appcompat.widget

import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import androidx.core.widget.a_2

/**
 * The app's merged lambda built as f_2(10, activity) (not a library class): prompts about a
 * blocked network on an album's buying page.
 */
class f_2(private val type: Int, private val target: BuyAlbumActivity) : Runnable {
    override fun run() = a_2.networkBlockedPrompt(target)
}
