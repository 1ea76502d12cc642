/*
 * Covers WeChat login by code: a success, a missing code and a refused code. It also covers phone
 * login with its field checks and the new-user profile form, the nickname and sex settings,
 * account deletion, and logout followed by a new login.
 */
package com.welrerel.picturebook.ui.login

import android.app.AlertDialog
import app.remote.api.ApiRequest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.Setting.MakeUserInfoActivity
import com.welrerel.picturebook.ui.Setting.SetNickNameActivity
import com.welrerel.picturebook.ui.Setting.SetSexActivity
import com.welrerel.picturebook.ui.Setting.SettingActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import data.cache.CourseStore
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class LoginAndSettingsTest : RunningApp() {
    @Test
    fun weChatAnswersWithACodeAndTheUserIsKeptAndSentOn() {
        // The tab is set to vip before login, and afterwards it is expected to be back on home.
        App.currentTab = "vip"
        val login = launch(LoginWXActivity::class.java)
        login.view<View>(R.id.login_wx_layout).performClick()
        // With WeChat not installed, the login click shows only a toast.
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast())

        val entry = launch(WXEntryActivity::class.java)
        // The entry screen is given a SendAuth response carrying a code, the way WeChat hands one
        // back.
        entry.onResp(SendAuth.Resp().apply { code = "wx-1" })
        waitFor("the next screen") { nextStarted()?.component?.className == ConvertVipActivity::class.java.name }

        // A successful login finishes both the login screen and the entry screen, then opens
        // ConvertVipActivity.
        assertTrue(App.isLogin && login.isFinishing && entry.isFinishing)
        assertEquals(App.thirdUserTicket.data.userDo.userId, App.userInfo.data.userId)
        // The user and the third-party ticket are both written under appFilesPath.
        assertTrue(File(App.appFilesPath + "userinfo").exists() && File(App.appFilesPath + "login_third").exists())
        assertEquals("home", App.currentTab)
        // A new user with no validity is LOGIN, not VIP.
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)

        // Clearing the user in memory and calling initUserInfo brings back LOGIN, so the saved
        // files are read back.
        App.userInfo = UserInfoEntity()
        App.isLogin = false
        AccountManager.getInstance().initUserInfo()
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)
    }

    @Test
    fun noCodeOrARefusedCodeEndsTheLoginWithoutAUser() {
        launch(LoginWXActivity::class.java)
        val noCode = launch(WXEntryActivity::class.java)
        // A response with no code finishes the entry screen at once, without waiting for the
        // server.
        noCode.onResp(SendAuth.Resp())
        assertTrue(noCode.isFinishing)

        val refused = launch(WXEntryActivity::class.java)
        // An empty code finishes the screen only after the server answers, and no login is
        // recorded.
        refused.onResp(SendAuth.Resp().apply { code = "" })
        waitFor("the refusal") { refused.isFinishing }
        assertFalse(App.isLogin)
    }

    @Test
    fun phoneLoginChecksItsFieldsThenANewUserFillsTheProfile() {
        val phone = launch(LoginPhoneActivity::class.java)
        val number = phone.view<EditText>(R.id.phone_edit)
        val getCode = phone.view<TextView>(R.id.getcode_txt)

        // A four-digit number is rejected with a toast, and login without a code gives another
        // toast.
        number.setText("2345")
        getCode.performClick()
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        phone.view<View>(R.id.login_btn).performClick()
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast())

        // An eleven-digit number shows the ok mark.
        number.setText("13800000000")
        assertEquals(View.VISIBLE, phone.view<View>(R.id.ok_img).visibility)
        getCode.performClick()
        // After get-code, the text switches to the countdown pattern and the button stops being
        // clickable.
        waitFor("the countdown") { getCode.text.matches(Regex("\\d+秒")) && !getCode.isClickable }
        // The captcha the server issued for this number is read back from it.
        waitFor("the captcha") { server.captchaFor("13800000000") != null }
        phone.view<EditText>(R.id.code_edit).setText(server.captchaFor("13800000000"))
        phone.view<View>(R.id.login_btn).isClickable = true
        phone.view<View>(R.id.login_btn).performClick()

        var profile: android.content.Intent? = null
        waitFor("the profile form") { nextStarted()?.also { profile = it } != null }
        // A new phone user is sent to the profile form, with the number passed as an extra.
        assertEquals(MakeUserInfoActivity::class.java.name, profile!!.component!!.className)
        assertEquals("13800000000", profile!!.getStringExtra("phone"))

        val form = launch(MakeUserInfoActivity::class.java, profile!!)
        // Choosing girl is saved as userSex 2, along with the nickname, and the form then opens
        // MainActivity.
        form.view<View>(R.id.txt_girl).performClick()
        form.view<EditText>(R.id.edit_name).setText("豆豆")
        form.view<View>(R.id.ok_btn).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        waitFor("the saved profile") { App.userInfo.data.userNickName == "豆豆" && App.userInfo.data.userSex == 2 }
        assertTrue(App.isLogin)
        // After 1200 ms more of looping, no further activity has started.
        settle(1200)
        assertNull(nextStarted())
    }

    @Test
    fun settingsChangeNicknameAndSexThenDeleteTheAccount() {
        loginWithWeChat()
        // Each settings screen finishes only after its change has been saved.
        launch(SetNickNameActivity::class.java).apply {
            view<View>(R.id.clear_btn).performClick()
            assertEquals("", view<EditText>(R.id.nickname_txt).text.toString())
            view<EditText>(R.id.nickname_txt).setText("小明")
            view<View>(R.id.ok_btn).performClick()
            waitFor("the new nickname") { isFinishing }
        }
        launch(SetSexActivity::class.java).apply {
            view<View>(R.id.boy_layout).performClick()
            view<View>(R.id.ok_btn).performClick()
            waitFor("the new sex") { isFinishing }
        }
        // The settings screen shows the saved nickname and the sex picked on the previous screen.
        val settings = launch(SettingActivity::class.java)
        assertEquals("小明", settings.view<TextView>(R.id.nickname_txt).text.toString())
        assertEquals("男", settings.view<TextView>(R.id.sex_txt).text.toString())

        val userId = App.userInfo.data.userId
        // Deletion runs through the confirm button of an AlertDialog and finishes the settings
        // screen.
        settings.view<View>(R.id.deluser_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.confirm_delete).performClick()
        waitFor("the deleted account") { settings.isFinishing }
        assertEquals(AccountManager.LoginStateEnum.NOLOGIN, AccountManager.getInstance().loginState)
        assertNull(App.userInfo.data)
        var answer = ""
        // Both callbacks write into answer, so the wait ends on the message the server gives for
        // the deleted user, whichever callback delivers it.
        ApiRequest.send("api/user/info", mapOf("userId" to userId), { answer = it }, { msg, _ -> answer = msg })
        waitFor("the server's answer for $userId") { answer == "重新登录" }
    }

    @Test
    fun logoutForgetsTheUserAndTheBoughtAlbumsAcrossARestartAndAllowsANewLogin() {
        loginWithWeChat()
        // An empty album entry is added so the test can see that logout clears the list.
        CourseStore.purchasedAlbums.add(CourseAlbumDbEntity())
        val settings = launch(SettingActivity::class.java)
        settings.view<View>(R.id.quit_btn).performClick()
        assertTrue(settings.isFinishing)
        // After logout, initUserInfo finds no saved user and the state stays NOLOGIN.
        AccountManager.getInstance().initUserInfo()
        assertEquals(AccountManager.LoginStateEnum.NOLOGIN, AccountManager.getInstance().loginState)
        loginWithWeChat("wx-2")
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)
        // The list is still empty after the second login, which used a different code.
        assertTrue(CourseStore.purchasedAlbums.isEmpty())
    }
}
