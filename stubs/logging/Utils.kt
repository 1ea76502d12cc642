// The logger's error helper under the renamed name that the app calls; hands on to
// com.orhanobut:logger.
package logging

object Utils {
    @JvmStatic
    fun logError(t: Throwable?) = com.orhanobut.logger.Logger.e(t, t?.message ?: "error")
}
