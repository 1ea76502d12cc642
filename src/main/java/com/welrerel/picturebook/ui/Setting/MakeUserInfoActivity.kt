/*
 * Collects a nickname and sex after sign-up, saves them through AccountManager.updateUserInfo,
 * then sends the user onward according to the "from" extra. onCreate reads the extras, sends the
 * incoming phone value as a first nickname, wires the buttons and reports a sign-up event. The sex
 * toggles change only the sex field and the button styling. submitNickname checks the typed name
 * before saveUserInfoAndNavigate saves it and leaves. Close and skip call goNext, which routes the
 * same way without saving the form.
 */
package com.welrerel.picturebook.ui.Setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.utils.CommonUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.util.regex.Pattern

class MakeUserInfoActivity:BaseActivity() {

    /**
     * The "pay", "course" and "vip" values each have their own branch. Any other value, including
     * the default "home", goes to MainActivity.
     */
    private var from = "home"
    private var sex = "男"
    private var nickname = "用户1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_userinfo_layout)

        from = intent?.getStringExtra("from").toString()
        // The phone extra becomes the first nickname. It is sent at once with an empty sex and no
        // callback, so the result of this first update is not observed here.
        nickname = intent?.getStringExtra("phone").toString()
        AccountManager.getInstance().updateUserInfo(nickname,"",this, null)

        findViewById<TextView>(R.id.txt_boy).setOnClickListener { selectBoy() }
        findViewById<TextView>(R.id.txt_girl).setOnClickListener { selectGirl() }
        findViewById<View>(R.id.ok_btn).setOnClickListener { submitNickname() }
        findViewById<View>(R.id.close_btn).setOnClickListener { goNext() }
        findViewById<View>(R.id.skip_txt).setOnClickListener { goNext() }
        // The map is built when the screen opens, so the event carries the default sex and the
        // phone-derived nickname, not values the user picks later.
        val statMap = HashMap<String, String>()
        statMap["sex"] = sex
        statMap["nickname"] = nickname
        UMPostUtils.onEventMap(this, "sign_up_succeed", statMap)
    }

    /**
     * Each branch sets App.isLogin before finishing. SettingActivity only loads user info and
     * enables editing while that flag is true.
     */
    private fun saveUserInfoAndNavigate() {
        // The callback is null, so each branch below runs at once without waiting for the server.
        AccountManager.getInstance().updateUserInfo(nickname, sex, this, null)
        when (from) {
            "pay" -> {
                startActivity(Intent(this, BuyActivity::class.java))
                App.isLogin = true
                finish()
            }
            "course" -> {
                App.isLogin = true
                finish()
            }
            "vip" -> {
                startActivity(Intent(this, ConvertVipActivity::class.java))
                App.isLogin = true
                finish()
            }
            else -> {
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // MainActivity becomes its only screen and Back cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                App.isLogin = true
                finish()
            }
        }
    }

    /**
     * The two selectors mirror each other. The chosen option gets the checked background and white
     * text; the other gets the unchecked background and grey text.
     */
    private fun selectBoy(){
        sex = "男"
        findViewById<TextView>(R.id.txt_boy).setBackgroundResource(R.mipmap.sex_checked)
        findViewById<TextView>(R.id.txt_boy).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.txt_girl).setBackgroundResource(R.mipmap.sex_unchecked)
        findViewById<TextView>(R.id.txt_girl).setTextColor(Color.parseColor("#999999"))
    }
    private fun selectGirl(){
        sex = "女"
        findViewById<TextView>(R.id.txt_boy).setBackgroundResource(R.mipmap.sex_unchecked)
        findViewById<TextView>(R.id.txt_boy).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.txt_girl).setBackgroundResource(R.mipmap.sex_checked)
        findViewById<TextView>(R.id.txt_girl).setTextColor(Color.parseColor("#ffffff"))
    }
    fun submitNickname() {
        nickname = findViewById<EditText>(R.id.edit_name).text.toString()

        if (!TextUtils.isEmpty(nickname)) {

            // 特殊字符
            val p =  Pattern.compile("[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
            // A match anywhere rejects the name: a space, underscore, ASCII or full-width
            // punctuation, newline, carriage return or tab. For example, "Tom Lee" fails on its
            // space.
            val m = p.matcher(nickname)
            if (m.find()) {
                Toast.makeText(this, "名称中不可包含非法字符", Toast.LENGTH_LONG).show()
            } else {
                // emoj表情
                if (CommonUtils.containsEmoji(nickname)) {
                    Toast.makeText(this, "名称中不可包含emoj表情", Toast.LENGTH_LONG).show()
                } else {
                    // The click handler already runs on the main thread, so the save and the
                    // finish happen immediately.
                    runOnUiThread {
                        // 设置用户信息
                        saveUserInfoAndNavigate()
                    }
                    // A fallback for a screen that saving has not already finished.
                    Handler().postDelayed({ if (!isFinishing) goNext() }, 1000)
                }
            }
        } else {
            Toast.makeText(this, "昵称不可为空", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * This method sets App.isLogin before branching and never calls updateUserInfo, so the sex
     * chosen on this screen is not sent. Its default branch also passes "from" on to MainActivity.
     */
    fun goNext() {
        App.isLogin = true
        when (from) {
            "pay" -> {
                startActivity(Intent(this, BuyActivity::class.java))
                finish()
            }
            "course" -> {
                finish()
            }
            "vip" -> {
                startActivity(Intent(this, ConvertVipActivity::class.java))
                finish()
            }
            else -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("from",from)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }
    }
}
