/*
 * Opens the found tab's first article from the server and checks what its button does when WeChat
 * is missing and when it is installed.
 */
package com.welrerel.picturebook.ui.found

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.view.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FoundTabTest : RunningApp() {
    private fun openFirstArticle(): InfoFlowWebActivity {
        val main = launch(MainActivity::class.java)
        // Index 2 of the main pager is the found tab. Setting it directly skips tapping the tab
        // bar.
        main.view<NoScrollViewPager>(R.id.home_vp).currentItem = 2
        val list = main.view<RecyclerView>(R.id.infoFlowRecyclerView)
        // The server supplies two articles, and position 0 must be bound before its container can
        // be clicked.
        waitFor("the articles") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        (list.findViewHolderForAdapterPosition(0) as InfoFlowAdapter.InfoFlowViewHolder).binding.container.performClick()
        val open = nextStarted()!!
        // The tap passes the title and the link as extras, and the link points at the test server.
        assertEquals("睡前故事怎么讲", open.getStringExtra("infoflow_title"))
        assertEquals(server.baseUrl + "wall/index.html", open.getStringExtra("infoflow_url"))
        return launch(InfoFlowWebActivity::class.java, open)
    }

    @Test
    fun anArticleOpensAndItsButtonTellsWhenWeChatIsMissing() {
        val article = openFirstArticle()
        // The shadow WebView records the last URL loaded, which must be the extra that was passed.
        assertEquals(server.baseUrl + "wall/index.html", shadowOf(article.view<android.webkit.WebView>(R.id.infoflow_web)).lastLoadedUrl)
        article.view<View>(R.id.btn_open_wx).performClick()
        // Without WeChat installed, the button only shows a toast.
        assertEquals("打开微信失败或未安装微信!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theArticleButtonOpensWeChat() {
        installWeChat()
        openFirstArticle().view<View>(R.id.btn_open_wx).performClick()
        // Once installWeChat has run, the same button starts an activity in WeChat's package.
        assertEquals("com.tencent.mm", nextStarted()!!.component!!.packageName)
    }
}
