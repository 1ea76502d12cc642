package com.welrerel.picturebook.ui.pay

import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.WxSubmitOrderEntity
import com.welrerel.picturebook.manager.PayManager
import com.orhanobut.logger.Logger

/**
 * Turns a successful order-submit response into a WeChat pay request.
 */
class SubmitOrderCallback(private val activity: BuyActivity) : PayManager.QueryCallback {
    override fun querySuccess(json: String) {
        val weChatEntity: WxSubmitOrderEntity? =
            activity.getGson().fromJson(json, WxSubmitOrderEntity::class.java)
        // The order type is set and payment starts only when a data section parsed; the raw JSON is
        // logged either way.
        if (weChatEntity != null && weChatEntity.data != null) {
            App.orderType = "vip"
            activity.sendWxPayRequest(weChatEntity)
        }
        Logger.d("submitOrder:$json")
    }

    override fun queryError(msg: String) {}
}
