/*
 * Shows the purchase page for one album passed as the "album" extra. onCreate fills in the name,
 * story count and cover, asks PayManager for that album's price through BuyAlbumPriceCallback and
 * connects the buttons to listener objects. It then shows a tips dialog whose confirm opens
 * BuyActivity with request code 1001. onPurchaseClick places an Alipay or WeChat order with
 * priceId, chosen by priceType. A WeChat order response is parsed with gson and passed to
 * sendWxPayRequest. onActivityResult reacts to the BuyActivity result by showing an exit dialog.
 */
package com.welrerel.picturebook.ui.pay

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.alipay.PayResult
import com.welrerel.picturebook.bean.WxSubmitOrderEntity
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.PayManager
import com.welrerel.picturebook.manager.WXManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.utils.PrefsUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.codeexchange.ActionClickListener
import app.codeexchange.AlbumBuyTipsDialog
import app.codeexchange.ClickDispatcher
import app.codeexchange.CloseOrBuyClickListener
import app.codeexchange.PageClickDispatcher
import app.codeexchange.PurchaseExitDialog
import app.pay.AlbumNetworkPromptRunnable
import data.cache.PayChannel
import com.orhanobut.logger.Logger

/**
 * 单个专辑购买页
 */
class BuyAlbumActivity : BaseActivity() {
    private var wxApi: IWXAPI? = null
    /**
     * Declared internal, so other code in the module can read and set it. The order calls below do
     * not read it.
     */
    internal var price: Double = 0.0
    /**
     * Seconds of the last click that passed the two-second check. Starting at 0 lets the first
     * click through.
     */
    private var lastClickTime = 0
    private val viewCache : LinkedHashMap<Int, View> = LinkedHashMap()
    /**
     * Set from the intent in onCreate, and read again by onNewIntent for the album id.
     */
    private var album: CourseAlbumDbEntity? = null

    companion object {
        const val defaultState = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // BuyActivity sets RESULT_OK in onBackPressed, so backing out of it also gets past this
        // check.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // 1001 is the full BuyActivity opened from the tips dialog. The exit dialog appears
            // only while App.isCouponConverted is false.
            1001 -> if (!App.isCouponConverted) {
                val dialog =
                    PurchaseExitDialog(this, object : PurchaseExitDialog.Listener {
                        override fun onOk() {}
                    })
                dialog.show()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_album)
        UMPostUtils.onEvent(this, "purchase_single_show")
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            showLoginRequired()
        } else {
            if(!App.isFirstRun)
            UMPostUtils.onEvent(this, "perchase_new_pop_show")
        }
        wxApi = WXAPIFactory.createWXAPI(this, WXManager.APP_ID)
        wxApi?.registerApp(WXManager.APP_ID)
        (findCachedView(R.id.price_0_txt) as TextView).paintFlags = (findCachedView(R.id.price_0_txt) as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The cast throws if the extra is missing or of another type, so every caller must put a
        // CourseAlbumDbEntity under "album".
        album = intent.getSerializableExtra("album") as CourseAlbumDbEntity
        // album is non-null after the cast, so caId!! throws only when the album's id itself is
        // null.
        PayManager.getInstance().queryAlbumPrice(this, album?.caId!!, BuyAlbumPriceCallback(
            this
        ))
        (findCachedView(R.id.back_img) as ImageView).setOnClickListener(
            PageClickDispatcher(
                this,
                18
            )
        )
        (findCachedView(R.id.album_name) as TextView).text = album?.caName
        (findCachedView(R.id.total_num) as TextView).text = album?.caTotalNumber.toString() + "个故事"
        // Loads the album cover from its URL into album_img, center-cropped.
        Glide.with(this)
            .load(album?.caCoverImageUrl)
            .centerCrop()
            .into(findCachedView(R.id.album_img) as ImageView)
        (findCachedView(R.id.pay_btn) as Button).setOnClickListener(
            ActionClickListener(this,18)
        )
        (findCachedView(R.id.pay_img) as Button).setOnClickListener(
            ClickDispatcher(this,18)
        )
        (findCachedView(R.id.buy_all_txt) as TextView).setOnClickListener(
        CloseOrBuyClickListener(24, this))
        // Same condition and 500 ms delay as in BuyActivity, but it posts the album-specific
        // runnable.
        if (App.isNetworkBlocked && !PrefsUtils.getBoolean("alloned_nobuy_noalert", false)) {
            alipayHandler.postDelayed(
                AlbumNetworkPromptRunnable(this),
                500)
        }
        // The tips dialog opens on every onCreate, after the setup above. Confirming starts
        // BuyActivity for a result with request code 1001.
        val dialog =
            AlbumBuyTipsDialog(this, object : AlbumBuyTipsDialog.Listener {
                override fun onConfirm() {
                    val intent = Intent(this@BuyAlbumActivity, BuyActivity::class.java)
                    startActivityForResult(intent, 1001)
                }
            })
        dialog.show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Queries again for the album stored in onCreate. The new intent's extras are not read.
        PayManager.getInstance().queryAlbumPrice(this, album?.caId!!, BuyAlbumPriceCallback(
            this
        ))
    }

    /**
     * 购买按钮点击，两秒内的重复点击被忽略
     */
    fun onPurchaseClick() {
        // Example: the last accepted click was at 500 s. A click at 501 s is dropped; a click at
        // 502 s proceeds.
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        if (currentTimeSeconds - lastClickTime < 2) {
            Logger.d("太频繁点击")
            return
        }
        UMPostUtils.onEvent(this, "purchase_single_purchase_click")
        // Unlike BuyActivity.onPayClick, no WeChat-installed check runs first. The timestamp is
        // stored before the login check, so a NOLOGIN click also starts the two-second window.
        lastClickTime = (System.currentTimeMillis() / 1000).toInt()
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            showLoginRequired()
            return
        }
        // The guard tests App.priceInfo.data, the shared price list, not the album price.
        // priceType 0 (defaultState) orders through Alipay with callbacks that do nothing; 1
        // orders through WeChat.
        if (App.priceInfo.data != null && App.priceInfo.data.size > 0) {
            when (priceType) {
                defaultState -> PayManager.getInstance().payOrder(
                    this,
                    PayChannel.ALI_PAY,
                    priceId,
                    object : PayManager.QueryCallback{
                        override fun querySuccess(json: String) {}
                        override fun queryError(msg: String) {}
                    }
                )

                1 -> PayManager.getInstance().payOrder(
                    this,
                    PayChannel.WECHAT_PAY,
                    priceId,
                    object : PayManager.QueryCallback {
                        override fun querySuccess(json: String) {
                            // A null parse result or missing data object skips the payment
                            // request. App.orderType is set to "album" just before the WeChat SDK
                            // is called, and the raw JSON is logged in either case.
                            val jsonData =
                                gson.fromJson(json, WxSubmitOrderEntity::class.java)
                            if (jsonData != null && jsonData.data != null) {
                                App.orderType = "album"
                                sendWxPayRequest(jsonData)
                            }
                            Logger.d("submitOrder:$json")
                        }

                        override fun queryError(msg: String) {
                        }
                    }
                )
            }
        }
    }

    private val alipayHandler: Handler = AlipayResultHandler()
    /**
     * Casts msg.obj to a string map, wraps it in PayResult and shows the memo in a long toast.
     */
    inner class AlipayResultHandler : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            val payResult = PayResult(msg.obj as MutableMap<String, String>)
            Logger.d("alipay:$payResult")
            Toast.makeText(this@BuyAlbumActivity, payResult.memo, Toast.LENGTH_LONG).show()
        }
    }

    @Suppress("DEPRECATION")
    private var priceType = 1
    /**
     * Sent as the order's price id by onPurchaseClick. This class only reads it; internal lets
     * other code in the module set it.
     */
    internal var priceId : String = ""

    private var gson: Gson = Gson()
    /**
     * Returns the single Gson instance that is also used to parse WeChat order responses.
     */
    fun getGson(): Gson {
        return gson
    }

    /**
     * 提示登录并跳转到登录页
     */
    fun showLoginRequired() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show()
        val umKvParam : MutableMap<String, String> = HashMap()
        umKvParam["from"] = "支付页"
        UMPostUtils.onEventMap(this, "sign_up_page_show", umKvParam)
        // The login page receives "from" = "pay", and App.currentTab is set before it starts. This
        // page then finishes.
        val intent = Intent(this, LoginWXActivity::class.java)
        intent.putExtra("from", "pay")
        App.currentTab = "pay"
        startActivity(intent)
        finish()
    }

    /**
     * Same mapping as in BuyActivity: signed prepay fields go from data, and the timestamp from
     * the outer entity. It needs wxApi from onCreate.
     */
    fun sendWxPayRequest(jsonData: WxSubmitOrderEntity) {
        val request = PayReq()
        request.appId = jsonData.data.appid
        request.nonceStr = jsonData.data.noncestr
        request.partnerId = jsonData.data.partnerid
        request.prepayId = jsonData.data.prepayid
        request.packageValue = "Sign=WXPay"
        request.timeStamp = jsonData.timeStamp.toString()
        request.sign = jsonData.data.sign
        wxApi!!.sendReq(request)
    }

    /**
     * 按 id 查找视图并缓存
     */
    fun findCachedView(id: Int): View? {
        // Caches only views that were found, so a missing id is looked up again on each call.
        var idView = viewCache[id]
        if (idView == null) {
            idView = findViewById(id)
            if (idView != null) {
                viewCache[id] = idView
            }
        }
        return idView
    }
}
