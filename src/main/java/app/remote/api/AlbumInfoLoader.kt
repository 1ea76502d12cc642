/*
 * Picks one DAO query by login state, runs it as an RxJava Single off the main thread, and
 * forwards each SingleObserver callback unchanged to the given AlbumObserver.
 */
package app.remote.api

import android.content.Context
import app.observer.AlbumObserver
import com.welrerel.picturebook.App
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * An album's row in the database: the logged-in user's, or without login the first one stored.
 */
class AlbumInfoLoader(context: Context) {
    /**
     * Fetched once per loader and shared by both methods.
     */
    private val courseDao = PicturebookDatabase.getDatabase(context).courseDao()

    /** The answer comes on the main thread; a missing row is an error. */
    fun loadAlbumInfo(albumId: String, observer: AlbumObserver) {
        val single = if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            courseDao.queryAlbumInfo(albumId)
        } else {
            // Reached only when logged in; App.userInfo.data must be set then, since its userId
            // filters the row.
            courseDao.queryAlbumInfoSafe(albumId, App.userInfo.data.userId)
        }
        // subscribeOn moves the query onto the IO pool, and observeOn brings all three callbacks
        // back, so the observer may touch views.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CourseAlbumDbEntity> {
                override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

                override fun onSuccess(t: CourseAlbumDbEntity) = observer.onSuccess(t)

                override fun onError(e: Throwable) = observer.onError(e)
            })
    }

    fun updateAlbum(album: CourseAlbumDbEntity) = courseDao.updateCourseAlbum(album)
}
