/*
 * Offers login from a dialog that touching outside cannot close. The login button goes to
 * ClickDispatcher with id 4 and the abandon text to CloseOrBuyClickListener with code 6.
 * onLoginClicked opens the phone login screen and reports back through the optional listener.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.LoginPhoneActivity

class LoginConvertDialog(context: Context, private var listener: Listener?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_login_convert)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.login_convert_btn).setOnClickListener(
            ClickDispatcher(
                this,
                4
            )
        )
        // Unlike the other listeners, CloseOrBuyClickListener takes its code first and the owner
        // second.
        findViewById<TextView>(R.id.abandon_txt).setOnClickListener(CloseOrBuyClickListener(6,this))
    }

    interface Listener {
        fun onOk()
    }

    companion object {
        /**
         * Starts LoginPhoneActivity with "from" set to "home" and sets App.currentTab to the same
         * value, then dismisses. Only after that does it call onOk, if a listener was given.
         */
        fun onLoginClicked(owner: LoginConvertDialog) {
            val intent = Intent(owner.context, LoginPhoneActivity::class.java)
            intent.putExtra("from", "home")
            App.currentTab = "home"
            owner.context.startActivity(intent)
            owner.dismiss()
            if (owner.listener != null) {
                owner.listener!!.onOk()
            }
        }
    }
}
