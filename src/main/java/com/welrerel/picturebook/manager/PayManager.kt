/*
 * Sends the few server calls the buying screens need, and forwards each answer unparsed to the
 * caller's QueryCallback. Every request goes through query, which drops the failure status. Both
 * order methods come down to submit, which sends the current user's id, the price id, the
 * channel's enum name and an optional price.
 */
package com.welrerel.picturebook.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.remote.api.ApiRequest
import com.welrerel.picturebook.App
import com.welrerel.picturebook.ui.pay.BuyActivity
import data.cache.PayChannel

/**
 * Prices and orders. An order is created unpaid on the server; what pays it is the channel's
 * own app (WeChat), which the caller asks with the order's parameters.
 */
class PayManager private constructor() : BaseManager {

    interface QueryCallback {
        fun querySuccess(json: String)

        fun queryError(msg: String)
    }

    /**
     * The price answers come back as raw JSON, so parsing them is up to the caller.
     */
    fun queryPriceList(context: Context, callback: QueryCallback) = query("api/price/list", mapOf(), callback)

    fun queryAlbumPrice(context: Context, albumId: String, callback: QueryCallback) =
        query("api/price/album", mapOf("albumId" to albumId), callback)

    /** An order at the price the price id names. */
    fun payOrder(context: Context, channel: PayChannel, priceId: String, callback: QueryCallback) =
        submit(channel, priceId, null, callback)

    /** An order at the price shown on the page, which the server checks against the price id. */
    fun payCustomPriceOrder(context: Context, channel: PayChannel, price: String, priceId: String, callback: QueryCallback) =
        submit(channel, priceId, price, callback)

    /**
     * The user id is read from App at call time. payOrder passes a null price, and
     * payCustomPriceOrder passes the displayed one.
     */
    private fun submit(channel: PayChannel, priceId: String, price: String?, callback: QueryCallback) =
        query("api/order/submit", mapOf("userId" to App.userInfo?.data?.userId, "priceId" to priceId,
            "price" to price, "channel" to channel.name), callback)

    /** Opens the buying page, whose result comes back with requestCode. */
    fun goGetCodePage(activity: Activity, codeId: String, requestCode: Int) =
        activity.startActivityForResult(Intent(activity, BuyActivity::class.java).putExtra("from", codeId), requestCode)

    /**
     * Adapts the caller's two-method callback to ApiRequest's handlers; the failure status is
     * dropped.
     */
    private fun query(path: String, params: Map<String, String?>, callback: QueryCallback) =
        ApiRequest.send(path, params, callback::querySuccess, { msg, _ -> callback.queryError(msg) })

    /**
     * Payments keep no session, so this base hook has nothing to renew.
     */
    override fun checkSignToken(activity: Activity) {}

    companion object {
        private val INSTANCE by lazy { PayManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
