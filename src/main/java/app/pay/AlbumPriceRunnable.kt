/*
 * Applies a loaded price to the album buying page: price and priceId are set on the activity
 * first, then both labels are filled from the same entry.
 */
package app.pay

import android.widget.Button
import android.widget.TextView
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.PriceEntity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity

/**
 * Shows the album's first price and takes it as the one to pay.
 */
class AlbumPriceRunnable(private val target: BuyAlbumActivity, private val entity: PriceEntity) : Runnable {
    override fun run() {
        // Only the first entry is read, so data must hold at least one.
        val price = entity.data[0]
        target.price = price.afpPrice
        target.priceId = price.afpId
        (target.findCachedView(R.id.price_0_txt) as TextView).text = "原价 ¥${price.afpOriginalPrice}"
        (target.findCachedView(R.id.pay_btn) as Button).text = "¥${price.afpPrice} 购买本专辑"
    }
}
