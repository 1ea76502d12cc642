/*
 * Binds the courses of one album, read from CourseListEntity.dataList.data, into rows with a
 * rounded cover and a status label. VIP users see no label. Other users see one label and color
 * when the album given to setAlbum is bought, and another when it is not bought or no album is
 * set. A tap records an analytics event and asks the presenter to play the course at that position
 * with the album. It then makes the row unclickable and posts a runnable one second later with the
 * code 9 and the holder.
 */
package com.welrerel.picturebook.ui.study

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.CourseListEntity
import com.welrerel.picturebook.databinding.ItemCourselistBinding
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.play.PlayerActivity
import contract.CourseClickListener
import album.presenter.CoursePresenter
import app.dispatch.BuyPageOrCourseRowRunnable
import utils.UiUtils

class CourseAdapter(private val activity: Activity, presenter: CoursePresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: CourseClickListener? = presenter
    private var courseList: CourseListEntity? = null
    private var album: CourseAlbumDbEntity? = null
    private val glideOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(activity, 8f)))
    private val gson = Gson()
    fun setAlbum(album: CourseAlbumDbEntity) {
        this.album = album
    }

    fun setCourseList(courseList: CourseListEntity?) {
        this.courseList = courseList
    }

    override fun getItemCount(): Int {
        try {
            // A null courseList gives zero; a null dataList or data throws on the unwrap, which is
            // caught and also read as zero rows, so all three levels must be set for anything to
            // show.
            return if (courseList != null) courseList!!.dataList!!.data!!.size else 0
        } catch (ignored: Exception) {
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val courseHolder = holder as CourseViewHolder
        val binding = courseHolder.binding
        // A position only arrives here after getItemCount counted it, so the nested list was
        // non-null at that point.
        binding.course = courseList!!.dataList!!.data!![position]
        val glide = Glide.with(activity)
        glide.load(courseList!!.dataList!!.data!![position].courseCoverImageUrl)
            .apply(glideOptions).into(courseHolder.binding.coverView)
        // The label is decided from the login state at each bind; a change of state shows only
        // after the rows rebind.
        if (AccountManager.instance.loginState === AccountManager.LoginStateEnum.VIP) {
            binding.statusView.visibility = View.GONE
        } else {
            binding.statusView.visibility = View.VISIBLE
            if (album != null) {
                // isBuy must be non-null whenever an album is set, since it is unwrapped with !!.
                if (album!!.isBuy!!) {
                    binding.statusView.text = "已购买"
                    binding.statusView.setTextColor(Color.parseColor("#3EB37F"))
                } else {
                    binding.statusView.text = "试看"
                    binding.statusView.setTextColor(Color.parseColor("#F59002"))
                }
            } else {
                binding.statusView.text = "试看"
                binding.statusView.setTextColor(Color.parseColor("#F59002"))
            }
        }
        binding.itemLayout.setOnClickListener {
            // The event is sent before the click handling, even when no presenter is set.
            UMPostUtils.onEvent(activity, "fp_video_click")
            onItemClick(
                courseHolder,
                this,
                position
            )
        }
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemCourselistBinding = DataBindingUtil.inflate(inflater, R.layout.item_courselist, parent, false)
        return CourseViewHolder(binding)
    }

    fun setJumpPlayerListener(jumpPlayerListener: PlayerActivity.JumpPlayerListener?) {}
    fun setOnJumpPlayerListener(listener: PlayerActivity.JumpPlayerListener) {}
    inner class CourseViewHolder(val binding: ItemCourselistBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun onItemClick(holder: CourseViewHolder, adapter: CourseAdapter, position: Int) {
            holder.binding.itemLayout.setClickable(false)
            if (adapter.listener != null) {
                // playCourse gets the course at that position, the position itself and the album.
                // The album must have been set through setAlbum, since it is unwrapped with !!.
                adapter.listener!!.playCourse(
                    adapter.activity, adapter.courseList?.dataList?.data!![position],
                    position, adapter.album!!
                )
            }
            // Posted even when no listener exists, on the clicking thread's looper, 1000 ms after
            // the row was made unclickable.
            Handler().postDelayed(
                BuyPageOrCourseRowRunnable(
                    9,
                    holder
                ), 1000
            )
        }
    }
}
