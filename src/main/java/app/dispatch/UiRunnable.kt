package app.dispatch

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.Setting.SettingActivity
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.pay.HaveAlbumFragment
import com.welrerel.picturebook.wxapi.WXEntryActivity

/**
 * Runs one of several deferred actions, chosen by [type], on [object1] and [object2].
 */
class UiRunnable(val type: Int, val object1: Any?, val object2: Any?) : Runnable {

    /**
     * Stores the message in object1 and the activity in object2, the order run expects for the
     * toast types.
     */
    constructor(activity: Activity, message: String, type: Int) : this(type, message, activity)

    /**
     * Each type casts its objects to fixed classes. A mismatch throws ClassCastException, and any
     * type outside 0 to 6 falls through to the login-success branch.
     */
    override fun run() {
        when (type) {
            0 ->
                FragmentStrictMode.b(object1 as String, object2 as Violation)
            1 ->
                DispatchQueue.a(object1 as DispatchQueue, object2 as Runnable)
            2 ->
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                    object1 as ExtensionEmbeddingBackend.SplitListenerWrapper,
                    object2 as List<SplitInfo>
                )
            3 ->
                Toast.makeText(object2 as LoginPhoneActivity, "$object1!", Toast.LENGTH_SHORT).show()
            4 -> {
                // Code "502" shows the generic error string instead of the raw message.
                if (object1 as String == "502") {
                    Toast.makeText(object2 as SettingActivity, R.string.error, Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(object2 as SettingActivity, object1, Toast.LENGTH_LONG).show()
                }
                // Handler() binds to the calling thread's looper, so this must run on a looper
                // thread. The activity closes 1000 ms later whatever the message was.
                Handler().postDelayed({
                    (object2 as SettingActivity).finish()
                }, 1000)
            }
            5 ->
                HomeFragment.handleAlbums(object1 as HomeFragment, object2 as List<*>)
            6 ->
                HaveAlbumFragment.applyAlbumList(object1 as HaveAlbumFragment, object2 as List<*>)
            else ->
                WXEntryActivity.showLoginSuccess(object2 as WXEntryActivity, object1 as String)
        }
    }
}
