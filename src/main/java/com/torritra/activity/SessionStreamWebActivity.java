/*
 * Shows the page at the handed-in "link" in a full-screen web view titled with the handed-in
 * "title", configured so its media can play.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a stream or video page, the "link" it is handed, in a web view.
 */
public class SessionStreamWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        // Pages that play media generally need JavaScript. Lifting the gesture requirement lets
        // their video or audio start without a tap.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The view client keeps navigation inside this view. The chrome client lets the page's
        // browser-level events, such as JavaScript dialogs, be handled.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
