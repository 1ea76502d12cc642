/*
 * Shows album entities as data-bound rows, each with a cover loaded with rounded corners, and
 * opens the album screen when a row is tapped. setItems only swaps the list and does not notify,
 * so the caller must call a notify method afterwards. A tap puts the row's entity into the intent
 * extras under the key "album" and starts the screen from the adapter's activity.
 */
package com.welrerel.picturebook.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrerel.picturebook.R
import com.welrerel.picturebook.databinding.ItemHaveAlbumBinding
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.album.AlbumActivity
import utils.UiUtils

class HaveAlbumAdapter(activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<CourseAlbumDbEntity>? = null
    private val activity: Activity = activity
    /**
     * Built once per adapter and shared by every cover load: a corner radius of 8 dp converted to
     * pixels for this activity.
     */
    private val glideOptions: RequestOptions = RequestOptions.bitmapTransform(
        RoundedCorners(
            UiUtils.dip2px(
                this.activity,
                8f
            )
        )
    )

    fun setItems(items: List<CourseAlbumDbEntity>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        // A null or empty list counts as zero rows, so nothing is bound before setItems.
        return if (items != null && items!!.size > 0) items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val albumHolder = holder as CourseViewHolder
        val binding = albumHolder.binding
        binding.album = items!![position]
        val glide = Glide.with(activity)
        glide.load(items!![position].caCoverImageUrl).apply(glideOptions).into(albumHolder.binding.coverView)
        // The position is captured at bind time and looked up in the current list only when the
        // row is tapped, so the list must not shrink without a notify.
        albumHolder.binding.itemLayout.setOnClickListener { openAlbum(this, position) }
        albumHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemHaveAlbumBinding = DataBindingUtil.inflate(inflater, R.layout.item_have_album, parent, false)
        return CourseViewHolder(binding)
    }

    inner class CourseViewHolder(val binding: ItemHaveAlbumBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    companion object {
        /**
         * Reads the item at the position captured in onBindViewHolder, not the holder's current
         * adapter position.
         */
        fun openAlbum(adapter: HaveAlbumAdapter, position: Int) {
            val intent = Intent(adapter.activity, AlbumActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("album", adapter.items!![position])
            intent.putExtras(bundle)
            adapter.activity.startActivity(intent)
        }
    }
}
