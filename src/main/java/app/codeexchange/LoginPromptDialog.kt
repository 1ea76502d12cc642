/*
 * Asks the user to log in. The button opens LoginWXActivity and then dismisses the dialog, while
 * the close text only dismisses. jumpToLogin is public, so other code, such as
 * LoginPromptDialogListener, can start the same login flow without the button.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.LoginWXActivity

class LoginPromptDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_login_prompt)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_add).setOnClickListener { this@LoginPromptDialog.loginAndDismiss() }
        findViewById<TextView>(R.id.close_txt).setOnClickListener { dismiss() }
    }

    private fun LoginPromptDialog.loginAndDismiss() {
        jumpToLogin()
        dismiss()
    }

    /**
     * Logs the click event and tags the launch with a "from" extra of "home". It also sets the
     * shared App.currentTab to "home" before starting the activity from this dialog's context.
     */
    fun jumpToLogin() {
        UMPostUtils.onEvent(context, "code_check_pop_log_in_click")
        val intent = Intent(context, LoginWXActivity::class.java)
        intent.putExtra("from", "home")
        App.currentTab = "home"
        context.startActivity(intent)
    }

    interface LoginPromptListener {
        fun onOk()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
