/*
 * Handles clicks on the settings screen: mode 0 closes the screen, and any other mode starts
 * account deletion. In that case it logs an analytics event and, if user data is present, disables
 * the delete button and shows a centred confirmation dialog. Confirming passes the dialog, the
 * activity and the user id to DeleteConfirmListener. Cancelling makes the button clickable again.
 */
package setting.ui

import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.Setting.SettingActivity

class SettingClickListener(val activity: SettingActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                // 删除用户按钮
                UMPostUtils.onEvent(activity, "delete_account_click")
                // Without user info or its data, nothing more happens and the button stays
                // clickable.
                App.userInfo?.let {
                    if (it.data != null) {
                        // Disabling the button blocks further taps until the dialog is cancelled.
                        activity.findViewById<Button>(R.id.deluser_btn).isClickable = false
                        // userId must be non-null here; a null value throws before any dialog is
                        // built.
                        val userId: String = it.data!!.userId!!
                        // 删除账号确认弹窗
                        val deleteAccountLayout: View = View.inflate(activity, R.layout.dialog_delete_account, null)
                        val backIcon = deleteAccountLayout.findViewById<ImageView>(R.id.back_icon)
                        val confirmDelete = deleteAccountLayout.findViewById<Button>(R.id.confirm_delete)
                        val dialog: Dialog = AlertDialog.Builder(activity, R.style.Privacy_Dialog_Style)
                                .setView(deleteAccountLayout)
                                .create()
                        // Only the back icon, the back key or the confirm button can close the
                        // dialog; the first two make the delete button clickable again.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setOnCancelListener { activity.findViewById<Button>(R.id.deluser_btn).isClickable = true }
                        backIcon.setOnClickListener({ _ ->
                            dialog.cancel()
                            // Backing out also resets the delete-user flag, but only if it was
                            // true.
                            App.setting_delUser.compareAndSet(true, false)
                        })
                        confirmDelete.setOnClickListener(DeleteConfirmListener(dialog, activity, userId))
                        // The window is sized to its content and centred; if there is no window,
                        // these steps are skipped.
                        val attributes: WindowManager.LayoutParams? = dialog.window?.attributes
                        attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
                        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
                        attributes?.gravity = Gravity.CENTER
                        dialog.window?.attributes = attributes
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                }
            }
        }
    }
}
