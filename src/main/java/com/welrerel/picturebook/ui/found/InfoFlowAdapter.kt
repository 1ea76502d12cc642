/*
 * Displays a list of InfoFlowDo entries as data-bound rows, each with a title and a rounded image
 * loaded by Glide. Tapping a row logs an event and opens InfoFlowWebActivity with the entry's
 * content URL and title. setItems only swaps the list reference, so the caller must call
 * notifyDataSetChanged itself, as InfoFlowFragment does.
 */
package com.welrerel.picturebook.ui.found

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.InfoFlowDo
import com.welrerel.picturebook.databinding.ItemInfoflowlistBinding

import utils.UiUtils

import java.util.ArrayList

class InfoFlowAdapter(activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var activity: Activity
    private var items: ArrayList<InfoFlowDo>? = null
    private var imageOptions: RequestOptions


    init {
        this.activity = activity

        // The corner radius is 8dp converted to pixels once per adapter. The same options object
        // is reused for every bound image.
        imageOptions = RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(this.activity, 8f)))
    }

    /**
     * The list is stored as given and not copied, so later changes to it show up on the next bind.
     */
    fun setItems(items: ArrayList<InfoFlowDo>?) {
        this.items = items
    }

    /**
     * A null or empty list both report zero rows, so onBindViewHolder is never reached without
     * items.
     */
    override fun getItemCount(): Int {
        try {
            if (items != null && items!!.size > 0) {
                return items!!.size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates InfoFlowViewHolder.
        val viewHolder = holder as InfoFlowViewHolder
        Glide.with(activity).load(items!![position].imageUrl).apply(this.imageOptions).into(viewHolder.binding.image)
        viewHolder.binding.title.text = items!![position].title

        // The click handler reads items at click time using the position captured when the row was
        // bound.
        viewHolder.binding.container.setOnClickListener {
            UMPostUtils.onEvent(activity, "webview_to_wechat")
            val intent = Intent(activity, InfoFlowWebActivity::class.java)
            intent.putExtra("infoflow_url", items!![position].contentUrl)
            intent.putExtra("infoflow_title", items!![position].title)
            activity.startActivity(intent)
        }
        // Applies the binding immediately so the row is complete before RecyclerView measures it.
        viewHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding: ItemInfoflowlistBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_infoflowlist, parent, false)
        return InfoFlowViewHolder(binding)
    }

    inner class InfoFlowViewHolder(val binding: ItemInfoflowlistBinding) : RecyclerView.ViewHolder(binding.root)
}
