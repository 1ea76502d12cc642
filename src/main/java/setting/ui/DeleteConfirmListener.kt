/*
 * Handles the confirm button of the account deletion dialog: one click closes the dialog, logs an
 * analytics event and asks AccountManager to delete the given user.
 */
package setting.ui

import android.app.Dialog
import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.Setting.SettingActivity

class DeleteConfirmListener(val dialog: Dialog, val activity: SettingActivity, val userId: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Dismissed before the request starts; the result goes to DeleteAccountCallback.
        dialog.dismiss()
        UMPostUtils.onEvent(activity, "sure_delete")
        // SettingClickListener supplies userId from the logged-in user's data.
        AccountManager.getInstance().delUser(userId, DeleteAccountCallback(activity))
    }
}
