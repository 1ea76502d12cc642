/*
 * Shows one fixed web page in a WebView with JavaScript, file access and password saving turned
 * off, and closes when the back image is tapped. SelfLoadWebViewClient keeps every link the page
 * follows inside this same WebView.
 */
package com.welrerel.picturebook.ui.my

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.welrerel.picturebook.R

class MyWebActivity : Activity() {
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_web)
        val imageView = findViewById<ImageView>(R.id.back_img)
        val webView = findViewById<WebView>(R.id.mWebView)
        imageView.setOnClickListener{
            finish()
        }

        webView.settings.savePassword = false;
        webView.settings.allowFileAccess = false;
        webView.settings.javaScriptEnabled = false;
        webView.webViewClient = SelfLoadWebViewClient();
        webView.loadUrl("https://www.app.example/ethbvip")
    }

    class SelfLoadWebViewClient : WebViewClient() {
        /**
         * Loading the URL here and returning true cancels the default handling, so navigation
         * stays in this WebView with the settings above; a null url or view is dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && view != null) {
                view.loadUrl(url)
            }
            return true
        }
    }

}
