/*
 * When run, shows or hides a VipHelpActivity's retry_layout according to the show flag fixed at
 * construction, using GONE so the hidden layout takes no space. If findViewById returns null,
 * nothing changes.
 */
package app.my

import android.view.View
import android.widget.LinearLayout
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.my.VipHelpActivity

class VipHelpRetryRunnable : Runnable {
    override fun run() {
        if (show) {
            activity.findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
        }
    }

    @JvmField val show: Boolean
    @JvmField val activity : VipHelpActivity

    constructor(activity: VipHelpActivity, show: Boolean) {
        this.show = show
        this.activity = activity
    }

}
