package com.welrerel.picturebook.ui.Setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import setting.ui.SettingClickListener

class SettingActivity:BaseActivity() {
    private var sex = 0
    private var nickname = ""
    var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_layout)
        handler = Handler()
        loadUserInfo()
        refreshViews()
    }

    private fun loadUserInfo() {
        // Without a login or a loaded user, nickname and sex keep the values they already
        // held. Initially those are "" and 0.
        if (App.isLogin) {
            if (App.userInfo != null && App.userInfo?.data != null) {
                nickname = App.userInfo!!.data!!.userNickName
                sex = App.userInfo!!.data!!.userSex
            }
        }
    }

    private fun refreshViews() {
        val nicknameTxt = findViewById<TextView>(R.id.nickname_txt)
        nicknameTxt.text = nickname
        val sexTxt = findViewById<TextView>(R.id.sex_txt)
        // -1 shows blank and 1 shows 男. Every other value, including the initial 0, shows 女.
        sexTxt.text = if (sex == SEX_UNSET) "" else if (sex == 1) "男" else "女"

        // 返回按钮
        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        // 昵称编辑
        val nicknameLayout = findViewById<RelativeLayout>(R.id.nickname_layout)
        nicknameLayout.setOnClickListener {
            if (App.isLogin) {
                startActivity(Intent(this, SetNickNameActivity::class.java))
            }
        }
        // 性别编辑
        val sexLayout = findViewById<RelativeLayout>(R.id.sex_layout)
        sexLayout.setOnClickListener {
            if (App.isLogin) {
                startActivity(Intent(this, SetSexActivity::class.java))
            }
        }
        // 退出当前账号
        val quitBtn = findViewById<Button>(R.id.quit_btn)
        // The user is forgotten in memory and on disk, so a restart stays logged out.
        quitBtn.setOnClickListener {
            if (App.isLogin) {
                // 清空用户信息
                AccountManager.getInstance().quitLogin()
                finish()
            }
        }
        // 注销账号
        val deluserBtn = findViewById<Button>(R.id.deluser_btn)
        // Asks for confirmation, then deletes the account on the server.
        deluserBtn.setOnClickListener(SettingClickListener(this, 1))
    }

    /**
     * The account is deleted and the user logged out: back to the main screen, which refreshes.
     */
    fun handleDelUser() {
        finish()
    }

    /**
     * Reloads when returning from the nickname or sex editors, so edits appear without recreating
     * the screen.
     */
    override fun onResume() {
        super.onResume()
        loadUserInfo()
        refreshViews()
    }
    companion object {
        /**
         * A user who has set no sex yet; shown blank.
         */
        private const val SEX_UNSET = -1
    }
}
