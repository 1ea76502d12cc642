/*
 * Handles taps on an album screen's controls. The type fixed at construction chooses between two
 * actions: closing the AlbumActivity, or opening VipHelpActivity from it and recording the
 * album_unlock_click event.
 */
package app.album

import android.content.Intent
import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.ui.album.AlbumActivity
import com.welrerel.picturebook.ui.my.VipHelpActivity

class AlbumClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Only type 0 closes; every other value, including negatives, unlocks.
        when (type) {
            0 -> {
                close()
            }
            else -> {
                unlock()
            }
        }
    }

    private fun unlock() {
        activity.startActivity(Intent(activity, VipHelpActivity::class.java))
        UMPostUtils.onEvent(activity, "album_unlock_click")
    }

    private fun close() {
        activity.finish()
    }

    @JvmField val activity: AlbumActivity
    @JvmField val type: Int

    constructor(activity: AlbumActivity, type: Int) {
        this.type = type
        this.activity = activity
    }

}
