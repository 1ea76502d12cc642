/*
 * Robolectric tests of the study history kept by StudyManager and shown on the main pager's page
 * 3. Saved courses land in CourseStore.courses with duplicates collapsed. The screen lists them
 * newest first, opens the player for a course, and offers a clear that also deletes the database
 * row. History is kept per user: the logged-out list comes back after quitLogin. The second test
 * plays a course from the daily banner and checks that its history row names and opens that
 * course's album.
 */
package com.welrerel.picturebook.ui.study

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.to.aboomy.banner.Banner
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.album.AlbumActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.play.PlayerActivity
import com.welrerel.picturebook.view.NoScrollViewPager
import data.cache.CourseStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class StudyHistoryTest : RunningApp() {
    /**
     * Builds a course in album a1 whose video URL comes from the id without its first character.
     * "c3" gives baseUrl + "media/course_3".
     */
    private fun course(id: String, name: String) = CourseDo().apply {
        courseId = id
        courseName = name
        courseCourseAlbumId = "a1"
        courseVideoUrl = server.baseUrl + "media/course_" + id.drop(1)
    }

    @Test
    fun theHistoryShowsNewestFirstReplaysAndIsClearedForGoodKeptPerUser() {
        val history = StudyManager.getInstance()
        // c3 is saved while logged out. After login, initHistoryList loads that user's empty list,
        // so c3 does not carry over.
        history.saveHistory(course("c3", "三"))
        loginWithWeChat()
        history.initHistoryList()
        assertTrue(CourseStore.courses.isEmpty())
        history.saveHistory(course("c1", "一"))
        history.saveHistory(course("c2", "二"))
        // Saving c1 again moves it to the end: [c1] to [c1, c2] to [c2, c1]. The store is oldest
        // first, while the screen's row 0 is the newest, c1.
        history.saveHistory(course("c1", "一"))
        assertEquals(listOf("c2", "c1"), CourseStore.courses.map { it.courseId })

        val main = launch(MainActivity::class.java)
        main.view<NoScrollViewPager>(R.id.home_vp).currentItem = 3
        val list = main.view<RecyclerView>(R.id.recycler_view)
        // Position 1 being laid out means both rows are present.
        waitFor("the history rows") { list.findViewHolderForAdapterPosition(1) != null }
        val first = list.findViewHolderForAdapterPosition(0) as HistoryAdapter.CourseViewHolder
        assertEquals("一", first.binding.tvCourseName.text.toString())

        first.binding.videoLayout.performClick()
        val replay = nextStarted()!!
        assertEquals(PlayerActivity::class.java.name, replay.component!!.className)
        // Replaying starts PlayerActivity with the course's album id as albumId.
        assertEquals("a1", replay.getStringExtra("albumId"))

        main.view<View>(R.id.btn_clear).performClick()
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast())
        waitFor("the cleared list") { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, main.view<View>(R.id.ll_no_recored).visibility)
        // Clearing also removes the HISTORY row stored for this user id, so reloading afterwards
        // still gives an empty list.
        assertNull(PicturebookDatabase.getDatabase(app).JsonDao().queryJsonByType(StudyManager.HISTORY, App.userInfo.data.userId))
        history.initHistoryList()
        settle(500)
        assertTrue(CourseStore.courses.isEmpty())

        // After quitLogin, loading history gives the logged-out list again, which still holds c3.
        AccountManager.getInstance().quitLogin()
        history.initHistoryList()
        assertEquals(listOf("c3"), CourseStore.courses.map { it.courseId })
    }

    @Test
    fun aCoursePlayedFromTheDailyBannerOpensItsAlbumFromTheHistory() {
        loginWithWeChat()
        val main = launch(MainActivity::class.java)
        val banner = main.view<Banner>(R.id.banner_default_style)
        // Four banner pages and three albums must both be loaded before page 1, the daily banner,
        // can resolve its course.
        waitFor("the banners and albums") { banner.pager.adapter?.count == 4 && CourseStore.albums.size == 3 }
        val daily = banner.pager.adapter!!.instantiateItem(banner.pager, 1) as View
        // The click is repeated until something starts, since the banner's course may not be ready
        // on the first try.
        waitFor("the daily banner's player") { daily.performClick(); nextStarted() != null }

        main.view<NoScrollViewPager>(R.id.home_vp).currentItem = 3
        val list = main.view<RecyclerView>(R.id.recycler_view)
        waitFor("the history row") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0) as HistoryAdapter.CourseViewHolder
        // The history row shows the album name looked up for the played course, and a click opens
        // that album, a2.
        assertEquals("森林里的朋友", row.binding.tvAlbumName.text.toString())
        row.binding.albumName.performClick()
        val album = nextStarted()!!
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        assertEquals("a2", (album.getSerializableExtra("album") as CourseAlbumDbEntity).caId)
    }
}
