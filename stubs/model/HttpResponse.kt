// The renamed HTTP library's response, as the app calls it: the body on success, the exception on
// an error.
package model

class HttpResponse<T>(private val body: T?, private val exception: Throwable?) {
    fun body(): T? = body

    fun exception(): Throwable? = exception
}
