/*
 * Handles VIP codes in the same way the coupon screen handles coupons: a 1000 ms guard on submit,
 * a 9-character minimum, and AccountManager.convertVIP with a VipCodeQueryCallback. Input edits
 * only change the status icon and the button background, and submitVipCode does the validation.
 * Every accepted tap logs a UMPostUtils event before the code is read. Each time the activity
 * resumes while the app is in the foreground, checkAutoVipCode runs 500 ms later.
 */
package com.welrerel.picturebook.ui.my

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.codeexchange.ActionClickListener
import app.codeexchange.ClickDispatcher
import app.codeexchange.PageClickDispatcher
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.orhanobut.logger.Logger

class ConvertVipActivity : BaseActivity() {
    /**
     * Set only when a submit is accepted, so every tap within 1000 ms of that submit is refused.
     */
    private var lastClickTime: Long = 0  //记录最后一次点击时间

    companion object {
        val defaultInt = 0


        @JvmStatic
        fun checkAutoVipCode(convertVipActivity: ConvertVipActivity) {
            AccountManager.getInstance().checkAutoVipCode(convertVipActivity, ConvertCodeSilentCallback())
        }

        @JvmStatic
        fun submitVipCode(convertVipActivity: ConvertVipActivity) {
            // Example: after a submit accepted at time T, taps at T+400 and T+999 are refused and
            // a tap at T+1000 goes through.
            val clickFlag = System.currentTimeMillis() - convertVipActivity.lastClickTime < 1000
            if (clickFlag) {
                Logger.d("不可连点")
            } else {
                convertVipActivity.lastClickTime = System.currentTimeMillis()
            }
            if (!clickFlag) {
                // Recorded for every accepted tap before the length check, so empty or short input
                // is counted as well.
                UMPostUtils.onEvent(convertVipActivity,"vip_exchange_pop_exchange_click")
                val code = convertVipActivity.findViewById<EditText>(R.id.code_edit).text.toString().trim()
                // Empty input does nothing and 1 to 8 characters shows a toast. At 9 or more
                // characters the clip value is cleared and the code is sent along with the user
                // id.
                if (code.length >= 9) {
                    AccountManager.getInstance().clearClipValue(convertVipActivity)
                    AccountManager.getInstance().convertVIP(convertVipActivity, code, App.userInfo.data.userId, VipCodeQueryCallback(convertVipActivity))
                } else if (code.isNotEmpty()) {
                    Toast.makeText(convertVipActivity, "请输入正确的兑换码！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convert_vip)
        findViewById<ImageView>(R.id.img_status).setOnClickListener(PageClickDispatcher(this@ConvertVipActivity, 13))
        findViewById<TextView>(R.id.help_txt).setOnClickListener(ActionClickListener(this@ConvertVipActivity, 13))
        findViewById<EditText>(R.id.code_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // At 9 or more characters the status icon is hidden and its click listener removed,
            // and nothing reattaches it. From 1 to 8 characters the clear icon shows, and at 0 the
            // icon hides and the disabled background is used.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length >= 9) {
                    findViewById<ImageView>(R.id.img_status).visibility = View.GONE
                    findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_coupon_btn)
                    findViewById<ImageView>(R.id.img_status).setOnClickListener(null)
                } else {
                    if (s.length > 0) {
                        findViewById<ImageView>(R.id.img_status).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_status).setImageResource(R.drawable.icon_clear_code)
                        findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_coupon_btn)
                    } else if (s.length == 0) {
                        findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_coupon_disenable)
                        findViewById<ImageView>(R.id.img_status).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_status).visibility = View.GONE
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<ImageView>(R.id.back_img).setOnClickListener(ClickDispatcher(this@ConvertVipActivity, 16))
        findViewById<Button>(R.id.convert_btn).setOnClickListener { submitVipCode(this@ConvertVipActivity) }
    }

    /**
     * Created during construction on the main thread, so it runs on the main looper. Its only use
     * is the delayed check in onResume.
     */
    private val handler: Handler = Handler()

    val gson: Gson = Gson()

    override fun onResume() {
        super.onResume()
        if (App.isAppInForeground) {
            handler.postDelayed({ checkAutoVipCode(this@ConvertVipActivity) }, 500)
        }
    }
}
