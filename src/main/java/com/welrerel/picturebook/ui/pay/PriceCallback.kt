/*
 * Parses a price query response and, when it has a data section, even an empty one, stores it in
 * App.priceInfo before posting a runnable on the UI thread. A query error equal to the
 * server-error code posts another runnable given the code 8.
 */
package com.welrerel.picturebook.ui.pay

import app.dispatch.BuyPageOrCourseRowRunnable
import app.pay.MonthPlanRunnable
import app.remote.api.ApiRequest
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.PriceEntity
import com.welrerel.picturebook.manager.PayManager

class PriceCallback(private val activity: BuyActivity) : PayManager.QueryCallback {
    override fun querySuccess(json: String) {
        val priceEntity: PriceEntity? = activity.getGson().fromJson(json, PriceEntity::class.java)
        if (priceEntity != null && priceEntity.data != null) {
            App.priceInfo = priceEntity
            activity.runOnUiThread(MonthPlanRunnable(activity))
        }
    }

    override fun queryError(msg: String) {
        if (ApiRequest.SERVER_ERROR.toString() == msg) {
            activity.runOnUiThread(BuyPageOrCourseRowRunnable(8, activity))
        }
    }
}
