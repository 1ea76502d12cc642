/*
 * Robolectric test of the My tab (page 4 of the main pager) for a logged-in member who bought the
 * permanent plan. It checks the member text, name and default avatar, and that the WeChat QR code
 * is downloaded and copied to the gallery once even when it is asked for again. It also checks
 * each row's target screen and the roughly one-second click lock on those rows. Gallery copies are
 * counted from the MediaStore insert statements recorded by the content resolver shadow.
 */
package com.welrerel.picturebook.ui.my

import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.view.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class MyTabTest : RunningApp() {
    @Test
    fun aPermanentMemberSeesTheirStateTheQrCodeAndEachRowOnce() {
        loginWithWeChat()
        // Buying p_forever makes the status line show the permanent-member text.
        buy("p_forever")

        val main = launch(MainActivity::class.java)
        main.view<NoScrollViewPager>(R.id.home_vp).currentItem = 4
        waitFor("the member line") { main.view<TextView>(R.id.tv_status).text == "永久会员" }
        assertEquals("微信用户", main.view<TextView>(R.id.tv_name).text.toString())
        assertEquals(R.mipmap.default_head_boy, shadowOf(main.view<ImageView>(R.id.user_umb).drawable).createdFromResId)

        waitFor("the saved QR code") { App.sWxQrcodeImgPath.isNotEmpty() && File(App.sWxQrcodeImgPath).exists() }
        assertTrue(server.requests.contains("media/qrcode.png"))
        // Counts inserts into external MediaStore images, meaning copies of the QR code placed in
        // the gallery.
        val galleryCopies = { shadowOf(app.contentResolver).insertStatements.count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        waitFor("the gallery copy") { galleryCopies() == 1 }
        // A second MainActivity asks api/app/qrcode again (two requests in all). After settling,
        // the gallery still holds one copy, so the second answer is not inserted again.
        launch(MainActivity::class.java)
        waitFor("the QR code asked again") { server.requests.count { it == "api/app/qrcode" } == 2 }
        settle(500)
        assertEquals(1, galleryCopies())
        main.view<View>(R.id.btn_public).performClick()
        // The public-account button checks for WeChat first. With none installed it only toasts.
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast())

        val vipRow = main.view<View>(R.id.rl_private)
        vipRow.performClick()
        assertEquals(ConvertVipActivity::class.java.name, nextStarted()!!.component!!.className)
        // After a click the row stays unclickable until a delayed task re-enables it. 1100 ms of
        // main-looper time is enough for that.
        assertFalse(vipRow.isClickable)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(vipRow.isClickable)
        main.view<View>(R.id.rl_help).performClick()
        assertEquals(AboutActivity::class.java.name, nextStarted()!!.component!!.className)
        // rl_login is reused as the feedback row here. Its first child carries the feedback label,
        // and a click opens FeedbackActivity.
        val feedbackRow = main.view<ViewGroup>(R.id.rl_login)
        assertEquals("意见反馈", (feedbackRow.getChildAt(0) as TextView).text.toString())
        feedbackRow.performClick()
        assertEquals(FeedbackActivity::class.java.name, nextStarted()!!.component!!.className)

        // When logged out, the coupon row sends the user to LoginWXActivity instead, and it
        // re-enables after the same delay.
        App.isLogin = false
        val couponRow = main.view<View>(R.id.rl_discount)
        couponRow.performClick()
        assertEquals(LoginWXActivity::class.java.name, nextStarted()!!.component!!.className)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(couponRow.isClickable)
    }
}
