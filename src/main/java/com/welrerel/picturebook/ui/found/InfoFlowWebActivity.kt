/*
 * Sets the title from the extras, loads the article URL into a WebView, closes on the back icon,
 * and hands the WeChat button's clicks to ClickDispatcher.
 */
package com.welrerel.picturebook.ui.found

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.codeexchange.ClickDispatcher
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.BaseActivity

/**
 * An article of the found tab ("infoflow_url", "infoflow_title"), with a button that opens WeChat.
 */
class InfoFlowWebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_infoflow_web)
        findViewById<TextView>(R.id.infoflow_title).text = intent.getStringExtra("infoflow_title")
        findViewById<android.view.View>(R.id.back_img).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.btn_open_wx).setOnClickListener(ClickDispatcher(this, 12))
        val webView = findViewById<WebView>(R.id.infoflow_web)
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("infoflow_url") ?: "")
    }
}
