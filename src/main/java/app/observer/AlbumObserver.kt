/*
 * Mirrors RxJava's SingleObserver without a type parameter, so AlbumInfoLoader can forward its
 * results as Any?.
 */
package app.observer

import io.reactivex.disposables.Disposable

/**
 * The answer of an album lookup in the database.
 */
interface AlbumObserver {
    fun onSubscribe(disposable: Disposable)

    fun onSuccess(o: Any?)

    fun onError(e: Throwable)
}
