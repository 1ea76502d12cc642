/*
 * Shows the courses of one album and a pay bar whose state depends on the user and the album.
 * onCreate reads the album from the launching intent, wires a CourseAdapter to a CoursePresenter
 * and asks the presenter for that album's course list. The presenter answers through the
 * CourseView callbacks below. The list callback reloads the adapter from CourseStore, and the
 * overlay callbacks toggle a loading cover. Every callback posts its work to the UI thread.
 */
package com.welrerel.picturebook.ui.album

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.BannerDo
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import com.welrerel.picturebook.ui.study.CourseAdapter
import com.welrerel.picturebook.utils.MarketPrompt

import app.album.AlbumClickListener
import album.presenter.CoursePresenter
import data.cache.CourseStore
import view.CourseView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class AlbumActivity : BaseActivity(), CourseView {

    private var coursePresenter: CoursePresenter? = null

    private var courseAdapter: CourseAdapter? = null

    private var recyclerView: RecyclerView? = null

    private var overlay: LinearLayout? = null
    private var mCourseAlbum: CourseAlbumDbEntity? = null

    /**
     * Any activity started for result with request code 1 triggers the market prompt on return,
     * whatever its result code or data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            MarketPrompt.showIfNeeded(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)

        // The launching intent must carry a CourseAlbumDbEntity under "album". Otherwise this
        // non-null cast throws before the screen is built.
        mCourseAlbum = intent.getSerializableExtra("album") as CourseAlbumDbEntity
        var caId: String? = mCourseAlbum!!.caId
        var albumName: String? = mCourseAlbum!!.caName

        recyclerView = findViewById(R.id.recyclerView)
        overlay = findViewById(R.id.overlay)
        findViewById<TextView>(R.id.album_name).text = albumName
        findViewById<ImageView>(R.id.back_txt).setOnClickListener(AlbumClickListener(this, 0))

        // The presenter has to exist before the adapter, because the adapter takes it in its
        // constructor.
        coursePresenter = CoursePresenter(this, this)
        courseAdapter = CourseAdapter(this, coursePresenter!!)
        courseAdapter!!.setAlbum(mCourseAlbum!!)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = courseAdapter

        // caId must be non-null here or the !! throws. The list arrives later through
        // onCourseListLoaded.
        coursePresenter?.loadCourseList(caId!!)


        //专辑购买
        try {
            // The pay bar is hidden for VIP users or when the purchased and total album counts
            // match. If both lists are null, null == null is also true, so the bar is hidden. With
            // 3 purchased of 3 albums it is hidden; with 2 of 3 the checks below run.
            if (App.userInfo.isVip || CourseStore.purchasedAlbums?.size == CourseStore.albums?.size) {
                findViewById<RelativeLayout>(R.id.pay_Layout).visibility = View.GONE
            } else {//是否购买此专辑
                // A null isBuy throws here, and the catch at the end leaves the pay bar as the
                // layout defines it.
                if (mCourseAlbum?.isBuy!!) {
                    findViewById<RelativeLayout>(R.id.pay_Layout).visibility = View.VISIBLE
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    // The expiry day is rendered in the Asia/Hong_Kong zone whatever the device
                    // zone is. userAlbumValidityTime is taken as epoch milliseconds by Date(long).
                    format.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
                    findViewById<TextView>(R.id.msg).text = "该专辑 ${format.format(Date(mCourseAlbum?.userAlbumValidityTime!!))} 到期"
                    findViewById<Button>(R.id.buy_btn).visibility = View.GONE
                } else {
                    // For an album that is not bought, the unlock offer shows when the user is
                    // logged out or this is not the first run. Only a logged-in user on the first
                    // run reaches the purchase branch.
                    if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN || !App.isFirstRun) {
                        findViewById<RelativeLayout>(R.id.pay_Layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.msg).text = "免费解锁全部视频"
                        findViewById<Button>(R.id.buy_btn).visibility = View.VISIBLE
                        findViewById<Button>(R.id.buy_btn).setText("马上解锁")
                        UMPostUtils.onEvent(this, "album_unlock_show")
                        findViewById<Button>(R.id.buy_btn).setOnClickListener(AlbumClickListener(this, 1))
                    } else {
                        findViewById<RelativeLayout>(R.id.pay_Layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.msg).text = "该专辑需要付费"
                        findViewById<Button>(R.id.buy_btn).visibility = View.VISIBLE
                        findViewById<Button>(R.id.buy_btn).setText("立即购买")

                        UMPostUtils.onEvent(this, "album_purchase_show")
                        // The album is passed on under the same "album" key that onCreate reads.
                        // The click event is logged after the purchase screen is started.
                        findViewById<Button>(R.id.buy_btn).setOnClickListener {
                            var intent = Intent(this, BuyAlbumActivity::class.java)
                            intent.putExtras(Bundle().apply { putSerializable("album", mCourseAlbum) })
                            startActivity(intent)
                            UMPostUtils.onEvent(this, "album_purchase_click")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onAlbumListLoaded(courseAlbumList: List<CourseAlbumDbEntity>) {

    }

    override fun onCourseLoaded(courseDo: CourseDo) {

    }

    override fun onBannerListLoaded(bannerDoList: List<BannerDo>) {
    }

    /**
     * 刷新课程列表
     */
    override fun onCourseListLoaded(json: String) {
        // The json argument is ignored: the adapter is refilled from CourseStore.courseList and
        // then fully redrawn.
        runOnUiThread {
            courseAdapter?.setCourseList(CourseStore.courseList)
            courseAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The overlay views are null-safe, so calls arriving before onCreate has found them do
     * nothing.
     */
    override fun hideOverlay() {
        runOnUiThread {
            overlay?.visibility = View.GONE
        }
    }

    override fun showOverlay() {
        runOnUiThread {
            overlay?.visibility = View.VISIBLE
        }
    }


    companion object {
        const val DEFAULT_CODE = 0
    }

}
