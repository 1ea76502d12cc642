// The renamed HTTP library's callback, as the app extends it; called on the main thread.
package callback

import model.HttpResponse

abstract class ResponseCallback<T> {
    abstract fun onSuccess(response: HttpResponse<T>?)

    abstract fun onError(response: HttpResponse<T>?)
}
