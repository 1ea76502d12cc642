/*
 * Hosts the app wall screen: it sets the activity layout and, when no fragment is held yet, puts a
 * new AppWallFragment into the frame layout in one committed transaction.
 */
package com.bratalia.appwall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AppWallActivity : AppCompatActivity() {

    private var fragment: AppWallFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_wall)
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.hide(fragment!!)
        } else {
            fragment = AppWallFragment()
            transaction.replace(R.id.app_wall_frame_layout, fragment!!)
            transaction.commit()
        }
    }
}
