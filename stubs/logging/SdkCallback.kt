// The orhanobut logger's AndroidLogAdapter under the renamed name that the app extends; hands on
// to com.orhanobut:logger.
package logging

import com.orhanobut.logger.AndroidLogAdapter

abstract class SdkCallback(prefs: PreferenceUtils) : AndroidLogAdapter(prefs.strategy) {
    abstract fun onSdkStart()
}
