/*
 * Wraps one deferred UI action in a Runnable, picking the action from an integer type code and
 * casting two untyped payload slots to whatever that branch needs. Depending on type, it shows a
 * toast on the login or settings screen, closes the settings screen after a delay, hands an album
 * list to a fragment, or reports a login result. Any type above 6, or below 0, falls to the last
 * branch.
 */
package app.dispatch

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import app.remote.api.ApiRequest
import com.welrerel.picturebook.R
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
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
     * Swaps argument order so the message lands in object1 and the activity in object2, the slots
     * that branches 3 and 4 cast.
     */
    constructor(activity: Activity, message: String, type: Int) : this(type, message, activity)

    override fun run() {
        when (type) {
            // Types 0 to 2 ran library internals (fragment strict mode, lifecycle dispatch,
            // window embedding) that no app code reaches.
            0, 1, 2 -> Unit
            3 ->
                Toast.makeText(object2 as LoginPhoneActivity, "$object1!", Toast.LENGTH_SHORT).show()
            4 -> {
                // A message equal to the string form of SERVER_ERROR gets the error string
                // resource instead of the raw text.
                if (object1 as String == ApiRequest.SERVER_ERROR.toString()) {
                    Toast.makeText(object2 as SettingActivity, R.string.error, Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(object2 as SettingActivity, object1, Toast.LENGTH_LONG).show()
                }
                // Handler() binds to the calling thread's looper, so run must execute on a looper
                // thread; finish runs 1000 ms after the toast is queued.
                Handler().postDelayed({
                    (object2 as SettingActivity).finish()
                }, 1000)
            }
            5 ->
                (object1 as HomeFragment).showAlbums(object2 as List<CourseAlbumDbEntity>)
            6 ->
                HaveAlbumFragment.applyAlbumList(object1 as HaveAlbumFragment, object2 as List<CourseAlbumDbEntity>)
            else ->
                (object2 as WXEntryActivity).showLoginSuccess(object1 as String)
        }
    }
}
