/*
 * Binds album entities into grid cells showing a rounded cover, the album name and a
 * study-progress view that is hidden for logged-out users. The presenter doubles as the click
 * listener: a tap asks it to open the album, and an analytics event is recorded. Each tap also
 * makes the cell unclickable and posts a runnable one second later with the code 11 and the
 * holder. setItems only swaps the list, so the caller must notify the adapter.
 */
package com.welrerel.picturebook.ui.study

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.R
import com.welrerel.picturebook.databinding.ItemGridAlbumBinding
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.play.PlayerActivity
import contract.CourseClickListener
import album.presenter.CoursePresenter
import app.dispatch.BuyPageOrAlbumTileRunnable
import utils.UiUtils

class AlbumAdapter(activity: FragmentActivity, presenter: CoursePresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<CourseAlbumDbEntity>? = null
    private val activity: Activity = activity
    private var listener: CourseClickListener? = presenter
    /**
     * A radius of 8 dp in pixels, computed once for the activity and reused for every cover.
     */
    private val glideOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(this.activity, 8f)))
    private val gson = Gson()
    fun setItems(items: List<CourseAlbumDbEntity>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        try {
            // A null list counts as zero rows.
            if (items != null) {
                return items!!.size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val albumHolder = holder as CourseViewHolder
        val binding = albumHolder.binding
        binding.album = items!![position]
        val glide = Glide.with(activity)
        glide.load(items!![position].caCoverImageUrl).apply(glideOptions).into(albumHolder.binding.coverView)
        binding.albumNameView.text = items!![position].caName
        // Progress shows for every login state except NOLOGIN and is decided at each bind, so a
        // login change appears only after the cells rebind.
        if (AccountManager.instance.loginState === AccountManager.LoginStateEnum.NOLOGIN) {
            binding.studyProgressView.visibility = View.GONE
        } else {
            binding.studyProgressView.visibility = View.VISIBLE
        }
        // The position is captured at bind time and looked up in the current list on tap.
        binding.itemLayout.setOnClickListener { onItemClick(albumHolder, this, position) }
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemGridAlbumBinding = DataBindingUtil.inflate(inflater, R.layout.item_grid_album, parent, false)
        return CourseViewHolder(binding)
    }

    fun setJumpPlayerListener(jumpPlayerListener: PlayerActivity.JumpPlayerListener?) {}
    inner class CourseViewHolder(val binding: ItemGridAlbumBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun onItemClick(holder: CourseViewHolder, adapter: AlbumAdapter, position: Int) {
            // Turned off before the listener runs; this same holder is handed to the runnable
            // posted below.
            holder.binding.itemLayout.isClickable = false
            // With no listener nothing opens, but the analytics event and the delayed runnable
            // still fire.
            if (adapter.listener != null) {
                val courseEntity = adapter.items?.get(position)!!
                adapter.listener!!.openAlbum(adapter.activity, courseEntity)
            }
            UMPostUtils.onEvent(
                adapter.activity,
                "fp_album_click"
            )

            //防止重复点击
            Handler().postDelayed(
                BuyPageOrAlbumTileRunnable(
                    11,
                    holder
                ), 1000
            )
        }
    }
}
