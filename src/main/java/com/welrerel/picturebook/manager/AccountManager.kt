/*
 * Keeps the account state that other screens read from App: the login flag, the fetched user info
 * and the saved tickets. It restores them from files at start and drops them on logout. Every
 * request goes through ApiRequest.send, which takes a success handler for the JSON and a failure
 * handler for a message and a status. Answers that change the user (the info fetch, a profile
 * update, a VIP redemption) pass through keepUserInfo, which saves the user file and sets the
 * login flag. Clipboard redemption joins these steps: it reads a code, requires a login, calls the
 * server and shows a dialog before reporting back.
 */
package com.welrerel.picturebook.manager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.codeexchange.CodeExchangedDialog
import app.codeexchange.CodeResultDialog
import app.codeexchange.DurationExchangedDialog
import app.codeexchange.LoginPromptDialog
import app.remote.api.ApiRequest
import app.util.deleteFile
import app.util.loadObject
import app.util.saveObject
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.LoginEntity
import com.welrerel.picturebook.bean.ThirdUserTicket
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.utils.CommonUtils
import data.cache.CourseStore

/**
 * The user's account: login state, user info kept in App and saved to files, profile updates,
 * VIP and coupon codes, and the account's removal. Answers come back on the main thread.
 */
class AccountManager private constructor() : BaseManager {

    enum class LoginStateEnum { NOLOGIN, LOGIN, VIP }

    enum class AccountAuthEnum { NOTHING }

    /**
     * Plain outcome pair whose error side drops the server status; QueryCodeCallback keeps that
     * status for code redemption.
     */
    interface QueryCallback {
        fun querySuccess(json: String)

        fun queryError(msg: String)
    }

    interface QueryCodeCallback {
        fun querySuccess(json: String)

        fun queryError(msg: String, code: Int)
    }

    /**
     * Clipboard redemption calls this after its dialog is confirmed, or at once for a failure
     * status that no dialog explains.
     */
    interface ConvertCodeCallback {
        fun Success()

        fun Error(msg: String, errorCode: Int)
    }

    interface ExcuteCallback {
        fun success(json: String)

        fun error(msg: String)
    }

    /**
     * One shared parser for the user-info answers.
     */
    private val gson = Gson()

    /** NOLOGIN without a logged-in user, VIP while the user's validity time is ahead of the server time. */
    val loginState: LoginStateEnum
        get() = when {
            // The flag alone is not enough: a set isLogin with no user data still counts as logged
            // out.
            !App.isLogin || App.userInfo?.data == null -> LoginStateEnum.NOLOGIN
            App.userInfo.isVip -> LoginStateEnum.VIP
            else -> LoginStateEnum.LOGIN
        }

    /** A permanent member: the validity runs more than 50 years past the server time. */
    val isAllOneVip: Boolean
        get() = App.userInfo?.data != null &&
            App.userInfo.data.userValidityTime - App.userInfo.timeStamp * 1000L > PERMANENT_MS

    /**
     * Prefers the fetched user info, and falls back to the login answer's user while no info has
     * been fetched.
     */
    private val userId: String?
        get() = App.userInfo?.data?.userId ?: App.loginInfo?.data?.userDo?.userId

    /** Restores the login that was saved, so a restart keeps the user logged in. */
    fun initUserInfo() {
        (loadObject(THIRD_FILE) as? ThirdUserTicket)?.let { App.thirdUserTicket = it }
        (loadObject(LOGIN_FILE) as? LoginEntity)?.let { App.loginInfo = it }
        // Only a saved file with user data marks the user as logged in. The tickets and the login
        // answer are restored either way, but without that file the state stays NOLOGIN.
        val saved = loadObject(USER_FILE) as? UserInfoEntity
        if (saved?.data != null) {
            App.userInfo = saved
            App.isLogin = true
        }
    }

    /**
     * A logged-out user has no id to ask with, so the refresh is skipped; the result only updates
     * App and no one is called back.
     */
    override fun checkSignToken(activity: Activity) {
        if (loginState != LoginStateEnum.NOLOGIN) queryUserInfo(activity, null)
    }

    /**
     * Fetches the user's info into App and saves it; the user then counts as logged in. Without a
     * user there is nothing to ask.
     */
    fun queryUserInfo(context: Context, callback: QueryCallback?) {
        val id = userId
        // An empty id fails just like a null one, with NO_USER and no request.
        if (id.isNullOrEmpty()) {
            callback?.queryError(NO_USER)
            return
        }
        // keepUserInfo runs before the callback, so the caller already sees App.userInfo updated.
        ApiRequest.send("api/user/info", mapOf("userId" to id), { json ->
            keepUserInfo(json)
            callback?.querySuccess(json)
        }, { msg, _ -> callback?.queryError(msg) })
    }

    private fun keepUserInfo(json: String) {
        val info = gson.fromJson(json, UserInfoEntity::class.java)
        // An answer whose data is null leaves the stored user, the file and the login flag as they
        // were.
        if (info?.data != null) {
            App.userInfo = info
            App.isLogin = true
            saveObject(info, USER_FILE)
        }
    }

    fun queryWXQRcode(callback: QueryCallback) =
        ApiRequest.send("api/app/qrcode", mapOf(), callback::querySuccess, { msg, _ -> callback.queryError(msg) })

    fun sendCaptcha(activity: Activity, phone: String, callback: QueryCallback) =
        ApiRequest.send("api/user/sendCaptcha", mapOf("phone" to phone), callback::querySuccess, { msg, _ -> callback.queryError(msg) })

    /**
     * The login answer goes to the caller raw and is not stored here; queryUserInfo finds an id
     * only once App.loginInfo or App.userInfo holds one.
     */
    fun loginUser(activity: Activity, phone: String, code: String, callback: QueryCallback) =
        ApiRequest.send("api/user/loginByPhone", mapOf("phone" to phone, "code" to code), callback::querySuccess, { msg, _ -> callback.queryError(msg) })

    /** An empty nickName or sex ("男" or "女") leaves that field as it is. */
    fun updateUserInfo(nickName: String?, sex: String, activity: Activity, callback: QueryCallback?) {
        // The answer becomes the new user info, as in queryUserInfo, before the caller hears of
        // it.
        ApiRequest.send("api/user/update", mapOf("userId" to userId, "nickName" to nickName, "sex" to sex), { json ->
            keepUserInfo(json)
            callback?.querySuccess(json)
        }, { msg, _ -> callback?.queryError(msg) })
    }

    /**
     * Unlike the clipboard path, neither method here stores the answer or shows a dialog, and the
     * caller receives the status with a failure.
     */
    fun convertVIP(activity: Activity, code: String, userId: String, callback: QueryCodeCallback) =
        ApiRequest.send("api/user/convertVip", mapOf("userId" to userId, "code" to code), callback::querySuccess, callback::queryError)

    fun convertCoupon(activity: Activity, code: String, userId: String, callback: QueryCodeCallback) =
        ApiRequest.send("api/user/convertCoupon", mapOf("userId" to userId, "code" to code), callback::querySuccess, callback::queryError)

    /** A VIP code (9 letters or digits) on the clipboard is redeemed at once. */
    fun checkAutoVipCode(activity: Activity, callback: ConvertCodeCallback) = checkClipCode(activity, true, callback)

    /** A coupon code (6 letters or digits) on the clipboard is redeemed at once. */
    fun checkAutoCoupon(activity: Activity, callback: ConvertCodeCallback) = checkClipCode(activity, false, callback)

    private fun checkClipCode(activity: Activity, isVip: Boolean, callback: ConvertCodeCallback) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read. It is coerced to text so that a non-text item still
        // gives a string, and trimmed so that surrounding spaces do not break the length check.
        val code = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()?.trim()
        // Text that fails the check for the expected length is ignored: nothing is shown and the
        // clipboard is left alone.
        if (code == null || !CommonUtils.matchesAlphanumeric(if (isVip) 9 else 6, code)) return
        // The code is checked before the login, so only text shaped like a code prompts a login,
        // and the clip stays in place for later.
        if (loginState == LoginStateEnum.NOLOGIN) {
            LoginPromptDialog(activity).show()
            return
        }
        // Both kinds of code share one request and differ only in the path.
        ApiRequest.send(if (isVip) "api/user/convertVip" else "api/user/convertCoupon", mapOf("userId" to userId, "code" to code), { json ->
            if (isVip) {
                // A VIP code changes the user's validity, so the answer replaces the stored user
                // info; a coupon only sets App.isCouponConverted.
                keepUserInfo(json)
                DurationExchangedDialog(activity, object : DurationExchangedDialog.DurationListener {
                    override fun onOk() = callback.Success()
                }).show()
            } else {
                App.isCouponConverted = true
                CodeExchangedDialog(activity, object : CodeExchangedDialog.ExchangedListener {
                    override fun onOk() = callback.Success()
                }).show()
            }
            // Clearing after a success stops the next check from redeeming the same code again.
            clearClipValue(activity)
        }, { msg, status ->
            if (status == CODE_EXPIRED || status == CODE_USED || status == CODE_MISSING) {
                // Expired, used and missing codes cannot succeed later, so the clip is cleared and
                // CodeResultDialog shows the status, and the caller hears of it after the dialog.
                clearClipValue(activity)
                CodeResultDialog(activity, status, code, object : CodeResultDialog.ResultListener {
                    override fun onOk() = callback.Error(msg, status)
                }).show()
            } else {
                // Any other status leaves the code on the clipboard for another try and goes
                // straight to the caller.
                callback.Error(msg, status)
            }
        })
    }

    /**
     * Overwrites the clip instead of clearing it; ClipboardManager.clearPrimaryClip exists only
     * from API 28.
     */
    fun clearClipValue(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
    }

    /** Forgets the user in memory and on disk. */
    fun quitLogin() {
        App.isLogin = false
        App.userInfo = UserInfoEntity()
        App.loginInfo = LoginEntity()
        App.thirdUserTicket = ThirdUserTicket()
        // Bought albums belong to the user who logged out, so that cached list is emptied.
        CourseStore.purchasedAlbums.clear()
        // With the files deleted, initUserInfo finds nothing on the next start, so the logout
        // survives a restart.
        deleteFile(USER_FILE)
        deleteFile(LOGIN_FILE)
        deleteFile(THIRD_FILE)
    }

    /** Deletes the account on the server; on success the user is logged out. */
    fun delUser(userId: String, callback: ExcuteCallback) =
        ApiRequest.send("api/user/delete", mapOf("userId" to userId), { json ->
            quitLogin()
            // quitLogin runs first, so the caller's success handler already sees the logged-out
            // state.
            callback.success(json)
        }, { msg, _ -> callback.error(msg) })

    companion object {
        const val NO_USER = "未登录"
        // 50 years of 365 days in milliseconds, 1,576,800,000,000. The L on the first factor keeps
        // the whole product in Long, since the final step passes Int's range.
        private const val PERMANENT_MS = 50L * 365 * 24 * 3600 * 1000
        // Failure statuses that checkClipCode treats as final for a code.
        const val CODE_EXPIRED = 2401
        const val CODE_USED = 2402
        const val CODE_MISSING = 2404
        // File names shared by saveObject, loadObject and deleteFile, so a save and its later load
        // or delete match.
        private const val USER_FILE = "userinfo"
        private const val LOGIN_FILE = "login"
        private const val THIRD_FILE = "login_third"

        // lazy creates one instance on first use, synchronized by default.
        private val INSTANCE by lazy { AccountManager() }

        // Renaming the property's JVM getter to instance avoids a clash with the getInstance
        // function below, which would otherwise have the same JVM signature.
        @get:JvmName("instance")
        val instance: AccountManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
