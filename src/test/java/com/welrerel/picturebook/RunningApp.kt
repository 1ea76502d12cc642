/*
 * Base class for the Robolectric tests. Before each test it starts a PicturebookServer, points
 * BuildConfig.BASE_URL at it, and resets App's static state, the CourseStore lists, saved files
 * and cached singletons; after each test it stops the server. Server replies arrive on other
 * threads, while the main looper runs only when the test advances it, so waitFor and settle
 * alternate looper time with short real sleeps. The remaining helpers wrap Robolectric shadows or
 * drive whole flows such as installing WeChat, buying a price and logging in.
 */
package com.welrerel.picturebook

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.bean.LoginEntity
import com.welrerel.picturebook.bean.ThirdUserTicket
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.manager.PayManager
import com.welrerel.picturebook.manager.WXManager
import com.welrerel.picturebook.utils.FileUtils
import com.welrerel.picturebook.utils.PrefsUtils
import data.cache.CourseStore
import data.cache.PayChannel
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.PicturebookServer
import java.time.Duration

/**
 * The app as its tests run it: the server stand-in on a loopback port with BASE_URL pointing at
 * it, App's process-wide state as a new process has it, and helpers to launch screens and run the
 * main looper while the network answers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class RunningApp {
    lateinit var server: PicturebookServer
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        // BASE_URL is reassigned right after the server starts and before any screen launches, so
        // requests made in the test go to this server's address.
        server = PicturebookServer().start()
        BuildConfig.BASE_URL = server.baseUrl
        // These statics can outlive one test in the same JVM, so each is set back to a logged-out,
        // first-run state on the home tab.
        App.isLogin = false
        App.userInfo = UserInfoEntity()
        App.loginInfo = LoginEntity()
        App.thirdUserTicket = ThirdUserTicket()
        App.isFirstRun = true
        App.isCouponConverted = false
        App.currentTab = "home"
        App.isAppInForeground = true
        CourseStore.courses.clear()
        CourseStore.albums.clear()
        CourseStore.purchasedAlbums.clear()
        UMPostUtils.events.clear()
        App.sWxQrcodeImgPath = ""
        // Deletes the save directory with its contents, so files saved by an earlier test are not
        // found.
        java.io.File(FileUtils.getSaveDir()).deleteRecursively()
        // singletons that hold the previous test's application
        PicturebookDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        (PrefsUtils::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>)
            .let { it.value as SharedPreferences }.edit().clear().commit()
        // The field is private, so it is reached by reflection on the instance that getInstance
        // returns.
        WXManager::class.java.getDeclaredField("api").apply { isAccessible = true }.set(WXManager.getInstance(), null)
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the condition holds, while the network threads answer. */
    fun waitFor(what: String = "condition", seconds: Int = 10, condition: () -> Boolean) {
        // The deadline is wall-clock time. With the default 10 seconds, the loop gives up after 10
        // 000 ms, and check throws IllegalStateException naming what was awaited.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // Each pass advances the looper clock by 100 ms, running the tasks due in that span,
            // then sleeps 20 ms of real time for the network threads. A post delayed by 5 s
            // therefore runs after about 50 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for a while, so that queued work and answers on their way arrive. */
    fun settle(millis: Long = 1500) {
        // There is no exit condition. With 1500 ms, each pass sleeps at least 20 ms, so there are
        // at most about 75 passes, which advance looper time by up to about 7.5 s.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * The intent's target is always reset to type, so an intent taken from nextStarted can be
     * passed in whole. setup drives the activity through create, start and resume before it is
     * returned.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /** The next activity the app asked to start, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Generic in the view type, so the caller names the type at the call site instead of casting.
     */
    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /**
     * Null until a dialog has been shown in this test.
     */
    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Matches the recorded events by exact name. setUp clears the list, so only this test's events
     * count.
     */
    fun events(name: String) = UMPostUtils.events.filter { it.name == name }

    /** Puts WeChat on the device, with the launcher screen that the app opens. */
    fun installWeChat() {
        // Registers WeChat's package with the shadow PackageManager, then adds a launcher activity
        // to it.
        val launcher = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.tencent.mm" }
            @Suppress("DEPRECATION")
            signatures = arrayOf(android.content.pm.Signature("0123456789abcdef"))
        })
        // The added ACTION_MAIN / CATEGORY_LAUNCHER filter makes this activity resolve as the
        // package's launcher screen.
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Orders the price through the app and has the server pay it, as WeChat Pay would. */
    fun buy(priceId: String) {
        // Both callbacks are empty. The test waits for the order to appear on the server, not for
        // the app's answer.
        PayManager.getInstance().payOrder(app, PayChannel.WECHAT_PAY, priceId, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {}
            override fun queryError(msg: String) {}
        })
        waitFor("the order") { server.orders.values.any { it.priceId == priceId } }
        // single throws when two orders share the priceId, so buy can be called only once per
        // price in a test.
        server.payOrder(server.orders.values.single { it.priceId == priceId }.orderId)
    }

    /** Logs in through WeChat as the app does when WeChat answers with a code. */
    fun loginWithWeChat(code: String = "wx-code") {
        // The presenter is given a code directly, and its LoginView callbacks are ignored.
        // Completion is judged only by App.isLogin turning true.
        album.presenter.WxLoginPresenter(object : app.login.LoginView {
            override fun LoginError(error: String) {}
            override fun LoginSuccess(from: String, presentName: String) {}
            override fun refreshHaveAlbumList(albumList: MutableList<out com.welrerel.picturebook.db.entity.CourseAlbumDbEntity>) {}
        }, app).loginByWxCode(app, code)
        waitFor("login") { App.isLogin }
    }
}
