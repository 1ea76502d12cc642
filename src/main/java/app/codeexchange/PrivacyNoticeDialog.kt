/*
 * Shows a notice dialog over a BaseActivity, with a transparent window and outside taps ignored.
 * Its two text buttons are wired in onCreate. One goes through ClickDispatcher type 0, which
 * dismisses the dialog. The other goes through CloseOrBuyClickListener.
 */
package app.codeexchange

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView

import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.BaseActivity

class PrivacyNoticeDialog(context: BaseActivity) : Dialog(context) {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background, so only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_privacy_notice)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.btn_know).setOnClickListener(ClickDispatcher(this, 0))
        // CloseOrBuyClickListener takes the type first and the target second, the opposite order
        // to ClickDispatcher.
        findViewById<TextView>(R.id.no_alert).setOnClickListener(CloseOrBuyClickListener(2, this))
    }
}
