/*
 * Hosts the info-flow list screen. onCreateView builds the presenter, the adapter and the list,
 * then starts loading. The presenter later calls onInfoFlowLoaded, which hands the result to the
 * adapter and refreshes it on the UI thread. A result arriving after the fragment is detached is
 * dropped.
 */
package com.welrerel.picturebook.ui.found

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.InfoFlowDo

import album.presenter.InfoFlowPresenter
import com.orhanobut.logger.Logger
import view.InfoFlowView

import java.util.ArrayList

class InfoFlowFragment : Fragment(), InfoFlowView {
    private var presenter: InfoFlowPresenter? = null
    private var adapter: InfoFlowAdapter? = null
    private var recyclerView: RecyclerView? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_infoflow, container, false)
        // The presenter is created before loadInfoFlow is called at the end of onCreateView.
        presenter = InfoFlowPresenter(this, requireContext())
        recyclerView = root.findViewById<RecyclerView>(R.id.infoFlowRecyclerView)
        adapter = InfoFlowAdapter(requireActivity())
        recyclerView?.layoutManager = LinearLayoutManager(
                requireContext()
        )
        recyclerView?.adapter = adapter

        presenter?.loadInfoFlow()

        return root
    }

    override fun onInfoFlowLoaded(infoFlowList: ArrayList<InfoFlowDo>) {
        // Without this check, requireActivity below would throw once the fragment is no longer
        // attached.
        if (!isAdded) {
            return
        }
        Logger.d("数据列表：" + infoFlowList.size)

        // The list swap and the redraw run together on the UI thread, because the adapter itself
        // does not notify on setItems.
        requireActivity().runOnUiThread {
            adapter?.setItems(infoFlowList)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
