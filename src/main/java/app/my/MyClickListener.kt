/*
 * Click handler for a MyFragment. Type 0 opens FeedbackActivity; any other type records the
 * study-record event and then either sends the user to login or broadcasts ACTION_JUMP_STUDY
 * locally.
 */
package app.my

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.my.FeedbackActivity
import com.welrerel.picturebook.ui.my.MyFragment

class MyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> opinionFeedback()
            else -> studyRecord()
        }
    }

        private fun opinionFeedback() {
            fragment.startActivity(Intent(fragment.requireActivity(), FeedbackActivity::class.java))
        }

        private fun studyRecord() {
            UMPostUtils.onEvent(fragment.requireActivity(), "mine_study_recored_click")
            // Only the NOLOGIN state leads to LoginWXActivity; every other login state is treated
            // as logged in.
            if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
                fragment.startActivity(Intent(fragment.requireContext(), LoginWXActivity::class.java))
            } else {
                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // with it in this process get ACTION_JUMP_STUDY; it carries no extras.
                val localIntent = Intent("ACTION_JUMP_STUDY")
                LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(localIntent)
            }
        }
    @JvmField val type: Int
    @JvmField val fragment : MyFragment

    constructor(fragment: MyFragment, type: Int) {
        this.type = type
        this.fragment = fragment
    }

}
