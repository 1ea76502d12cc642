/*
 * Hosts the list of owned albums. onCreateView builds the list and its adapter, and
 * onActivityCreated then creates a login presenter and asks it to load the albums. The presenter
 * reports back through refreshHaveAlbumList, which moves to the UI thread, hands the list to the
 * adapter and sends a local broadcast with action ACTION_UPDATE_HAVEALBUM. refreshList can be
 * called from outside to reload while the fragment is attached.
 */
package com.welrerel.picturebook.ui.pay

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welrerel.picturebook.R
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import app.login.LoginView
import album.presenter.WxLoginPresenter
import java.util.LinkedHashMap

class HaveAlbumFragment : Fragment(), LoginView {
    private var recyclerView: RecyclerView? = null
    private var adapter: HaveAlbumAdapter? = null
    private var presenter: WxLoginPresenter? = null
    private val cache = LinkedHashMap<Any, Any>()
    private val gson = Gson()
    fun refreshList() {
        // Returns early when the fragment is not added; before onActivityCreated the presenter is
        // still null, and the safe call skips the reload.
        if (!isAdded) {
            return
        }
        presenter?.refreshHaveAlbums()
        // This redraws only what the adapter already holds; rows change once refreshHaveAlbumList
        // supplies a new list.
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the adapter already exists when the presenter delivers a
        // list.
        presenter = WxLoginPresenter(this, requireContext())
        presenter!!.refreshHaveAlbums()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_have_album, container, false)
        recyclerView = contentView.findViewById(R.id.have_album_list)
        adapter = HaveAlbumAdapter(requireActivity())
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView?.adapter = adapter
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    /**
     * The fragment ignores the presenter's login callbacks.
     */
    override fun LoginError(error: String) {}
    override fun LoginSuccess(from: String, presentName: String) {}
    override fun refreshHaveAlbumList(list: List<CourseAlbumDbEntity>) {
        // Adapter updates must run on the main thread; runOnUiThread runs at once if already on
        // it. Nothing is applied once the fragment is detached.
        activity?.runOnUiThread {
            applyAlbumList(
                this,
                list
            )
        }
    }

    companion object {
        /**
         * The broadcast is sent even when there is no adapter, but not once the fragment is
         * detached.
         */
        fun applyAlbumList(fragment: HaveAlbumFragment, list: List<CourseAlbumDbEntity>) {
            // Before onCreateView the adapter is null and the list is dropped, but the broadcast
            // still goes out.
            if (fragment.adapter != null) {
                fragment.adapter!!.setItems(list)
                fragment.adapter!!.notifyDataSetChanged()
            }
            val intent = Intent("ACTION_UPDATE_HAVEALBUM")
            LocalBroadcastManager.getInstance(fragment.activity ?: return).sendBroadcast(intent)
        }
    }
}
