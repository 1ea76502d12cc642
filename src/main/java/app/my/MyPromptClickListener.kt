/*
 * Click handler for MyFragment rows, with the type chosen at construction. Type 0 records an event
 * and opens VIP code exchange, or a login screen when no one is logged in. Type 1 opens
 * PrivacyPolicyActivity, and any other type goes to service.
 */
package app.my

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.dotools.privacy.PrivacyPolicyActivity
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.my.MyFragment

class MyPromptClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> vipExchange()
            1 -> privacyPolicy()
            else -> service(v)
        }
    }

    private fun vipExchange() {
        // The row is made unclickable before the branch, and both branches schedule
        // ResetClickRunnable(layout) after 1000 ms, so the reset is scheduled whether or not the
        // user is logged in.
        layout.isClickable = false
        UMPostUtils.onEvent(fragment.requireContext(), "mine_vip_exchange_click")
        // Without a login the user is sent to login instead, and App.currentTab is set
        // to "vip" before the activity starts.
        if (App.isLogin) {
            fragment.startActivity(Intent(fragment.activity, ConvertVipActivity::class.java))
            Handler().postDelayed(ResetClickRunnable(layout), 1000)
        } else {
            Toast.makeText(fragment.requireContext(), "请先登录", Toast.LENGTH_LONG).show()
            val intent = Intent(fragment.requireContext(), LoginWXActivity::class.java)
            // Both the from extra and App.currentTab get "vip", the same values the coupon
            // listener sets on its login path.
            intent.putExtra("from", "vip")
            App.currentTab = "vip"
            fragment.startActivity(intent)
            Handler().postDelayed(ResetClickRunnable(layout), 1000)
        }
    }

    private fun privacyPolicy() {
        layout.isClickable = false
        fragment.startActivity(Intent(fragment.activity, PrivacyPolicyActivity::class.java))
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    private fun service(v: View) {
        // Type 2 ran the navigation library's internals, which no app code reaches.
    }

    @JvmField val type: Int
    @JvmField val layout: RelativeLayout
    @JvmField val fragment : MyFragment

    /**
     * Unlike the other listeners in this package, type comes first here, then layout and fragment.
     */
    constructor(type: Int, layout: RelativeLayout, fragment: MyFragment) {
        this.type = type
        this.layout = layout
        this.fragment = fragment
    }

}
