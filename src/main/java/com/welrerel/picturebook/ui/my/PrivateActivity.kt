/*
 * Shows one fixed web page, scaled to fit the screen width, over the layout's own background, with
 * the back image handled by a PageClickDispatcher.
 */
package com.welrerel.picturebook.ui.my

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import app.codeexchange.PageClickDispatcher
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.BaseActivity

class PrivateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private)

        val webview: WebView = findViewById<WebView>(R.id.webview)
        val webSettings = webview.settings

        // Wide viewport plus overview mode zoom the page out until its whole width fits;
        // SINGLE_COLUMN layout and the FAR default zoom further shape how text and scale appear.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)

        // A transparent page background, so the layout's background shows behind the page.
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.loadUrl("http://www.app.example/隐私声明-75");

        findViewById<ImageView>(R.id.back_img).setOnClickListener(PageClickDispatcher(this, 16))
    }

}
