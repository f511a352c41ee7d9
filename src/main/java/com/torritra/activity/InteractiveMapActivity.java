/*
 * Shows the event server's venue map page for the stored event in a web view, with the handed-in
 * location passed as a query parameter.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiClient;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * The venue map with the location it is handed ("map_location_id") marked, as the event server
 * draws it.
 */
public class InteractiveMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps links that the page opens inside this view, rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // For example, event id "12" and location "5" give BASE_URL +
        // "interactive_map/12?location=5". A missing location extra is joined as the text "null".
        webView.loadUrl(ApiClient.BASE_URL + "interactive_map/" + new GeneralHelper(this).getPreference(Utility.EVENT_ID)
                + "?location=" + getIntent().getStringExtra("map_location_id"));
    }
}
