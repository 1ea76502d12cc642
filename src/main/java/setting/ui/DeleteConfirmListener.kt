package setting.ui

import android.app.Dialog
import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.Setting.SettingActivity
import kotlin.jvm.internal.Ref

class DeleteConfirmListener(val dialog: Ref.ObjectRef<Dialog>, val activity: SettingActivity, val userId: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Dismissed before the request starts; the result goes to DeleteAccountCallback.
        dialog.element.dismiss()
        UMPostUtils.onEvent(activity, "sure_delete")
        AccountManager.getInstance().delUser(userId, DeleteAccountCallback(activity))
    }
}
