/*
 * Packs three deferred UI actions into one Runnable class, picked by type, so a caller can post it
 * to a handler or view. Target is cast only when the runnable runs, so it must be the class its
 * type's branch expects, and every type other than 9 and 10 falls to the tile branch.
 */
package app.dispatch

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import com.welrerel.picturebook.ui.study.AlbumAdapter
import com.welrerel.picturebook.utils.PrefsUtils

/**
 * Runs type on target: 9 prompts about a blocked network on the VIP buying page, 10 tells that the
 * album price could not be had, 11 lets an album tile be tapped again.
 */
class BuyPageOrAlbumTileRunnable(private val type: Int, private val target: Any) : Runnable {
    override fun run() {
        when (type) {
            9 -> networkBlockedPrompt(target as BuyActivity)
            10 -> Toast.makeText(target as BuyAlbumActivity, R.string.error, Toast.LENGTH_LONG).show()
            else -> (target as AlbumAdapter.CourseViewHolder).binding.itemLayout.isClickable = true
        }
    }

    /**
     * Kept in the companion so AlbumNetworkPromptRunnable can show the same prompt on the album
     * page without an instance.
     */
    companion object {
        /** Warns that paying may fail on this network; "不再提示" stores alloned_nobuy_noalert. */
        fun networkBlockedPrompt(activity: Activity) {
            // The positive button has a null listener, so it only closes the dialog; only the
            // negative button writes the flag.
            AlertDialog.Builder(activity, R.style.Privacy_Dialog_Style)
                .setMessage("当前网络可能无法完成支付")
                .setPositiveButton("知道了", null)
                .setNegativeButton("不再提示") { _, _ -> PrefsUtils.put(true, "alloned_nobuy_noalert") }
                .show()
        }
    }
}
