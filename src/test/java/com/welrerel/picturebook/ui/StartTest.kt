/*
 * Drives SplashActivity through four paths: the first launch with privacy agreed, a decline
 * followed by the second dialog, a later launch whose countdown is skipped, and a self ad shown to
 * the end. Each path must end with MainActivity started.
 */
package com.welrerel.picturebook.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.utils.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : RunningApp() {
    /**
     * Loops until any activity start is recorded, then requires it to be MainActivity. A different
     * first start fails the test, because nextStarted has already removed it.
     */
    private fun mainStarted(): Intent {
        var next: Intent? = null
        waitFor("the main screen") { nextStarted()?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun firstLaunchAgreedRunsTheSplashToTheMainScreen() {
        // setUp cleared the preferences, so this launch counts as the first one and shows the
        // privacy dialog.
        launch(SplashActivity::class.java)
        latestDialog()!!.findViewById<View>(R.id.user_privacy_ok).performClick()

        assertFalse(PrefsUtils.getBoolean("isFirstAgreement", true))
        assertTrue(UMPostUtils.initialized)
        assertFalse(mainStarted().getBooleanExtra("isResume", true))
        // The server's default splash data is empty. The config is requested, and the failure
        // event records the size as 0.
        assertTrue(server.requests.any { it.startsWith("api/splash/config") })
        assertEquals("Data Size IS 0", events("flash_failed").single().map["error"])
    }

    @Test
    fun declinedPrivacyAsksAgainAndItsAgreeGoesOn() {
        val splash = launch(SplashActivity::class.java)
        val privacy = latestDialog()!!
        // Declining shows a second, different dialog, and agreeing there has the same effect as
        // agreeing in the first.
        privacy.findViewById<View>(R.id.user_privacy_none).performClick()

        val second = latestDialog()!!
        assertTrue(second !== privacy && second.isShowing)
        assertEquals("同意并继续", second.findViewById<TextView>(R.id.user_privacy_ok).text.toString())
        second.findViewById<View>(R.id.user_privacy_ok).performClick()
        assertFalse(PrefsUtils.getBoolean("isFirstAgreement", true))
        mainStarted()

        // The same PrivacyDialog instance can be shown, dismissed and shown again.
        val offeredAgain = dialogs.PrivacyDialog(splash).apply { show(); dismiss(); show() }
        assertTrue(latestDialog()!!.isShowing)
        offeredAgain.dismiss()
    }

    @Test
    fun laterLaunchCountsDownAndSkipOpensTheMainScreen() {
        // With agreement already stored, no privacy dialog appears. The server is stopped, so the
        // countdown runs without any splash data.
        PrefsUtils.put(false, "isFirstAgreement")
        server.stop()
        val splash = launch(SplashActivity::class.java)

        assertNull(latestDialog())
        val skip = splash.findViewById<TextView>(R.id.skipText)
        // The countdown starts at 5, and skip ends it at once, logging flash_skip one time.
        assertEquals("跳过 5", skip.text.toString())
        skip.performClick()
        mainStarted()
        assertEquals(1, events("flash_skip").size)
    }

    @Test
    fun anAdShownToTheEndOfTheCountdownIsASuccess() {
        PrefsUtils.put(false, "isFirstAgreement")
        server.data.add("splash", com.google.gson.JsonParser.parseString("""[{"isAdIsOpen": true, "adSupportType": "SELF",
            "adVid": "123456789", "oldSelfDataMap": {"mtImage": "${server.baseUrl}media/ad.png", "mtUrl": "${server.baseUrl}wall/index.html", "mtType": "OPEN"}}]"""))
        launch(SplashActivity::class.java)

        waitFor("the ad") { events("flash_show").isNotEmpty() }
        // The flash_show event carries 123456 as AdId for an adVid of 123456789.
        assertEquals("123456", events("flash_show").single().map["AdId"])
        mainStarted()
        assertTrue(events("flash_failed").isEmpty())
    }
}
