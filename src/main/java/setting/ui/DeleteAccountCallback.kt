/*
 * Relays the result of an account deletion request to the settings screen. An error is shown
 * through a UiRunnable on the UI thread. Success calls handleDelUser after a one-second delay.
 */
package setting.ui

import app.dispatch.UiRunnable
import com.welrerel.picturebook.App
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.Setting.SettingActivity

class DeleteAccountCallback(val activity: SettingActivity) : AccountManager.ExcuteCallback {

    override fun error(msg: String) {
        activity.runOnUiThread(UiRunnable(4, msg, activity))
    }

    override fun success(json: String) {
        // If the activity's handler is null, nothing on the success path runs.
        activity.handler?.postDelayed({
            App.setting_canDelUser.compareAndSet(false, true)
            activity.handleDelUser()
        }, 1000L)
    }
}
