// The start command (not a test; README: mvn -q test-compile exec:exec): does the host's part of
// starting the app. It starts the server stand-in, creates the app from its manifest under
// Robolectric, launches the launcher activity, agrees to the privacy dialog of a first run, runs
// the main looper through the splash to the next screen, prints the activity in front and writes
// a PNG of its window to target/start.png.
package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.welrerel.picturebook.BuildConfig
import com.welrerel.picturebook.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.PicturebookServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = PicturebookServer().start()
        BuildConfig.BASE_URL = server.baseUrl
        try {
            val app = RuntimeEnvironment.getApplication()
            var front = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            println("launched: " + front.javaClass.name)
            (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<View>(R.id.user_privacy_ok)?.let {
                println("privacy dialog: agree")
                it.performClick()
            }
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                val next = shadowOf(app).nextStartedActivity
                if (next != null) {
                    front = launch(next)
                    break
                }
                Thread.sleep(50)
            }
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            println("in front: " + front.javaClass.name)
            val view = front.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File("target/start.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("window: " + png.absolutePath)
        } finally {
            server.stop()
        }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
