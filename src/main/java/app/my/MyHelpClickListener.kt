/*
 * Click handler shared by MyFragment rows and a LoginPhoneActivity. Type 0 records an event and
 * opens VipHelpActivity, type 1 opens AboutActivity, and any other type hands off to
 * LoginPhoneActivity.handleGetCode.
 */
package app.my

import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.my.AboutActivity
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.my.VipHelpActivity
import com.welrerel.picturebook.ui.LoginPhoneActivity.CodeCountDownTimer

class MyHelpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> howGetVip()
            1 -> about()
            else -> getCode()
        }
    }

    private fun howGetVip() {
        val layout = target as RelativeLayout
        val fragment = this.fragment as MyFragment
        // The row stays unclickable until ResetClickRunnable(layout) runs 1000 ms later; about()
        // follows the same pattern.
        layout.isClickable = false
        UMPostUtils.onEvent(fragment.requireContext(), "mine_how_get_vip_click")
        fragment.startActivity(Intent(fragment.requireContext(), VipHelpActivity::class.java))
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    private fun about() {
        val layout = target as RelativeLayout
        val fragment = this.fragment as MyFragment
        layout.isClickable = false
        fragment.startActivity(Intent(fragment.activity, AboutActivity::class.java))
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    private fun getCode() {
        LoginPhoneActivity.handleGetCode(target as LoginPhoneActivity, fragment as CodeCountDownTimer)
    }

    @JvmField val type: Int
    @JvmField val target: KeyEvent.Callback
    @JvmField val fragment : Any

    /**
     * For types 0 and 1, target must be a RelativeLayout and fragment a MyFragment. For other
     * types, target must be a LoginPhoneActivity and fragment a CodeCountDownTimer, otherwise the
     * casts throw ClassCastException.
     */
    constructor(target: KeyEvent.Callback, fragment: Any, type: Int) {
        this.type = type
        this.target = target
        this.fragment = fragment
    }

}
