/*
 * Lets the user pick a sex and saves it together with the current nickname. onCreate maps the
 * stored userSex to the sex field and shows the mark for that option. Tapping a layout moves the
 * mark and changes sex. OK sends both values through AccountManager.updateUserInfo with a
 * SexQueryCallback that closes the screen on success.
 */
package com.welrerel.picturebook.ui.Setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity

class SetSexActivity:BaseActivity() {
    private var sex = "男"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_sex_layout)

        // App.userInfo itself must be non-null here. Code 1 maps to "男", and codes 2 and 0 map to
        // "女". Any other code, or missing data, keeps the default "男".
        if (App.userInfo!!.data != null){
            when(App.userInfo?.data?.userSex){
                1 ->  sex = "男"
                2 -> sex = "女"
                0 -> sex = "女"
            }
        }

        findViewById<View>(R.id.back_img).setOnClickListener { finish() }
        val okBtn = findViewById<Button>(R.id.ok_btn)
        okBtn.setOnClickListener { saveSex() }

        if (sex == "男") {
            findViewById<View>(R.id.boy_btn).visibility = View.VISIBLE
            findViewById<View>(R.id.girl_btn).visibility = View.GONE
        } else {
            findViewById<View>(R.id.girl_btn).visibility = View.VISIBLE
            findViewById<View>(R.id.boy_btn).visibility = View.GONE
        }

        // 点击男生布局
        val boyLayout = findViewById<RelativeLayout>(R.id.boy_layout)
        boyLayout.setOnClickListener { selectBoy() }
        // 点击女生布局
        val girlLayout = findViewById<RelativeLayout>(R.id.girl_layout)
        girlLayout.setOnClickListener { selectGirl() }
    }

    fun selectBoy() {
        sex = "男"
        findViewById<View>(R.id.boy_btn).visibility = View.VISIBLE
        findViewById<View>(R.id.girl_btn).visibility = View.GONE
    }

    fun selectGirl() {
        sex = "女"
        findViewById<View>(R.id.girl_btn).visibility = View.VISIBLE
        findViewById<View>(R.id.boy_btn).visibility = View.GONE
    }

    fun saveSex() {
        // Requires App.userInfo and its data to be non-null. The nickname is sent again unchanged.
        AccountManager.getInstance().updateUserInfo(App.userInfo!!.data!!.userNickName,sex,this, SexQueryCallback(this))
    }
}
