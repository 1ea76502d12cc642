/*
 * Loads the info flow list: loadInfoFlow passes an InfoFlowQueryCallback bound to this presenter
 * to the API client, which then decodes with this gson and updates view.
 */
package album.presenter

import android.content.Context
import app.remote.api.InfoFlowApiClient
import com.google.gson.Gson
import album.contract.AlbumContract
import view.InfoFlowView

/**
 * Responsible for info flow
 */
class InfoFlowPresenter(view: InfoFlowView, context: Context) : AlbumContract {

    private val infoFlowSource: InfoFlowApiClient = InfoFlowApiClient(context)
    internal var view: InfoFlowView? = null
    internal val gson: Gson = Gson()

    init {
        this.view = view
    }

    /**
     * get latest info flow
     */
    fun loadInfoFlow() {
       infoFlowSource.queryInfoFlowList(InfoFlowQueryCallback(this))
    }
}
