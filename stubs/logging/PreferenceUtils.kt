// The orhanobut logger's format settings (PrettyFormatStrategy) under the renamed names that the
// app calls; hands on to com.orhanobut:logger.
package logging

import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy

class PreferenceUtils private constructor(val strategy: FormatStrategy) {

    class Builder {
        private val builder = PrettyFormatStrategy.newBuilder()

        fun disableThreadInfo() = apply { builder.showThreadInfo(false) }

        fun disableMethodInfo() = apply { builder.methodCount(0) }

        fun setMethodOffset() = apply { builder.methodOffset(0) }

        fun setLogTag() = apply { builder.tag("picturebook") }

        fun build() = PreferenceUtils(builder.build())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
