/*
 * Reports why a redemption code failed. The title always names the code, and the status picks a
 * background image, a message containing the code, and an analytics event. Tapping the ok text
 * dismisses the dialog and then calls the listener's onOk.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager

class CodeResultDialog(context: Context, private var status: Int, private var code: String, private var listener: ResultListener?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_code_result)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.msg_title).text = "已检测到$code"
        // 2401: code expired, 2402: code already redeemed, 2404: code does not exist
        when (status) {
            AccountManager.CODE_MISSING -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.code_bg_1)
                findViewById<TextView>(R.id.msg_txt).text = "${code}不存在"
                UMPostUtils.onEvent(context, "code_no_exist")
            }
            AccountManager.CODE_EXPIRED -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.code_bg_3)
                findViewById<TextView>(R.id.msg_txt).text = "${code}已过期"
                UMPostUtils.onEvent(context, "code_time_out")
            }
            AccountManager.CODE_USED -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.code_bg_2)
                findViewById<TextView>(R.id.msg_txt).text = "${code}已被兑换"
                // Logs the same event name that CodeExchangedDialog logs when it is shown, so both
                // are counted under one event.
                UMPostUtils.onEvent(context, "code_exchanged")
            }
        }
        // Only outside touches are disabled, so back still cancels the dialog without reaching
        // onOk.
        findViewById<TextView>(R.id.ok_txt).setOnClickListener { this@CodeResultDialog.dismissAndNotify() }
    }

    interface ResultListener {
        fun onOk()
    }

    fun CodeResultDialog.dismissAndNotify() {
        this@dismissAndNotify.dismiss()
        this@dismissAndNotify.listener?.onOk()
    }
}
