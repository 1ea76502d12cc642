/*
 * Handles the info flow reply for InfoFlowPresenter, decoding it with the presenter's Gson and
 * passing the list to the presenter's view; errors are only logged.
 */
package album.presenter

import app.remote.api.InfoFlowApiClient
import com.google.gson.reflect.TypeToken
import com.welrerel.picturebook.bean.InfoFlowDo
import com.welrerel.picturebook.db.entity.ResponseData
import com.orhanobut.logger.Logger

/**
 * Responsible for query info flow list
 */
class InfoFlowQueryCallback(private val owner: InfoFlowPresenter) : InfoFlowApiClient.InfoFlowListener {

    override fun querySuccess(result: String) {
        val infoFlowBean = owner.gson.fromJson<ResponseData<List<InfoFlowDo>>>(result,
                object : TypeToken<ResponseData<List<InfoFlowDo>>>() {}.type)

        // The size test passes for any list, so an empty list also reaches the view; the cast
        // relies on the decoded list being an ArrayList.
        if (null != infoFlowBean && null != infoFlowBean.data && infoFlowBean.data!!.size >= 0) {
            owner.view?.onInfoFlowLoaded(infoFlowBean.data!! as java.util.ArrayList<InfoFlowDo>)
        }
    }

    override fun queryError(erroCode: String) {
        Logger.d("queryInfoFlowList error:$erroCode")
    }
}
