/*
 * Parses a price query response with the activity's Gson and, when it holds at least one price
 * entry, posts a runnable on the UI thread with the entity. A query error equal to the
 * server-error code posts another runnable given the code 10.
 */
package com.welrerel.picturebook.ui.pay

import app.dispatch.BuyPageOrAlbumTileRunnable
import app.pay.AlbumPriceRunnable
import app.remote.api.ApiRequest
import com.welrerel.picturebook.bean.PriceEntity
import com.welrerel.picturebook.manager.PayManager

class BuyAlbumPriceCallback(private val mActivity: BuyAlbumActivity) : PayManager.QueryCallback {
    override fun querySuccess(json: String) {
        val priceEntity: PriceEntity? = mActivity.getGson().fromJson(json, PriceEntity::class.java)
        if (priceEntity != null && priceEntity.data != null && priceEntity.data!!.size > 0) {
            mActivity.runOnUiThread(AlbumPriceRunnable(mActivity, priceEntity))
        }
    }

    override fun queryError(msg: String) {
        // Any other error message is ignored.
        if (ApiRequest.SERVER_ERROR.toString() == msg) {
            mActivity.runOnUiThread(BuyPageOrAlbumTileRunnable(10, mActivity))
        }
    }
}
