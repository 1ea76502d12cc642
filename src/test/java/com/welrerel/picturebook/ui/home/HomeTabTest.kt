/*
 * Checks the home tab against the server's data: the banner pages, the album grid, and the
 * one-time VIP code dialog. It also checks that the daily course is used when there are no
 * banners, and what each banner position starts.
 */
package com.welrerel.picturebook.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.codeexchange.VipPopDialog
import com.google.gson.JsonArray
import com.to.aboomy.banner.Banner
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.album.AlbumActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.play.PlayerActivity
import com.welrerel.picturebook.utils.PrefsUtils
import data.cache.CourseStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTabTest : RunningApp() {
    /**
     * homeFragment must exist right after setup, or the !! throws.
     */
    private fun home(): Pair<MainActivity, HomeFragment> {
        val main = launch(MainActivity::class.java)
        return main to main.homeFragment!!
    }

    @Test
    fun bannersAlbumsAndTheOneTimeVipDialog() {
        val (main, _) = home()
        val banner = main.view<Banner>(R.id.banner_default_style)
        val grid = main.view<RecyclerView>(R.id.srlIntegrationHeader)
        // The server's default data gives 4 banner pages and 3 albums.
        waitFor("banners and albums") { banner.pager.adapter?.count == 4 && grid.adapter?.itemCount == 3 }

        // The VIP code dialog appears, and the isshowvipcodedialog preference is set to true.
        assertTrue(latestDialog() is VipPopDialog)
        assertTrue(PrefsUtils.getBoolean("isshowvipcodedialog", false))
        // The three albums are also saved in the database without a user.
        assertEquals(3, PicturebookDatabase.getDatabase(app).courseDao().queryAlbumListNoUser().size)

        waitFor("the album tiles") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = nextStarted()!!
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        // The tile passes its album as a serializable extra, and the first album is a1.
        assertEquals("a1", (album.getSerializableExtra("album") as CourseAlbumDbEntity).caId)
    }

    @Test
    fun withoutBannersTheDailyCourseShowsAsTwoPagesAndPlaysFree() {
        // An empty banners array makes the daily course fill the banner, which then has 2 pages.
        server.data.add("banners", JsonArray())
        val (main, _) = home()
        val banner = main.view<Banner>(R.id.banner_default_style)
        waitFor("the daily course") { main.view<TextView>(R.id.contentTxt).text.isNotEmpty() }

        assertEquals("小熊的一天 第1集", main.view<TextView>(R.id.contentTxt).text.toString())
        assertEquals(2, banner.pager.adapter!!.count)
        val content = main.view<View>(R.id.content)
        assertTrue(content.isShown)
        var play: Intent? = null
        // The click repeats inside waitFor because a click that starts nothing leaves nextStarted
        // null, and the loop tries again.
        waitFor("the free course's player") { content.performClick(); nextStarted()?.also { play = it } != null }
        assertEquals(PlayerActivity::class.java.name, play!!.component!!.className)
        // The daily course opens the player with isfree set.
        assertTrue(play!!.getBooleanExtra("isfree", false))

        // Only requests made after this count are inspected below.
        val asked = server.requests.size
        server.data.addProperty("dayFree", "none")
        main.view<View>(R.id.actionBtn).performClick()
        // The action button reloads both the album list and the banner list.
        waitFor("the reload") { server.requests.drop(asked).let { r -> r.any { it.startsWith("api/album/list") } && r.any { it.startsWith("api/banner/list") } } }
        waitFor("a day without a free course") { server.requests.drop(asked).contains("api/course/dayFree") }
        settle(300)
        // After a day with no free course, the earlier daily course text is still shown.
        assertEquals("小熊的一天 第1集", main.view<TextView>(R.id.contentTxt).text.toString())
    }

    @Test
    fun eachBannerActionStartsWhatItSaysAndABoughtAlbumPlays() {
        // Adds a fifth banner, of type DOWNLOAD, at position 4.
        server.data["banners"].asJsonArray.add(com.google.gson.JsonObject().apply { addProperty("bannerActionType", "DOWNLOAD") })
        loginWithWeChat()
        buy("p_a2")
        home()
        // The first home screen is used only until CourseStore marks a2 as bought. The second
        // screen is the one driven below.
        waitFor("the bought album") { CourseStore.albums.any { it.caId == "a2" && it.isBuy } }
        val (main, fragment) = home()
        val presenter = fragment.presenter!!
        // Waits until two byVideoUrl lookups have been requested, then lets 500 ms more of looper
        // time pass.
        waitFor("the daily banner's album") { server.requests.count { it.startsWith("api/album/byVideoUrl") } == 2 }
        settle(500)

        // Banner 0 starts VipHelpActivity through a scheme URI and logs its click event.
        presenter.onBannerClick(main, 0)
        assertEquals("scheme://com.welrerel.picturebook.ui.my.VipHelpActivity", nextStarted()!!.dataString)
        assertEquals(1, events("how_get_vip_banner_click").size)

        // Banner 1 plays course_4 from the bought album a2.
        presenter.onBannerClick(main, 1)
        val play = nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals(server.baseUrl + "media/course_4/master.m3u8", play.getStringExtra("videoUrl"))
        val player = launch(PlayerActivity::class.java, play)
        waitFor("the bought album's course playing") { server.requests.any { it.startsWith("media/course_4/") } }
        player.finish()
        // A second play of the same banner is followed by exactly one history insert request.
        presenter.onBannerClick(main, 1)
        // Removes the player intent, so the next nextStarted belongs to banner 2.
        nextStarted()
        waitFor("the history sent once") { server.requests.count { it == "api/history/insert" } == 1 }

        // Banner 2 opens the app wall and logs the entrance name fp.
        presenter.onBannerClick(main, 2)
        nextStarted()
        assertEquals("fp", events("app_wall_entrance_click").single().map["name"])

        // Banner 3 opens the wall page as a plain ACTION_VIEW link.
        presenter.onBannerClick(main, 3)
        val open = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(server.baseUrl + "wall/index.html", open.dataString)

        // The DOWNLOAD banner at position 4 starts nothing.
        presenter.onBannerClick(main, 4)
        assertNull(nextStarted())
    }
}
