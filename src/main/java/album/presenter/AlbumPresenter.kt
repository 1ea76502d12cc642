/*
 * Loads album info through an AlbumInfoLoader built from the given context. It either hands the
 * result to a player callback or raises the album's study progress and saves it. fetchAlbum passes
 * the caller's callback straight to the loader. increaseStudyProgress supplies its own observer,
 * which increments the progress and writes the entity back on a separate thread.
 */
package album.presenter

import album.contract.AlbumContract
import album.view.AlbumView
import android.content.Context
import app.observer.AlbumObserver
import app.remote.api.AlbumInfoLoader
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.play.PlayerActivity
import io.reactivex.disposables.Disposable

class AlbumPresenter(view: AlbumView, cxt: Context) : AlbumContract {

    private var repository: AlbumInfoLoader? = null

    init {
        repository = AlbumInfoLoader(cxt)
    }

    fun fetchAlbum(albumId: String, playCallback: PlayerActivity.PlayCallback) {
        repository?.loadAlbumInfo(albumId, playCallback)
    }

    fun increaseStudyProgress(albumId: String) {
        repository?.loadAlbumInfo(albumId, object : AlbumObserver {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSuccess(o: Any?) {
                // The loaded object must be a CourseAlbumDbEntity, or the cast throws
                // ClassCastException.
                val courseDb = o as CourseAlbumDbEntity
                // A null progress counts as 0, so null becomes 1 and 3 becomes 4.
                courseDb.studyProcess = (courseDb.studyProcess ?: 0) + 1
                this@AlbumPresenter.repository?.let { repository ->
                    try {
                        // The update runs on a new thread, so this callback does not wait for the
                        // write.
                        Thread { repository.updateAlbum(courseDb) }.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onSubscribe(disposable: Disposable) {
            }

        })
    }

}
