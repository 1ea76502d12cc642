// The orhanobut logger under the renamed names that the app calls; hands on to
// com.orhanobut:logger.
package logging

object Logger {
    @JvmStatic
    fun log(message: Any?) = com.orhanobut.logger.Logger.d(message.toString())

    @JvmStatic
    fun addAdapter(adapter: SdkCallback) = com.orhanobut.logger.Logger.addLogAdapter(adapter)
}
