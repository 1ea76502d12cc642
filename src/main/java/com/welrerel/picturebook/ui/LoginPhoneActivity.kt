/*
 * Runs the phone-number login screen: the user asks for an SMS code, then signs in with the number
 * and that code through AccountManager. Tapping getcode_txt goes through handleGetCode, which
 * checks the number, starts the 60-second countdown and sends the code request to
 * SendCodeCallback. Tapping login_btn goes through handleLogin, which passes a LoginResultCallback
 * to loginUser. That callback then queries the profile through UserInfoQueryCallback. The
 * callbacks share this screen's gson and read from through getFrom().
 */
package com.welrerel.picturebook.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.dotools.privacy.AgreementActivity
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import java.util.regex.Pattern

class LoginPhoneActivity : BaseActivity() {
    /**
     * The callbacks parse the server's JSON replies with this instance.
     */
    val gson = Gson()

    private var from = "home"
    /**
     * Public accessor, since from is private but UserInfoQueryCallback needs it.
     */
    fun getFrom() = from

    // One timer per screen, so repeated taps on getcode_txt restart the same countdown. It is
    // cancelled with the screen.
    private val countDownTimer = CodeCountDownTimer()

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves from as "home"; it is passed on as the "from" extra once the
        // profile query succeeds.
        from = intent?.getStringExtra("from") ?: "home"
        setContentView(R.layout.activity_loginphone)

        findViewById<TextView>(R.id.user_xy).setOnClickListener {
            startActivity(Intent(this, AgreementActivity::class.java))
        }

        findViewById<ImageView>(R.id.close_img).setOnClickListener {
            finish()
        }

        // The confirm mark is only shown once a full 11-digit number has been entered
        findViewById<EditText>(R.id.phone_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the length is counted, not whether the characters are digits, so ok_img
                // only tells handleLogin that 11 characters were present at the last edit.
                if (findViewById<EditText>(R.id.phone_edit).text.toString().length == 11) {
                    findViewById<ImageView>(R.id.ok_img).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ok_img).visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<Button>(R.id.login_btn).setOnClickListener {
            handleLogin(this)
        }

        findViewById<TextView>(R.id.getcode_txt).setOnClickListener {
            handleGetCode(this, countDownTimer)
        }
    }

    companion object {
        fun handleLogin(activity: LoginPhoneActivity) {
            // The button is disabled first and always turned back on 2000 ms later, whatever the
            // login result.
            activity.findViewById<Button>(R.id.login_btn).isClickable = false
            // Guards against repeated taps for two seconds
            Handler().postDelayed({ activity.findViewById<Button>(R.id.login_btn).isClickable = true }, 2000)
            UMPostUtils.onEvent(activity, "sign_up_page_sign_click")
            val phonenumber = activity.findViewById<EditText>(R.id.phone_edit).text.toString()
            val code = activity.findViewById<EditText>(R.id.code_edit).text.toString()
            if (!TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(code)) {
                // This visibility check is the only length check at login; handleLogin never
                // applies the regex that handleGetCode uses.
                if (activity.findViewById<ImageView>(R.id.ok_img).visibility == View.VISIBLE) {
                    AccountManager.getInstance().loginUser(activity, phonenumber, code, LoginResultCallback(activity, phonenumber))
                    return
                }
            }
            // Shown when either field is empty or the number is not 11 characters long.
            Toast.makeText(activity, "请输入完整信息", Toast.LENGTH_LONG).show()
        }

        fun handleGetCode(activity: LoginPhoneActivity, countDownTimer: CodeCountDownTimer) {
            // Only onFinish or a rejected number makes the link clickable again.
            activity.findViewById<TextView>(R.id.getcode_txt).isClickable = false
            val phonenumber = activity.findViewById<EditText>(R.id.phone_edit).text.toString()
            UMPostUtils.onEvent(activity, "get_verification_code_num")
            // Mobile number: a leading 1 followed by ten more digits
            if (!TextUtils.isEmpty(phonenumber) && Pattern.compile("((1[0-9]))\\d{9}").matcher(phonenumber).matches()) {
                activity.findViewById<EditText>(R.id.code_edit).requestFocus()
                // The countdown starts before sendCaptcha replies, so it keeps running even if
                // sending fails.
                countDownTimer.start()
                AccountManager.getInstance().sendCaptcha(activity, phonenumber, SendCodeCallback(activity))
            } else {
                Toast.makeText(activity, "请输入正确手机号", Toast.LENGTH_LONG).show()
                activity.findViewById<TextView>(R.id.getcode_txt).isClickable = true
            }
        }
    }

   /**
    * Inner class, so it can reach the screen's views. It runs for 60000 ms with one tick per
    * second. The label shows whole seconds rounded down, for example 59400 ms becomes "59秒".
    */
   inner class CodeCountDownTimer : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            findViewById<TextView>(R.id.getcode_txt).text = "重新获取"
            findViewById<TextView>(R.id.getcode_txt).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // This runs on every tick, so the link stays locked even if something re-enabled it.
            findViewById<TextView>(R.id.getcode_txt).isClickable = false
            findViewById<TextView>(R.id.getcode_txt).text = (millisUntilFinished / 1000).toString() + "秒"
        }
    }
}
