/*
 * Shows a list of past courses in a RecyclerView, each row with a rounded cover, a trial tag for
 * locked content and click targets for the album and the video. The list arrives through
 * setCourseList, which also builds a matching list of video URLs; until it is called no row is
 * shown. Binding a row reads the account's login state and the purchased albums in CourseStore to
 * choose the tag. A video click uses that same state to pick the player, purchase or login screen.
 * Album clicks look up the album in CourseStore.albums before opening its page.
 */
package com.welrerel.picturebook.ui.study

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.databinding.ItemHistoryCourselistBinding
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.album.AlbumActivity
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.play.PlayerActivity

import utils.UiUtils

import data.cache.CourseStore

class HistoryAdapter(context: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept as Activity so the buy screen can be opened with startActivityForResult, whose result
     * returns to this activity.
     */
    private val context: Activity
    /**
     * Null until setCourseList runs; getItemCount then reports 0, so no row binds and the !! reads
     * below are not reached.
     */
    private var courseList: ArrayList<CourseDo>? = null
    /**
     * Same order as courseList, so a row's position is also its index here; VIP playback sends
     * both to the player.
     */
    private var videoUrls = ArrayList<String>()
    /**
     * Corner radius of 8dp converted to pixels for this screen, shared by every cover load.
     */
    private val coverOptions =
        RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(context, 8f)))


    init {
        this.context = context
    }

    fun setCourseList(courseList: ArrayList<CourseDo>) {
        // Rebuilt on each call so the URLs match the new course list one to one; an empty course
        // list leaves it empty.
        videoUrls = ArrayList()
        this.courseList = courseList
        for (course in courseList) {
            videoUrls.add(course.courseVideoUrl)
        }
    }

    override fun getItemCount(): Int {
        return if ((courseList?.size ?: 0) > 0) courseList!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val courseViewHolder = holder as CourseViewHolder
        courseViewHolder.binding.course = courseList!![position]
        Glide.with(context)
            .load(courseList!![position].courseCoverImageUrl)
            .apply(coverOptions)
            .into(courseViewHolder.binding.coverImage)
        // The tag is decided only for users who are not VIP; for VIP every row hides it. For
        // example, a non-VIP user who bought album A sees no tag on A's courses but does see it on
        // album B's.
        if (AccountManager.getInstance().loginState !== AccountManager.LoginStateEnum.VIP) {
            val albumId = courseList!![position].courseCourseAlbumId
            var unlocked = false
            // An empty album id can match no purchase, so such a course keeps unlocked false and
            // shows the tag.
            if (!TextUtils.isEmpty(albumId)) {
                for (album in CourseStore.purchasedAlbums) {
                    if (albumId == album.caId) {
                        unlocked = true
                        break
                    }
                }
            }
            if (!unlocked) {
                courseViewHolder.binding.tagText.visibility = View.VISIBLE
                courseViewHolder.binding.tagText.text = "试看"
                courseViewHolder.binding.tagText.setTextColor(
                    Color.parseColor("#3EB37F")
                )
            } else {
                courseViewHolder.binding.tagText.visibility = View.GONE
            }
        } else {
            courseViewHolder.binding.tagText.visibility = View.GONE
        }
        // The name and its surrounding layout both open the same album.
        courseViewHolder.binding.albumName.setOnClickListener {
            openAlbum(courseList!![position].courseCourseAlbumId)
        }
        courseViewHolder.binding.albumLayout.setOnClickListener {
            openAlbum(courseList!![position].courseCourseAlbumId)
        }
        // Clicks are blocked for one second: clickable goes false first, and a delayed post at the
        // end turns it back on, whichever branch ran.
        courseViewHolder.binding.videoLayout.setOnClickListener {
            courseViewHolder.binding.videoLayout.isClickable = false //防止短时间重复点击出现两个视频
            // VIP: the course is saved to history, then the player gets the row index and every
            // URL in the list, so it can move through the whole history.
            if (AccountManager.getInstance().loginState === AccountManager.LoginStateEnum.VIP) {
                StudyManager.getInstance().saveHistory(courseList!![position])
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("videoindex", position)
                intent.putExtra("name", courseList!![position].courseName)
                intent.putExtra("albumId", courseList!![position].courseCourseAlbumId)
                intent.putExtra("videoUrl", courseList!![position].courseVideoUrl)
                intent.putStringArrayListExtra("videoUrlList", videoUrls)
                context.startActivity(intent)
            } else if (AccountManager.getInstance().loginState !== AccountManager.LoginStateEnum.NOLOGIN) {
                StudyManager.getInstance().saveHistory(courseList!![position])
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("isfree", courseList!![position].isFree)
                intent.putExtra("albumId", courseList!![position].courseCourseAlbumId)
                intent.putExtra("videoUrl", courseList!![position].courseVideoUrl)
                context.startActivity(intent)
            } else {
                // In the NOLOGIN state, App.isLogin decides between the purchase screen, started
                // with request code 1001, and the login screen.
                if (App.isLogin) {
                    Toast.makeText(context, "请购买VIP会员 即可解锁全部视频", Toast.LENGTH_LONG)
                        .show()
                    context.startActivityForResult(
                        Intent(context, BuyActivity::class.java),
                        1001
                    )
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show()
                    context.startActivity(Intent(context, LoginWXActivity::class.java))
                }
            }
            // Logged on every click, including those that only open purchase or login.
            UMPostUtils.onEvent(context, "study_recored_video_click")
            val handler = Handler()
            handler.postDelayed(
                { courseViewHolder.binding.videoLayout.isClickable = true },
                1000
            )
        }
        // Applies the course binding now instead of at the next frame, so a recycled row never
        // draws the previous course.
        courseViewHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Not attached to the parent here, since RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<ItemHistoryCourselistBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_history_courselist, parent, false
        )
        return CourseViewHolder(binding)
    }

    inner class CourseViewHolder(val binding: ItemHistoryCourselistBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * If the id is empty or not found in CourseStore.albums, null is put under "album" and
     * AlbumActivity still opens.
     */
    fun openAlbum(albumId: String) {
        var currentAlbum: CourseAlbumDbEntity? = null
        if (!TextUtils.isEmpty(albumId)) {
            for (album in CourseStore.albums) {
                if (albumId == album.caId) {
                    currentAlbum = album
                    break
                }
            }
        }
        val intent = Intent(context, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("album", currentAlbum)
        intent.putExtras(bundle)
        context.startActivity(intent)
        UMPostUtils.onEvent(context, "record_page_jump_to_album_click")
    }
}
