/*
 * Lets the user type a coupon code and submit it through AccountManager, with a 1000 ms guard
 * against repeated taps and a 6-character minimum. Edits to the input only change the status icon
 * and the button background, while submitCoupon re-reads the text and does the real validation.
 * Each time the activity resumes while the app is in the foreground, checkAutoCoupon runs 500 ms
 * later with a silent callback. A successful result for request 1001 can show an exit dialog whose
 * OK action does nothing here.
 */
package com.welrerel.picturebook.ui.my

import android.app.Activity
import android.content.Intent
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
import app.codeexchange.PurchaseExitDialog
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.orhanobut.logger.Logger

class ConvertCouponActivity : BaseActivity() {
    /**
     * Time of the last accepted submit. Rejected taps never update it, so the 1000 ms window
     * always counts from the last submit that went through.
     */
    private var lastClickTime: Long = 0 //记录最后一次点击时间

    companion object {
        val defaultInt = 0

        @JvmStatic
        fun checkAutoCoupon(convertCouponActivity: ConvertCouponActivity) {
            AccountManager.getInstance().checkAutoCoupon(convertCouponActivity, ConvertCodeSilentCallback())
        }

        @JvmStatic
        fun submitCoupon(convertCouponActivity: ConvertCouponActivity) {
            // Example: after a submit accepted at time T, a tap at T+600 is refused and a tap at
            // T+1000 passes. Because the field starts at 0, the first tap always passes.
            val clickFlag = System.currentTimeMillis() - convertCouponActivity.lastClickTime < 1000
            if (clickFlag) {
                Logger.d("不可连点")
            } else {
                convertCouponActivity.lastClickTime = System.currentTimeMillis()
            }
            if (!clickFlag) {
                // The button stays clickable at any length, and its background only makes it look
                // disabled, so these checks decide what happens. Empty input does nothing, 1 to 5
                // characters shows a toast, and 6 or more is sent.
                val code = convertCouponActivity.findViewById<EditText>(R.id.code_edit).text.toString().trim()
                if (code.length >= 6) {
                    // clearClipValue runs before every convertCoupon call, and the result goes to
                    // a CouponQueryCallback that holds this activity.
                    AccountManager.getInstance().clearClipValue(convertCouponActivity)
                    AccountManager.getInstance().convertCoupon(convertCouponActivity, code, App.userInfo.data.userId, CouponQueryCallback(convertCouponActivity))
                } else if (code.isNotEmpty()) {
                    Toast.makeText(convertCouponActivity, "请输入正确的优惠券！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Built during activity construction on the main thread, so it posts to the main looper. Its
     * only use is the delayed auto check in onResume.
     */
    private val handler: Handler = Handler()

    val gson: Gson = Gson()

    class ConfirmOkListener : PurchaseExitDialog.Listener {
        override fun onOk() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convert_coupon)
        findViewById<ImageView>(R.id.img_status).setOnClickListener(PageClickDispatcher(this@ConvertCouponActivity, 12))
        findViewById<TextView>(R.id.help_txt).setOnClickListener(ActionClickListener(this@ConvertCouponActivity, 12))
        findViewById<EditText>(R.id.code_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // At 6 or more characters the status icon is hidden and its click listener removed,
            // and no branch attaches a listener again. From 1 to 5 characters the clear icon
            // shows, and at 0 the icon hides and the disabled background is set.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length >= 6) {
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
        findViewById<ImageView>(R.id.back_img).setOnClickListener(ClickDispatcher(this@ConvertCouponActivity, 15))
        findViewById<Button>(R.id.convert_btn).setOnClickListener { submitCoupon(this@ConvertCouponActivity) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            // The exit dialog appears only for a successful result of request 1001 while
            // App.isCouponConverted is false.
            if (requestCode == 1001) {
                if (!App.isCouponConverted) {
                    val dialog: PurchaseExitDialog = PurchaseExitDialog(this, ConfirmOkListener())
                    dialog.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check is scheduled 500 ms after a resume, but only if App.isAppInForeground is true
        // at the moment onResume runs.
        if (App.isAppInForeground) {
            handler.postDelayed({ checkAutoCoupon(this@ConvertCouponActivity) }, 500)
        }
    }
}
