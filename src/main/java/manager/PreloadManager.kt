/*
 * Keeps at most one CacheDataSourceFactory from the App. prepare, load and start share one null
 * check, so calling them repeatedly creates the factory only once.
 */
package manager

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.welrerel.picturebook.App

/**
 * Gets the video cache ready while the home tab shows, so that the first course played already
 * has its cache (App.createCacheDataSourceFactory) open. The home tab keeps one instance.
 */
class PreloadManager {
    var cacheFactory: CacheDataSourceFactory? = null
        private set

    /** Opens the cache once. */
    fun prepare() {
        if (cacheFactory == null) cacheFactory = (App.appContext as App).createCacheDataSourceFactory()
    }

    /** Makes sure the cache is open. */
    fun load() = prepare()

    /** Opens a fresh factory on the same cache. */
    fun refresh() {
        // Unlike prepare, this has no null check, so it always replaces any factory already held
        // with a new one.
        cacheFactory = (App.appContext as App).createCacheDataSourceFactory()
    }

    /** Makes sure the cache is open. */
    fun start() = prepare()

    companion object {
        var instance: PreloadManager? = null
    }
}
