/*
 * Robolectric tests for the main screen: how the five pages, the bottom tabs and local broadcasts
 * move together, the get-VIP flow, the foreground flag, and the user refresh after a purchase.
 * Each test launches MainActivity against the local test server that RunningApp provides, then
 * waits for or settles background work before asserting. The last test calls fragment methods on
 * instances that were never attached, as if a late answer arrived after the tab left the screen.
 */
package com.welrerel.picturebook.ui.main

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.codeexchange.PurchaseExitDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.ui.found.InfoFlowFragment
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.pay.HaveAlbumFragment
import com.welrerel.picturebook.ui.study.StudyHistoryFragment
import com.welrerel.picturebook.view.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MainScreenTest : RunningApp() {
    @Test
    fun fivePagesInStepWithTheBottomTabsAndTheBroadcasts() {
        val main = launch(MainActivity::class.java)
        val pager = main.view<NoScrollViewPager>(R.id.home_vp)
        val tabs = main.view<BottomNavigationView>(R.id.bottomView)

        // The adapter's positions fix the page order: 0 home, 1 bought albums, 2 found, 3 study
        // history, 4 my. The tab and broadcast checks below rely on these indices.
        assertEquals(listOf(HomeFragment::class, HaveAlbumFragment::class, InfoFlowFragment::class, StudyHistoryFragment::class, MyFragment::class),
            (0 until 5).map { (pager.adapter as MainPagerAdapter).getItem(it)::class })
        // The bought-albums tab starts hidden when nothing has been bought.
        assertFalse(tabs.menu.getItem(1).isVisible)
        // Startup fetches a price list of three plans. The test waits for it and then settles, to
        // show that it opens no other activity.
        waitFor("the price list") { App.priceInfo.data?.size == 3 }
        settle(500)
        assertEquals(null, nextStarted())

        // Selecting a tab moves the pager (tab_find to page 2). Setting the pager selects the
        // matching tab (page 4 to tab_my), so the two stay in step both ways.
        tabs.selectedItemId = R.id.tab_find
        assertEquals(2, pager.currentItem)
        pager.currentItem = 4
        assertEquals(R.id.tab_my, tabs.selectedItemId)
        // sendBroadcastSync runs the receiver before it returns, so the page can be asserted on
        // the next line. Each action string is used exactly as the receiver registers it.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(Intent("ACTION_JUMP_STUDY"))
        assertEquals(3, pager.currentItem)
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(Intent("ACIONT_JUMP_MY"))
        assertEquals(4, pager.currentItem)
    }

    @Test
    fun getVipOpensBuyingAndAnOkResultOffersTheCoupon() {
        val main = launch(MainActivity::class.java)
        main.view<android.view.View>(R.id.img_getvip).performClick()

        // The click starts BuyActivity for a result with request code 1001. Feeding RESULT_OK back
        // under that request makes the activity show the purchase-exit dialog.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(BuyActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1001, started.requestCode)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(latestDialog() is PurchaseExitDialog)
    }

    @Test
    fun comingBackToTheAppIsAOneTimeSignal() {
        // setup() brings the activity to resumed. A pause clears the foreground flag and a resume
        // sets it. A delayed main-looper task then clears it again within 700 ms, so readers see
        // it only briefly.
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause()
        assertFalse(App.isAppInForeground)
        controller.resume()
        assertTrue(App.isAppInForeground)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(App.isAppInForeground)
    }

    @Test
    fun aFinishedPurchaseRefreshesTheUser() {
        loginWithWeChat()
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        // Settling after the first user query means the count below includes only the queries made
        // at startup.
        waitFor("the first user query") { server.requests.any { it.startsWith("api/user/info") } }
        settle(300)
        val before = server.requests.count { it.startsWith("api/user/info") }
        // A new intent carrying isBuyOk=true must trigger at least one more api/user/info request
        // than the baseline.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("isBuyOk", true))
        waitFor("the user query after buying") { server.requests.count { it.startsWith("api/user/info") } > before }
    }

    @Test
    fun tabsThatLeftTheScreenIgnoreAnswersThatComeLate() {
        // None of these fragments is attached to an activity. Each call must be a no-op, not a
        // crash.
        HomeFragment().apply { showBanners(listOf()); showAlbums(listOf()); showCourse(com.welrerel.picturebook.bean.CourseDo()) }
        // A real PNG from the server's resources is written to the files dir so that
        // showQrCodeImage finds an existing file.
        App.sWxQrcodeImgPath = java.io.File(app.filesDir, "qr.png").apply { writeBytes(server.javaClass.getResourceAsStream("/server/placeholder.png")!!.readBytes()) }.path
        MyFragment().apply { toggleQrContainer(true); showQrCodeImage() }
        StudyHistoryFragment().userVisibleHint = true
        HaveAlbumFragment().refreshHaveAlbumList(listOf())
        // Of all these calls, only the visible-hint change on the history fragment records the
        // study_recored_show event, exactly once.
        assertEquals(1, events("study_recored_show").size)
    }
}
