/*
 * Applies the outcome of a phone login to the login activity. Mode 0 means success, and any other
 * mode means fetching the verification code failed. On success it shows a toast, sets the global
 * login flag, reloads study history and then picks the next screen from the activity's origin. On
 * failure it shows a long toast and makes the get-code text clickable again. It touches views and
 * starts activities, so it is meant to be posted to the UI thread.
 */
package login.ui

import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.pay.BuyActivity

class LoginResultRunnable(val activity: LoginPhoneActivity, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                Toast.makeText(activity, "登录成功!", Toast.LENGTH_SHORT).show()
                App.isLogin = true
                StudyManager.getInstance().initHistoryList()
                // The origin picks the next screen: "pay" opens BuyActivity, "vip" opens
                // ConvertVipActivity, "course" only finishes this screen, and any other value
                // opens MainActivity. Every branch finishes the login activity.
                when (activity.getFrom()) {
                    "pay" -> {
                        activity.startActivity(Intent(activity, BuyActivity::class.java))
                        activity.finish()
                    }
                    "vip" -> {
                        activity.startActivity(Intent(activity, ConvertVipActivity::class.java))
                        activity.finish()
                    }
                    "course" -> {
                        activity.finish()
                    }
                    else -> {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    }
                }
            }
            else -> {
                Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_LONG).show()
                // Re-enables the get-code text so that another code can be requested.
                activity.findViewById<TextView>(R.id.getcode_txt).isClickable = true
            }
        }
    }
}
