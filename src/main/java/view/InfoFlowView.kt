/*
 * The single method has no default body, so every implementer must handle the loaded list.
 */
package view

import com.welrerel.picturebook.bean.InfoFlowDo

/**
 * What InfoFlowPresenter shows: the found tab's articles.
 */
interface InfoFlowView {
    fun onInfoFlowLoaded(infoFlowList: ArrayList<InfoFlowDo>)
}
