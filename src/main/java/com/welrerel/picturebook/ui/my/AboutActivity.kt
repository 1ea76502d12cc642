/*
 * Shows a static about screen: the back icon finishes it, and the version name from
 * AppVersionUtils appears with a "v " prefix next to the app name, so a version name of 1.0.3 is
 * shown as "v 1.0.3".
 */
package com.welrerel.picturebook.ui.my

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.utils.AppVersionUtils

class AboutActivity : BaseActivity() {
    companion object {
        val defaultInt = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(){
            finish()
        }
        findViewById<TextView>(R.id.vnTxt).text = "v ${AppVersionUtils.getVersionName(this@AboutActivity)}"
        findViewById<TextView>(R.id.nameTxt).text = getString(R.string.app_name)
    }
}
