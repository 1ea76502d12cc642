/*
 * Shows the full purchase page. onCreate checks login, registers the WeChat API, connects the plan
 * tiles and buttons to listener objects and asks PayManager for the price list through
 * PriceCallback. onNewIntent asks for the price list again. The select*Plan methods copy one entry
 * of App.priceInfo.data into price and priceId and restyle the tiles. onPayClick then places a
 * WeChat order with those two values through SubmitOrderCallback, and sendWxPayRequest passes a
 * server order to the WeChat SDK. Every view lookup goes through findCachedView, so lookups must
 * come after setContentView.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.alipay.PayResult
import com.welrerel.picturebook.bean.WxSubmitOrderEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.PayManager
import com.welrerel.picturebook.manager.WXManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.PrefsUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.codeexchange.ActionClickListener
import app.dispatch.BuyPageOrAlbumTileRunnable
import data.cache.PayChannel
import com.orhanobut.logger.Logger
import app.pay.BuyCouponClickListener
import app.pay.BuyDismissClickListener
import app.pay.PayPageClickListener

class BuyActivity : BaseActivity() {
    /**
     * Created and registered in onCreate. sendWxPayRequest dereferences it with !!, so it must not
     * be called before onCreate has run.
     */
    private var wxApi: IWXAPI? = null
    private var price: Double = 0.0
    /**
     * Wall-clock seconds of the last accepted pay click, stored as Int. It starts at 0, so the
     * first click always passes the two-second check.
     */
    private var lastClickTime = 0
    /**
     * Maps a view id to the View found for it; only findCachedView fills it.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val defaultState = 0
    }

    override fun onBackPressed() {
        // A caller waiting on a result gets OK even when the user backs out.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)
        // showLoginRequired calls finish(), but finish() does not return from onCreate. The WeChat
        // setup, listener wiring and price query below still run.
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            showLoginRequired()
        } else {
            if(!App.isFirstRun)
            UMPostUtils.onEvent(this, "perchase_new_pop_show")
        }
        // The WeChat API is created for WXManager.APP_ID and registered once per activity
        // instance. sendWxPayRequest later reuses it.
        wxApi = WXAPIFactory.createWXAPI(this, WXManager.APP_ID)
        wxApi?.registerApp(WXManager.APP_ID)
        (findCachedView(R.id.btn_covert_coupon) as TextView).paintFlags = (findCachedView(R.id.price_0_txt) as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        if ("banner" == intent.getStringExtra("from")) {
            UMPostUtils.onEvent(this, "banner_purchase_all_entrance_click")
        }
        // Price list request. The result is delivered to PriceCallback, which is given this
        // activity.
        PayManager.getInstance().queryPriceList(
            this,
            PriceCallback(
                this
            )
        )
        findCachedView(R.id.back_img)!!.setOnClickListener(
          BuyDismissClickListener (this,0)
        )
        findCachedView(R.id.pay_btn)!!.setOnClickListener(
         PayPageClickListener (this,0)
        )
        findCachedView(R.id.btn_get_coupon)!!.setOnClickListener(
          BuyCouponClickListener( this,0)
        )
        findCachedView(R.id.btn_covert_coupon)!!.setOnClickListener(ActionClickListener(
            this,
            17
        ))
        findCachedView(R.id.price_0_layout)!!.setOnClickListener(
          BuyDismissClickListener (this,1)
        )
        findCachedView(R.id.price_1_layout)!!.setOnClickListener(
         PayPageClickListener (this,1)
        )
        findCachedView(R.id.price_2_layout)!!.setOnClickListener(
           BuyCouponClickListener( this,1)
        )
        // The coupon and convert-VIP sections are hidden together when App.isCouponConverted is
        // true and shown together otherwise.
        if (App.isCouponConverted) {
            findCachedView(R.id.coupon_layout)!!.visibility = View.GONE
            (findCachedView(R.id.convert_vip_layout) as LinearLayout).visibility = View.GONE
        } else {
            findCachedView(R.id.coupon_layout)!!.visibility = View.VISIBLE
            (findCachedView(R.id.convert_vip_layout) as LinearLayout).visibility = View.VISIBLE
        }
        // When the network is flagged as blocked and the preference is unset, a runnable is posted
        // through alipayHandler to run 500 ms later. By then onCreate has returned.
        if (App.isNetworkBlocked && !PrefsUtils.getBoolean("alloned_nobuy_noalert", false))
        {
            alipayHandler.postDelayed(
                  BuyPageOrAlbumTileRunnable(9, this),
                500); }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Requests the price list again. The new intent itself is neither stored nor read here.
        PayManager.getInstance().queryPriceList(
            this,
            PriceCallback(
                this
            )
        )
    }

    /**
     * 支付按钮点击，两秒内的重复点击被忽略
     */
    fun onPayClick() {
        // Example: the last accepted click was at 1000 s. A click at 1001 s gives 1 and is
        // dropped; a click at 1002 s gives 2 and goes on.
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        if (currentTimeSeconds - lastClickTime < 2) {
            Logger.d("太频繁点击")
            return
        }
        if (!CommonUtils.isWeChatInstalled(this)) {
            Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        UMPostUtils.onEvent(this, "perchase_click")
        // The timestamp is stored only after the WeChat check passes. Clicks rejected for a
        // missing WeChat client do not start the two-second window, but a NOLOGIN click does.
        lastClickTime = (System.currentTimeMillis() / 1000).toInt()
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            showLoginRequired()
            return
        }
        // An order is placed only when a price list is loaded, and the when has a branch only for
        // priceType 1, so any other value places no order. price comes from the last select*Plan
        // call, so 9.9 is sent as "9.9". Before any selection, price is still 0.0 and priceId is
        // empty.
        if (App.priceInfo.data != null && App.priceInfo.data.size > 0) {
            when (priceType) {
                1 -> PayManager.getInstance().payCustomPriceOrder(
                    this,
                    PayChannel.WECHAT_PAY,
                    price.toString(),
                    priceId,
                    SubmitOrderCallback(this)
                )
            }
        }
    }


    private val alipayHandler: Handler = AlipayResultHandler()

    /**
     * Expects msg.obj to be a string map. It wraps the map in PayResult and shows its memo in a
     * long toast.
     */
    inner class AlipayResultHandler : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            val payResult = PayResult(msg.obj as MutableMap<String, String>)
            Logger.d("alipay:$payResult")
            Toast.makeText(this@BuyActivity, payResult.memo, Toast.LENGTH_LONG).show()
        }
    }



    /**
     * 季度套餐
     */
    fun selectQuarterPlan() {
        (findCachedView(R.id.price_0_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        (findCachedView(R.id.price_1_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_selected)
        (findCachedView(R.id.price_2_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        // Index 1 of the price list backs the quarterly plan, so the list needs at least two
        // entries or this line throws.
        price = App.priceInfo.data[1].afpPrice
        priceId = App.priceInfo.data[1].afpId
        (findCachedView(R.id.price_txt) as TextView).text = price.toString()
        (findCachedView(R.id.btn_get_coupon) as Button).isClickable = false
        (findCachedView(R.id.btn_get_coupon) as Button).setBackgroundResource(R.drawable.button_layout_selector)
        App.planLabel = "季度"
        (findCachedView(R.id.long_txt) as TextView).text = "有效期90天"
    }

    /**
     * 月度套餐
     */
    fun selectMonthPlan() {
        (findCachedView(R.id.price_0_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_selected)
        (findCachedView(R.id.price_1_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        (findCachedView(R.id.price_2_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        // Index 0 backs the monthly plan, so this needs only a non-empty list.
        price = (App.priceInfo.data[0].afpPrice)
        priceId = App.priceInfo.data[0].afpId
        (findCachedView(R.id.price_txt) as TextView).text = price.toString()
        (findCachedView(R.id.btn_get_coupon) as Button).isClickable = false
        (findCachedView(R.id.btn_get_coupon) as Button).setBackgroundResource(R.drawable.button_layout_selector)
        App.planLabel = "月度"
        (findCachedView(R.id.long_txt) as TextView).text = "有效期31天"
    }

    /**
     * 永久套餐
     */
    fun selectPermanentPlan() {
        (findCachedView(R.id.price_0_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        (findCachedView(R.id.price_1_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_normal)
        (findCachedView(R.id.price_2_layout) as LinearLayout).setBackgroundResource(R.drawable.plan_selected)
        // Index 2 backs the permanent plan, so the list needs at least three entries here.
        price = App.priceInfo.data[2].afpPrice
        priceId = App.priceInfo.data[2].afpId
        // With a converted coupon, the server price from index 2 is replaced by 9.9. Both the
        // label and a later onPayClick use 9.9, while priceId keeps the index-2 id.
        if (App.isCouponConverted) {
            price = 9.9
        }
        (findCachedView(R.id.price_txt) as TextView).text = price.toString()
        (findCachedView(R.id.btn_get_coupon) as Button).setBackgroundResource(R.drawable.btn_get_coupon_selector)
        (findCachedView(R.id.btn_get_coupon) as Button).isClickable = true
        App.planLabel = "永久"
        (findCachedView(R.id.long_txt) as TextView).text = "有效期永久"
    }

    /**
     * Selects the branch in onPayClick. Only the value 1 leads to an order there.
     */
    private var priceType = 1
    private var priceId = ""

    private var gson =  Gson()
    /**
     * Returns the same Gson instance on every call.
     */
    fun getGson(): Gson {
        return gson
    }

    /**
     * 提示登录并跳转到登录页
     */
    fun showLoginRequired() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show()
        // The analytics event records that the login prompt came from the pay page.
        val umKvParam: MutableMap<String, String> = HashMap()
        umKvParam["from"] = "支付页"
        UMPostUtils.onEventMap(this, "sign_up_page_show", umKvParam)
        val intent =
            Intent(this, LoginWXActivity::class.java)
        intent.putExtra("from", "pay")
        // App.currentTab is set before the login page starts. finish() then removes this page, so
        // backing out of the login page does not return here.
        App.currentTab = "pay"
        startActivity(intent)
        finish()
    }

    /**
     * Copies the server's signed prepay fields into a PayReq. packageValue is a fixed string, and
     * timeStamp comes from the outer entity rather than from its data object.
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
    @Suppress("DEPRECATION")
    fun findCachedView(id: Int): View? {
        // Only non-null results are cached, so an id missing from the layout is searched again on
        // every call. A cached view stays in the map even if the content view is later replaced.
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
