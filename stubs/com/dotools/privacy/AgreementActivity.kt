// Stand-in for the maker's privacy SDK's user-agreement screen (com.dotools.privacy), which can't
// be had: a plain screen that says what it is.
package com.dotools.privacy

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class AgreementActivity : Activity() {
    open val title = "用户协议"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(title)
        setContentView(TextView(this).apply { text = title; textSize = 20f; setPadding(48, 48, 48, 48) })
    }
}
