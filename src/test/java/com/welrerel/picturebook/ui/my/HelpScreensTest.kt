/*
 * Robolectric tests for the help and info screens under the My tab. The VIP and coupon help
 * screens save a WeChat QR code and then open WeChat, or offer a retry when the download fails.
 * The About, privacy, web and feedback screens show their fixed content, and feedback is reported
 * as an analytics event. The tests also check the rate prompt's once-a-day and opt-out rules, kept
 * in PrefsUtils, and the app wall's request to the recommendation server with a retry after the
 * server comes back.
 */
package com.welrerel.picturebook.ui.my

import android.Manifest
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bratalia.appwall.AppWallActivity
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.utils.FileUtils
import com.welrerel.picturebook.utils.MarketPrompt
import com.welrerel.picturebook.utils.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.PicturebookServer
import java.io.File

class HelpScreensTest : RunningApp() {
    @Test
    fun vipHelpShowsTheQrCodeOrItsRetry() {
        // The first launch downloads the QR code and saves its path in App.sWxQrcodeImgPath. With
        // the file present, the retry layout stays hidden.
        launch(VipHelpActivity::class.java).apply {
            waitFor("the saved QR code") { File(App.sWxQrcodeImgPath).exists() }
            assertEquals(View.GONE, view<View>(R.id.retry_layout).visibility)
            installWeChat()
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Clearing the remembered path means the save click cannot reuse the saved file and
            // reloads it before WeChat ("com.tencent.mm") is started.
            App.sWxQrcodeImgPath = ""
            view<View>(R.id.save_and_openwx).performClick()
            waitFor("WeChat after the reload") { nextStarted()?.component?.packageName == "com.tencent.mm" }
        }
        val answer = java.util.concurrent.atomic.AtomicReference<String>()
        val missing = File(FileUtils.getSaveDir() + "missing.png")
        // Downloading a URL the server doesn't have must call onFailure, not success, and leave no
        // partial file at the target path.
        FileUtils.download(server.baseUrl + "qrcode/missing.png", missing.path, object : FileUtils.DownloadCallback {
            override fun success() = answer.set("success")
            override fun onFailure() = answer.set("failure")
        })
        // The callback may run off the test thread, so the answer is kept in an AtomicReference
        // and polled.
        waitFor("the download's answer") { answer.get() != null }
        assertEquals("failure", answer.get())
        assertFalse(missing.exists())
        // With the server stopped, a fresh launch cannot fetch the QR code and has to show the
        // retry layout.
        server.stop()
        launch(VipHelpActivity::class.java).apply {
            waitFor("the retry") { view<View>(R.id.retry_layout).visibility == View.VISIBLE }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun couponHelpSavesItsCodeThenOpensWeChat() {
        installWeChat()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs()
        val help = launch(CouponHelpActivity::class.java)
        help.view<View>(R.id.save_and_openwx).performClick()
        help.view<View>(R.id.save_and_openwx).performClick()
        // The last toast, after the second click, is the saved-to-album message, and WeChat is the
        // next activity started.
        assertEquals("二维码保存成功,请从相册选取二维码进行关注", ShadowToast.getTextOfLatestToast())
        assertEquals("com.tencent.mm", nextStarted()!!.component!!.packageName)
    }

    @Test
    fun infoScreensShowWhatTheyAreFor() {
        // Each info screen shows a fixed value: the version text, the privacy page URL and the VIP
        // web page URL, as loaded into its WebView.
        assertEquals("v 1.0", launch(AboutActivity::class.java).view<TextView>(R.id.vnTxt).text.toString())
        assertEquals("http://www.app.example/隐私声明-75",
            shadowOf(launch(PrivateActivity::class.java).view<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("https://www.app.example/ethbvip",
            shadowOf(launch(MyWebActivity::class.java).view<WebView>(R.id.mWebView)).lastLoadedUrl)

        val feedback = launch(FeedbackActivity::class.java)
        // An empty submit only shows the please-enter toast and leaves the screen open.
        feedback.view<View>(R.id.submit_btn).performClick()
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.view<EditText>(R.id.edit_feedback).setText("很好看")
        feedback.view<View>(R.id.submit_btn).performClick()
        // The feedback event's value is the manufacturer and model joined by "-", then ":" and the
        // typed text. For example, manufacturer M, model X and text T give "M-X:T". After this the
        // screen finishes.
        assertEquals(Build.MANUFACTURER + "-" + Build.MODEL + ":很好看", events("feedback").single().map["feedback"])
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun theRatePromptShowsOnceADayUntilRatedOrRefused() {
        val screen = launch(AboutActivity::class.java)
        // The first call shows the prompt. After praise_close, a second call on the same day shows
        // nothing new, so the latest dialog is still the first one.
        MarketPrompt.showIfNeeded(screen)
        val first = ShadowAlertDialog.getLatestAlertDialog()
        first.findViewById<View>(R.id.praise_close).performClick()
        MarketPrompt.showIfNeeded(screen)
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog())

        // Setting the last-shown time to 0 makes the day check pass again, so a new dialog
        // appears.
        PrefsUtils.put(0L, "show_market_lasttime")
        MarketPrompt.showIfNeeded(screen)
        val second = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(first, second)
        // Checking understand_cb writes show_market=false at once, without waiting for a button.
        second.findViewById<CheckBox>(R.id.understand_cb).isChecked = true
        assertFalse(PrefsUtils.getBoolean("show_market", true))
        second.findViewById<CheckBox>(R.id.understand_cb).isChecked = false
        // OK opens the Play Store page for this package, and show_market still reads false
        // afterwards.
        second.findViewById<View>(R.id.praise_ok).performClick()
        assertEquals("market://details?id=com.welrerel.picturebook", nextStarted()!!.dataString)
        assertFalse(PrefsUtils.getBoolean("show_market", true))
    }

    @Test
    fun theAppWallAsksTheRecommendationServerAndRetriesAfterAFailure() {
        // Keeps the server's port so it can be restarted where the app already points. A baseUrl
        // ending in ":8080/" gives "8080/", then 8080.
        val port = server.baseUrl.substringAfterLast(':').trimEnd('/').toInt()
        server.stop()
        val wall = launch(AppWallActivity::class.java)
        val web = wall.view<WebView>(R.id.app_wall_x5)
        // With the server down, the wall's recommendation request fails and shows the busy toast,
        // leaving the refresh button in place.
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "服务繁忙 请稍后再试" }

        // The server is reassigned to a fresh instance, so its request log holds only the retried
        // query.
        server = PicturebookServer(port).start()
        wall.view<View>(R.id.app_wall_refresh).performClick()
        // After the refresh succeeds, the WebView loads the wall page from the server and the
        // refresh button is hidden.
        waitFor("the wall page") { shadowOf(web).lastLoadedUrl == server.baseUrl + "wall/index.html" }
        assertEquals(View.GONE, wall.view<View>(R.id.app_wall_refresh).visibility)
        // The query names the package and version 1.0, followed by a cname parameter.
        assertTrue(server.requests.single().startsWith("api/Recommendation/getinfo?bname=com.welrerel.picturebook&edition=1.0&cname="))
    }
}
