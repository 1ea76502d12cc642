/*
 * Robolectric tests for redeeming VIP and coupon codes and for buying VIP or single albums. Codes
 * go in by typing or from the clipboard. The local client rejects badly formed codes, while the
 * server's known codes decide VIP or coupon results, which show as dialogs and in AccountManager's
 * login state. A buy places an order on the test server, but membership comes only after the
 * server marks that order paid and the app is told a payment finished. WeChat payment is simulated
 * by calling WXPayEntryActivity.onResp and forwarding the intent it starts to MainActivity.
 */
package com.welrerel.picturebook.ui.pay

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.codeexchange.AlbumBuyTipsDialog
import app.codeexchange.CodeExchangedDialog
import app.codeexchange.CodeResultDialog
import app.codeexchange.DurationExchangedDialog
import app.codeexchange.PayDialog
import app.codeexchange.VipCodePopDialog
import app.codeexchange.VipExchangeSuccessDialog
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CodesAndBuyingTest : RunningApp() {
    /**
     * Read on each use from the app's system service, so every access sees the current clipboard.
     */
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** Types and submits a code, a second after the last submit (the screens' guard counts real time). */
    private fun Activity.submit(code: String) {
        Thread.sleep(1000)
        view<EditText>(R.id.code_edit).setText(code)
        view<View>(R.id.convert_btn).performClick()
    }

    @Test
    fun aVipCodeGivesVipOnlyWhenTheServerKnowsIt() {
        loginWithWeChat()
        val screen = launch(ConvertVipActivity::class.java)
        screen.view<EditText>(R.id.code_edit).setText("ABC")
        // Typing alone makes img_status visible, before any submit.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.img_status).visibility)
        screen.submit("ABC")
        // "ABC" fails the local format check and only toasts. "VIPCODE01" is well formed but
        // unknown to the server, which refuses it, and the state stays LOGIN.
        assertEquals("请输入正确的兑换码！", ShadowToast.getTextOfLatestToast())

        screen.submit("VIPCODE01")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "兑换码不存在" }
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)

        // A code the server knows, here granting 31 days, moves the state to VIP. Submitting it a
        // second time yields the used-code dialog.
        server.addVipCode("VIPCODE02", 31)
        screen.submit("VIPCODE02")
        waitFor("the success dialog") { latestDialog() is VipExchangeSuccessDialog }
        assertEquals(AccountManager.LoginStateEnum.VIP, AccountManager.getInstance().loginState)
        screen.submit("VIPCODE02")
        waitFor("the used-code dialog") { latestDialog() is VipCodePopDialog }
    }

    @Test
    fun aCouponCodeIsCheckedAndRedeemed() {
        loginWithWeChat()
        val screen = launch(ConvertCouponActivity::class.java)
        // "ABC" fails the coupon format check locally. A server-known coupon (9.9) opens PayDialog
        // and sets App.isCouponConverted.
        screen.submit("ABC")
        assertEquals("请输入正确的优惠券！", ShadowToast.getTextOfLatestToast())

        server.addCouponCode("CPN001", 9.9)
        screen.submit("CPN001")
        waitFor("the coupon dialog") { latestDialog() is PayDialog }
        assertTrue(App.isCouponConverted)
    }

    @Test
    fun codesOnTheClipboardAreRedeemedAndCleared() {
        loginWithWeChat()
        server.addVipCode("CLIPCODE1", 31)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "CLIPCODE1"))
        // Launching the VIP screen reads a code from the clipboard and redeems it. The clip is
        // then replaced by empty text.
        launch(ConvertVipActivity::class.java)
        waitFor("the duration dialog") { latestDialog() is DurationExchangedDialog }
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(AccountManager.LoginStateEnum.VIP, AccountManager.getInstance().loginState)

        clipboard.setPrimaryClip(ClipData.newPlainText("", "CLIPCODE1"))
        launch(ConvertVipActivity::class.java)
        // The same code from the clipboard again is already used, so the result dialog shows
        // instead.
        waitFor("the used-code dialog") { latestDialog() is CodeResultDialog }

        server.addCouponCode("CLIPC1", 9.9)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "CLIPC1"))
        // MainActivity also checks the clipboard on launch and redeems a coupon code found there.
        launch(MainActivity::class.java)
        waitFor("the coupon dialog") { latestDialog() is CodeExchangedDialog }
        assertTrue(App.isCouponConverted)
    }

    @Test
    fun buyingVipNeedsALoginAndOnlyAPaidOrderMakesAMember() {
        launch(BuyActivity::class.java)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // Without a login, BuyActivity toasts and sends the user to LoginWXActivity.
        assertEquals(LoginWXActivity::class.java.name, nextStarted()!!.component!!.className)

        loginWithWeChat()
        val buy = launch(BuyActivity::class.java)
        // Plan prices arrive from the server. The first plan shows 18.0, and price_2 selects the
        // permanent plan.
        waitFor("the plans") { buy.view<TextView>(R.id.price_txt).text == "18.0" }
        buy.view<View>(R.id.price_2_layout).performClick()
        assertEquals("有效期永久", buy.view<TextView>(R.id.long_txt).text.toString())
        buy.view<View>(R.id.pay_btn).performClick()
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast())

        installWeChat()
        // Sleeps two real seconds before clicking pay again, just as submit waits between submits.
        Thread.sleep(2000)
        buy.view<View>(R.id.pay_btn).performClick()
        waitFor("the order") { server.orders.isNotEmpty() }
        val order = server.orders.values.single()
        // The order is for p_forever at 98.0. It stays unpaid and the state stays LOGIN until the
        // server marks it paid.
        assertEquals("p_forever" to 98.0, order.priceId to order.price)
        settle(500)
        assertFalse(order.paid)
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)
        buy.onBackPressed()
        // Backing out of BuyActivity sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).resultCode)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // Simulates WeChat's success callback. WXPayEntryActivity then starts an intent with
        // isBuyOk=true, which is delivered to MainActivity as a new intent.
        val weChatSaysPaid = {
            launch(WXPayEntryActivity::class.java).onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
            val back = nextStarted()!!
            assertTrue(back.getBooleanExtra("isBuyOk", false))
            main.newIntent(back)
        }
        // A success callback while the order is still unpaid leaves the user at LOGIN. Only after
        // server.payOrder does the same callback lead to VIP.
        weChatSaysPaid()
        settle(500)
        assertEquals(AccountManager.LoginStateEnum.LOGIN, AccountManager.getInstance().loginState)
        server.payOrder(order.orderId)
        weChatSaysPaid()
        waitFor("the member") { AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP }
    }

    @Test
    fun buyingAnAlbumShowsItsPriceAndOrdersIt() {
        loginWithWeChat()
        val album = CourseAlbumDbEntity().apply { caId = "a2"; caName = "森林里的朋友"; caTotalNumber = 3 }
        val buy = launch(BuyAlbumActivity::class.java, Intent().putExtra("album", album))
        // The buy-tips dialog opens with the screen, before the price arrives.
        assertTrue(latestDialog() is AlbumBuyTipsDialog)
        waitFor("the album price") { buy.view<Button>(R.id.pay_btn).text == "¥9.9 购买本专辑" }
        // The album's caTotalNumber of 3 is shown as the story count.
        assertEquals("3个故事", buy.view<TextView>(R.id.total_num).text.toString())

        buy.view<View>(R.id.pay_btn).performClick()
        waitFor("the order") { server.orders.isNotEmpty() }
        // Paying orders the album's price id, "p_" plus caId (p_a2 here), and the order stays
        // unpaid.
        assertEquals("p_a2", server.orders.values.single().priceId)
        assertFalse(server.orders.values.single().paid)
    }
}
