package com.welrerel.picturebook.ui.pay

import androidx.activity.d_2
import androidx.constraintlayout.helper.widget.a_2
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.PriceEntity
import com.welrerel.picturebook.manager.PayManager

/**
 * Caches the parsed price info in App.priceInfo before scheduling UI work.
 */
class PriceCallback(private val activity: BuyActivity) : PayManager.QueryCallback {
    override fun querySuccess(json: String) {
        val priceEntity: PriceEntity? = activity.getGson().fromJson(json, PriceEntity::class.java)
        if (priceEntity != null && priceEntity.data != null) {
            App.priceInfo = priceEntity
            activity.runOnUiThread(a_2(12, activity))
        }
    }

    override fun queryError(msg: String) {
        // Only the "502" error message reaches the UI; every other error is dropped.
        if ("502" == msg) {
            activity.runOnUiThread(d_2(8, activity))
        }
    }
}
