/*
 * Reads the course's extras, makes sure the album is known, then decides in start whether to play.
 * The fetch path and the direct path both end in start, even when the fetch fails. Playing builds
 * one ExoPlayer on first use, feeds it the URL through the app's cache data source factory, and
 * counts the course toward the album's study progress. The player is released in onDestroy, and
 * every exit goes through finish, which sets RESULT_OK.
 */
package com.welrerel.picturebook.ui.play

import album.presenter.AlbumPresenter
import album.view.AlbumView
import android.app.Activity
import android.os.Bundle
import android.view.SurfaceView
import android.widget.TextView
import app.codeexchange.TryMaskDialog
import app.observer.AlbumObserver
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.databinding.ActivityCourseBinding
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import data.cache.CourseStore
import io.reactivex.disposables.Disposable

/**
 * Plays one course: "videoUrl", with "videoindex" its place in the album's course list, "isfree",
 * and the album as the Serializable "album" (or only its "albumId", then read from the database).
 * A VIP, a bought album or a free course plays through the video cache; any other course shows
 * TryMaskDialog instead. The caller's result comes back as RESULT_OK.
 */
class PlayerActivity : BaseActivity(), AlbumView, TryMaskDialog.Listener {

    /** What the album and course lists were told of the player; nothing is asked of it. */
    interface JumpPlayerListener

    /** The album read from the database when only its id came. */
    abstract class PlayCallback : AlbumObserver {
        /**
         * Results arrive through onSuccess or onError; the subscription itself is not kept.
         */
        override fun onSubscribe(disposable: Disposable) {}
    }

    private var binding: ActivityCourseBinding? = null
    private var player: SimpleExoPlayer? = null
    private var presenter: AlbumPresenter? = null
    private var album: CourseAlbumDbEntity? = null
    private var videoUrl: String? = null
    private var isFree = false
    /**
     * -1 means no list position, and getOrNull then gives listedCourse nothing.
     */
    private var index = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_course)
        videoUrl = intent.getStringExtra("videoUrl")
        isFree = intent.getBooleanExtra("isfree", false)
        index = intent.getIntExtra("videoindex", -1)
        // Casting to a nullable type turns a missing extra into null rather than an exception.
        album = intent.getSerializableExtra("album") as CourseAlbumDbEntity?
        findViewById<TextView>(R.id.course_title).text = intent.getStringExtra("name") ?: listedCourse()?.courseName
        findViewById<android.view.View>(R.id.btn_back).setOnClickListener { finish() }
        presenter = AlbumPresenter(this, this)
        val albumId = intent.getStringExtra("albumId")
        // The database is asked only when no album object came but an id did. With neither, start
        // runs with no album, and only the free flags or VIP can allow playback.
        if (album == null && albumId != null) {
            presenter!!.fetchAlbum(albumId, object : PlayCallback() {
                override fun onSuccess(o: Any?) {
                    album = o as CourseAlbumDbEntity
                    start()
                }

                // A failed fetch still goes on to start, so a free course plays without album
                // data.
                override fun onError(e: Throwable) = start()
            })
        } else {
            start()
        }
    }

    private fun listedCourse() = CourseStore.courseList?.dataList?.data?.getOrNull(index)

    /**
     * Any one grant is enough. For example, a logged-in non-VIP whose album validity time is an
     * hour ahead of the device clock may watch; at 0 or in the past, with no other grant, the try
     * mask shows.
     */
    private fun mayWatch() = AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP ||
        isFree || album?.isBuy == true || (album?.userAlbumValidityTime ?: 0L) > System.currentTimeMillis() ||
        listedCourse()?.isFree == true

    private fun start() {
        if (!mayWatch()) {
            // Without an album, the dialog gets an empty one.
            TryMaskDialog(this, album ?: CourseAlbumDbEntity(), this).show()
            return
        }
        // The player is built once and reused, so a retry after buying only swaps the media
        // source.
        val exoPlayer = player ?: SimpleExoPlayer.Builder(this).build().also {
            it.setVideoSurfaceView(findViewById<SurfaceView>(R.id.video_player))
            player = it
        }
        val source = ProgressiveMediaSource.Factory((application as App).createCacheDataSourceFactory())
            .createMediaSource(MediaItem.fromUri(videoUrl ?: ""))
        exoPlayer.setMediaSource(source)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        // Progress is counted every time playback starts, retries included.
        album?.caId?.let { presenter?.increaseStudyProgress(it) }
    }

    /** The try mask's retry: the course is checked again, since the user may have bought it meanwhile. */
    override fun onRetry() = start()

    override fun finish() {
        // The result must be set before super.finish, or it would not reach the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        // Nulling the field after release keeps a later start from reusing a released player.
        player?.release()
        player = null
        super.onDestroy()
    }
}
