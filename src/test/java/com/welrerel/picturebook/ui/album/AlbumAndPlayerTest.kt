/*
 * Opens the home tab's first album and checks its pay bar in three cases: logged out, logged in
 * without a purchase, and bought. It then plays a free course and checks that a locked one shows
 * the try mask.
 */
package com.welrerel.picturebook.ui.album

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.codeexchange.TryMaskDialog
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.VipHelpActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import com.welrerel.picturebook.ui.play.PlayerActivity
import data.cache.CourseStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class AlbumAndPlayerTest : RunningApp() {
    /** The home tab's first album, opened as a tap on it opens it. */
    private fun openFirstAlbum(): AlbumActivity {
        // The tile click only asks for AlbumActivity, so the test launches that intent itself.
        val main = launch(MainActivity::class.java)
        val grid = main.view<RecyclerView>(R.id.srlIntegrationHeader)
        waitFor("the album tiles") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = launch(AlbumActivity::class.java, nextStarted()!!)
        // Position 2 being bound means at least three courses are on screen.
        waitFor("the courses") { album.view<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2) != null }
        return album
    }

    /**
     * Returns the pay message text together with the buy button.
     */
    private fun AlbumActivity.payBar() = view<TextView>(R.id.msg).text.toString() to view<Button>(R.id.buy_btn)

    private fun tapCourse(album: AlbumActivity, index: Int): PlayerActivity {
        album.view<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Course taps start the player for a result with request code 1, and the player is
        // launched from that same intent.
        val play = shadowOf(album).nextStartedActivityForResult
        assertEquals(1, play.requestCode)
        return launch(PlayerActivity::class.java, play.intent)
    }

    @Test
    fun loggedOutTheAlbumOffersTheFreeUnlock() {
        val album = openFirstAlbum()
        val (msg, button) = album.payBar()
        // Logged out, the pay bar offers the free unlock, and its button leads to VipHelpActivity.
        assertEquals("免费解锁全部视频", msg)
        button.performClick()
        assertEquals(VipHelpActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aNewUserBuysAndABoughtAlbumShowsItsEnd() {
        loginWithWeChat()
        var album = openFirstAlbum()
        // Logged in without a purchase, the button opens BuyAlbumActivity instead.
        assertEquals("该专辑需要付费", album.payBar().first)
        album.payBar().second.performClick()
        assertEquals(BuyAlbumActivity::class.java.name, nextStarted()!!.component!!.className)

        // A freshly opened album screen is needed to show the purchase.
        buy("p_a1")
        album = openFirstAlbum()
        // Once bought, the message holds a yyyy-MM-dd expiry date and the buy button is gone.
        assertTrue(album.payBar().first.matches(Regex("该专辑 \\d{4}-\\d\\d-\\d\\d 到期")))
        assertEquals(View.GONE, album.payBar().second.visibility)
    }

    @Test
    fun aFreeCoursePlaysFromTheServerAndCountsAsStudied() {
        loginWithWeChat()
        val album = openFirstAlbum()
        val player = tapCourse(album, 0)

        // Course 0 is free, so the player fetches course_1's master playlist from the server.
        waitFor("the video request") { server.requests.any { it.startsWith("media/course_1/master.m3u8") } }
        assertEquals("c1", CourseStore.courses.last().courseId)
        // Playing the course also records study progress 1 for album a1 under this user.
        waitFor("the study progress") {
            PicturebookDatabase.getDatabase(app).courseDao().queryAlbumInfo("a1", App.userInfo.data.userId)?.studyProcess == 1
        }
        player.finish()
        // The result is fed to the album by hand, and the album answers RESULT_OK with an alert
        // dialog.
        shadowOf(album).receiveResult(Intent(app, PlayerActivity::class.java), Activity.RESULT_OK, null)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aLockedCourseShowsTheTryMaskInstead() {
        loginWithWeChat()
        // Set to false before the tap, so the course is opened as a returning user.
        App.isFirstRun = false
        val player = tapCourse(openFirstAlbum(), 1)

        val mask = latestDialog() as TryMaskDialog
        // No request for course_2's media was made, so the locked video is never fetched.
        assertTrue(server.requests.none { it.startsWith("media/course_2/") })
        mask.findViewById<View>(R.id.btn_buyvip).performClick()
        val buy = nextStarted()!!
        assertEquals(BuyAlbumActivity::class.java.name, buy.component!!.className)
        player.finish()
        // The player still finishes with RESULT_OK after only the mask was shown.
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
    }
}
