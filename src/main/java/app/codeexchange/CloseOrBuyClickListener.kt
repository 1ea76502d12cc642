/*
 * Maps one type code to one click action; target is cast only when the click happens, so a code
 * paired with the wrong target throws ClassCastException then, not at construction.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity

/**
 * Runs type on target when clicked: 2, 3, 4 and 6 close their dialog, 5 buys the album
 * of a try mask, 24 opens the whole-VIP page from an album's buying page for result 1001.
 */
class CloseOrBuyClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            5 -> TryMaskDialog.onBuyAlbumClicked(target as TryMaskDialog)
            // The activity is also the Intent's context; any code other than 5 and 24 takes the
            // dismiss branch below.
            24 -> (target as BuyAlbumActivity).startActivityForResult(Intent(target, BuyActivity::class.java), 1001)
            else -> (target as Dialog).dismiss()
        }
    }
}
