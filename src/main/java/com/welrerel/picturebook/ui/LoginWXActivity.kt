/*
 * Entry screen for login, offering three ways on: WeChat login, phone login or skipping to
 * MainActivity. Each choice except WeChat finishes this screen. onCreate builds a WxLoginPresenter
 * and registers with WeChat before any click can call loginWithWx through handleWechatClick. The
 * static instance exposes the live screen to other code while it exists. The LoginView callbacks
 * are left empty here, so the screen does not react to login results itself. Back also goes to
 * MainActivity instead of the previous screen.
 */
package com.welrerel.picturebook.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import album.presenter.WxLoginPresenter
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.dotools.privacy.AgreementActivity
import com.welrerel.picturebook.R
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.main.MainActivity
import app.login.LoginView

class LoginWXActivity : BaseActivity(), LoginView {

    /**
     * Null until onCreate runs, which is why handleWechatClick checks it.
     */
    private var presenter: WxLoginPresenter? = null
    private val gson: Gson = Gson()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
          intent.getStringExtra("from")
        }
        setContentView(R.layout.activity_login_wx)
        presenter = WxLoginPresenter(this, this)
        // Registration happens once per screen, before the WeChat button is wired up.
        presenter?.registerWx()
        // instance holds the most recently created screen, until it is destroyed.
        instance = this
        findViewById<TextView>(R.id.xieyi).setOnClickListener {
            startActivity(Intent(this@LoginWXActivity, AgreementActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.login_wx_layout).setOnClickListener {
            handleWechatClick(this@LoginWXActivity)
        }

        findViewById<TextView>(R.id.skip_txt).setOnClickListener {
            startActivity(Intent(this@LoginWXActivity, MainActivity::class.java))
            finish()
        }

        // No "from" extra is added, so LoginPhoneActivity falls back to "home".
        findViewById<TextView>(R.id.phone_txt).setOnClickListener {
            val intent = Intent(this@LoginWXActivity, LoginPhoneActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * Makes the getter a static method for Java callers.
         */
        @JvmStatic
        var instance: LoginWXActivity? = null
            private set
        fun handleWechatClick(activity: LoginWXActivity) {
            val wxPresenter = activity.presenter
            if (wxPresenter != null) {
                wxPresenter.loginWithWx()
            }
            // The event is logged even when no presenter exists.
            UMPostUtils.onEvent(activity, "sign_up_wechat_click")
        }
    }

    /**
     * Empty bodies: errors, successes and album lists are not shown on this screen.
     */
    override fun LoginError(error: String) {}
    override fun LoginSuccess(from: String, presentName: String) {}
    override fun refreshHaveAlbumList(value: MutableList<out CourseAlbumDbEntity>) {}
    override fun onDestroy() {
        super.onDestroy()
        // A finished screen is not held on to.
        if (instance === this) instance = null
    }

    /**
     * Back behaves the same as skip_txt.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
