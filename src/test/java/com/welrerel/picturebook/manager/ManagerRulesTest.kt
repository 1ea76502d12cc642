/*
 * Checks how AccountManager derives the login state from App.isLogin and the user's validity time.
 * It also checks how convertVIP reports a server refusal and a transport failure through
 * QueryCodeCallback.
 */
package com.welrerel.picturebook.manager

import com.welrerel.picturebook.App
import com.welrerel.picturebook.RunningApp
import com.welrerel.picturebook.bean.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ManagerRulesTest : RunningApp() {
    /**
     * timeStamp is the current time in whole seconds, while userValidityTime is in milliseconds:
     * now plus the given offset.
     */
    private fun user(validityFromNow: Long): UserInfoEntity {
        val now = System.currentTimeMillis()
        return UserInfoEntity().apply {
            timeStamp = (now / 1000).toInt()
            data = UserInfoEntity.DataBean().apply { userId = "u"; userValidityTime = now + validityFromNow }
        }
    }

    @Test
    fun loginStateFollowsTheLoginFlagAndTheValidity() {
        val accounts = AccountManager.getInstance()
        // The validity is a minute ahead, but with isLogin still false the state is NOLOGIN.
        App.userInfo = user(60_000)
        assertEquals(AccountManager.LoginStateEnum.NOLOGIN, accounts.loginState)
        App.isLogin = true
        // With isLogin set and the validity still ahead, the state is VIP. One minute of validity
        // is not enough for isAllOneVip.
        assertEquals(AccountManager.LoginStateEnum.VIP, accounts.loginState)
        assertFalse(accounts.isAllOneVip)
        // An expired validity leaves a logged-in user at LOGIN.
        App.userInfo = user(-60_000)
        assertEquals(AccountManager.LoginStateEnum.LOGIN, accounts.loginState)
        // About 60 years ahead counts as isAllOneVip. The L suffix keeps the product, about 1.89 ×
        // 10^12, from overflowing Int.
        App.userInfo = user(60L * 365 * 24 * 3600 * 1000)
        assertTrue(accounts.isAllOneVip)
        // A null userInfo reads as NOLOGIN even though isLogin is still true.
        App.userInfo = null
        assertEquals(AccountManager.LoginStateEnum.NOLOGIN, accounts.loginState)
    }

    @Test
    fun answersComeAsTheServersMessageOrAsServerError() {
        // Records each answer as a text and code pair, with success stored as code 200.
        val answers = ArrayList<Pair<String, Int>>()
        val callback = object : AccountManager.QueryCodeCallback {
            override fun querySuccess(json: String) { answers.add(json to 200) }
            override fun queryError(msg: String, code: Int) { answers.add(msg to code) }
        }
        loginWithWeChat()
        val userId = App.userInfo.data.userId
        val screen = launch(com.welrerel.picturebook.ui.my.ConvertVipActivity::class.java)
        AccountManager.getInstance().convertVIP(screen, "NOSUCHCODE", userId, callback)
        waitFor("the refusal") { answers.size == 1 }
        // A refused code arrives as the server's message with code 2404.
        assertEquals("兑换码不存在" to 2404, answers[0])

        // With the server stopped, the request fails in transport, and the error comes back as the
        // text 502 with code 502.
        server.stop()
        AccountManager.getInstance().convertVIP(screen, "NOSUCHCODE", userId, callback)
        waitFor("the failure") { answers.size == 2 }
        assertEquals("502" to 502, answers[1])
    }
}
