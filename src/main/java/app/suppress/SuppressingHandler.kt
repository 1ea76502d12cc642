package app.suppress

import app.util.error.ThrowableHelper

open class SuppressingHandler : ThrowableHelper() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdk = SdkVersion.sdkInt
        // Throwable.addSuppressed is only used natively off Android or from API 19 on
        if (sdk == null || sdk >= 19) {
            cause.addSuppressed(exception)
        } else {
            // Below API 19, the inherited ThrowableHelper implementation handles it.
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkVersion {
        // Android API level read by reflection; null when not running on Android
        val sdkInt: Int? = run {
            val value: Int? = try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null)
                    as? Int
            } catch (ignore: Throwable) {
                null
            }

            // A zero or negative SDK_INT is treated like no Android runtime, so the native path is
            // taken.
            if (value == null || value <= 0) {
                null
            } else {
                value
            }
        }
    }
}
