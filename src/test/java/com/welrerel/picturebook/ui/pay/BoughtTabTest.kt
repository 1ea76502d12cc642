/*
 * Robolectric test of the bought-albums tab (page 1 of the main pager), which is shown only once
 * the user owns an album. The first launch, with no purchases, settles after the api/album/bought
 * request and checks that the tab is hidden. After buying p_a2, a new launch shows the tab with
 * one row. Clicking that row opens AlbumActivity for album a2.
 */
package com.welrerel.picturebook.ui.pay

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.album.AlbumActivity
import com.welrerel.picturebook.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class BoughtTabTest : RunningApp() {
    @Test
    fun boughtAlbumsShowInTheirTabAndOpen() {
        loginWithWeChat()
        val empty = launch(MainActivity::class.java)
        waitFor("the bought list") { server.requests.any { it.startsWith("api/album/bought") } }
        settle(500)
        // The tab is hidden only after the bought list has arrived empty. Settling first keeps
        // this from passing too early.
        assertFalse(empty.view<BottomNavigationView>(R.id.bottomView).menu.getItem(1).isVisible)

        // The price id p_a2 is the purchase of album a2, which the opened album below confirms.
        buy("p_a2")
        val main = launch(MainActivity::class.java)
        val list = main.view<RecyclerView>(R.id.have_album_list)
        waitFor("the bought tab") { main.view<BottomNavigationView>(R.id.bottomView).menu.getItem(1).isVisible }
        waitFor("the bought album") { list.adapter?.itemCount == 1 }
        // Selecting the tab shows the page so the RecyclerView lays out a view holder for position
        // 0.
        main.view<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.tab_service
        waitFor("its row") { list.findViewHolderForAdapterPosition(0) != null }
        (list.findViewHolderForAdapterPosition(0) as HaveAlbumAdapter.CourseViewHolder).binding.itemLayout.performClick()

        val open = nextStarted()!!
        assertEquals(AlbumActivity::class.java.name, open.component!!.className)
        // The row passes the whole album entity as a Serializable extra under "album".
        assertEquals("a2", (open.getSerializableExtra("album") as CourseAlbumDbEntity).caId)
    }
}
